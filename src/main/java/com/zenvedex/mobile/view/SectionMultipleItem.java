/*
 * Represents one row of a sectioned list. A header row carries a title, a more flag and a tag. A
 * data row carries a bean, a layout type, a last flag, a one-based position and a data type.
 * Header constructors pass the title to the superclass and data constructors pass the bean, while
 * this class keeps its own copies for its getters. Setters that return the item allow chaining, as
 * the converter does when it builds rows.
 */
package com.zenvedex.mobile.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionMultiEntity;

/**
 * 通用 SectionMultipleItem
 *
 * @param <T> 背后的BeanData 数据
 */
public class SectionMultipleItem<T> extends SectionMultiEntity<T> implements MultiItemEntity {

    T beanData;//bean数据
    private int itemType;
    /**
     * This class's own header flag, read by isHeader(). The header constructors and setHeader set
     * it.
     */
    private boolean isHeader;
    private boolean isMore;
    /**
     * Defaults to 0, which is the value the converter's filters assume when no data type is given.
     */
    public int dataType;//数据类型（区分不同数据）
    /**
     * Zero unless set; the converter's list methods store the index plus one.
     */
    private int dataPosition;

    public T getBeanData() {
        return beanData;
    }

    public void setBeanData(T beanData) {
        this.beanData = beanData;
    }

    public int getDataPosition() {
        return dataPosition;
    }

    /**
     * @param dataPosition 数据在集合中的位置 从1开始
     * */
    public SectionMultipleItem setDataPosition(int dataPosition) {
        this.dataPosition = dataPosition;
        return this;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * @param dataType 数据类型（区分不同数据）
     * */
    public SectionMultipleItem setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }


    public boolean isHeader() {
        return isHeader;
    }

    /**
     * Changes only this class's flag, not the header state passed to the superclass.
     */
    public void setHeader(boolean header) {
        isHeader = header;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public SectionMultipleItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    //header 的标签
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public SectionMultipleItem setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    //判断是否为集合中的最后一个
    private boolean last ;

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * Holds the title and tag for a header row; the one-argument constructor leaves tag null.
     */
    public static class SectionHeader<T> {

        public SectionHeader(String headerStr, T tag) {
            this.headerStr = headerStr;
            this.tag = tag;
        }


        public T getTag() {
            return tag;
        }

        /**
         * 设置目录的tag
         * */
        public SectionHeader setTag(T tag) {
            this.tag = tag;
            return this;
        }

        public String headerStr ;

        public SectionHeader(String headerStr) {
            this.headerStr = headerStr;
        }

        public T tag;
    }

    /**
     * Passes the flag to the superclass and keeps it here for isHeader().
     */
    public SectionMultipleItem(boolean isHeader, String header) {
        super(isHeader, header);
        this.isHeader = isHeader;
    }

    /**
     * @param header 标题目录对象
     * */
    public SectionMultipleItem(boolean isHeader, SectionHeader header, boolean isMore) {
        // header must not be null. itemType stays 0 until setItemType is called, which the
        // converter does for every header it makes.
        super(isHeader, header.headerStr);
        this.isMore = isMore;
        this.isHeader = isHeader;

        tag = header.getTag();
    }

    /**设置对象类型
     * @param itemType 所要绑定的布局类型相对应
     *
     * */
    public SectionMultipleItem(int itemType, T beanData) {
        // The header flag stays false, and so does last.
        super(beanData);
        this.itemType = itemType;
        this.beanData = beanData;
    }

    /**设置对象类型
     * @param itemType 所要绑定的布局类型相对应
     * @param last 判断是否是集合中的最后一条数据
     * */
    public SectionMultipleItem(int itemType, T beanData,boolean last) {
        super(beanData);
        this.itemType = itemType;
        this.beanData = beanData;
        this.last = last;
    }


    @Override
    public int getItemType() {
        return itemType;
    }


    /**
     * Leaves out tag, last, more, position and data type.
     */
    @Override
    public String toString() {
        return "SectionMultipleItem{" +
                "beanData=" + beanData +
                ", isHeader=" + isHeader +
                ", itemType=" + itemType +
                '}';
    }


}
