package com.zenvedex.mobile.view;

import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * SectionMultipleItem 转换类，泛型 T 为 bean 数据
 */

public class SectionMultipleConverter<T> {
    static String TAG = SectionMultipleConverter.class.getSimpleName();

    private SectionMultipleConverter() {

    }

    private static SectionMultipleConverter mSectionMultipleConverter = null;

    //懒汉式单例
    public static SectionMultipleConverter getInstance() {
        // Every call takes the class lock, so the instance is created once even across threads.
        // The instance is raw, so T is unchecked on each call.
        synchronized (SectionMultipleConverter.class) {
            if (mSectionMultipleConverter == null) {
                mSectionMultipleConverter = new SectionMultipleConverter();
            }
        }
        return mSectionMultipleConverter;
    }


    /**
     * 单个数据 bean
     *
     * @param bean       泛型数据
     * @param header     header标题
     * @param itemType   item数据的布局类型
     */
    public List<SectionMultipleItem> setSectionMultiData(T bean, SectionMultipleItem.SectionHeader header, int itemType) {
        return setSectionMultiData(bean,  header, true, itemType);
    }

    /**
     * 多个数据 bean
     *
     * @param list       集合数据
     * @param header     header标题
     * @param itemType   item数据的布局类型
     */
    public List<SectionMultipleItem> setSectionMultiData(List<T> list, SectionMultipleItem.SectionHeader header, int itemType) {
        return setSectionMultiData(list, header, true, itemType);
    }


    /**
     * 多个数据 bean（headerStr 代替 header）
     * @param list       集合数据
     * @param headerStr  header标题，为空不显示header
     * @param itemType   item数据的布局类型
     */
    public List<SectionMultipleItem> setSectionMultiData(List<T> list, String headerStr, int itemType) {
        return setSectionMultiData(list, headerStr, true, itemType);
    }

    /**
     * 单个数据 bean
     *
     * @param bean       泛型数据
     * @param itemType   item数据的布局类型
     */
    public List<SectionMultipleItem> setSectionMultiData(T bean,  int itemType) {
        // Passes an empty title, so no header item is added and isMore ends up false.
        return setSectionMultiData(bean, "", itemType);
    }


    /**
     * 多个数据 bean
     *
     * @param list       集合数据
     * @param itemType   item数据的布局类型
     */
    public List<SectionMultipleItem> setSectionMultiData(List<T> list, int itemType) {
        // With an empty title, the list yields data items only.
        return setSectionMultiData(list, "", true, itemType);
    }

    /**
     * 多个数据 bean（ headerStr 代替 header ）
     *
     * @param list       集合数据
     * @param headerStr  header标题，为空不显示header
     * @param isMore header标题是否展示 更多
     * @param itemType   item数据的布局类型
     */
    public List<SectionMultipleItem> setSectionMultiData(List<T> list, String headerStr,boolean isMore, int itemType) {
        // The header built here carries a null tag.
        return setSectionMultiData(list, new SectionMultipleItem.SectionHeader(headerStr,null), isMore, itemType);
    }

    /**
     * （设置多层嵌套目录）
     * */
    public List<SectionMultipleItem> setSectionChildMultiData(List<T> list,
                                                              SectionMultipleItem.SectionHeader header,
                                                              boolean isMore, int itemType,
                                                              List<T> childList,
                                                              SectionMultipleItem.SectionHeader childHeader,
                                                              boolean isChildMore, int childType) {
        // For every element of list, the whole childList is inserted before that element, led by
        // childHeader when it has text. For example, list [a1,a2] and childList [c1,c2] with no
        // headers give c1,c2,a1,c1,c2,a2. Neither list may be null.
        List<SectionMultipleItem> sectionMultipleItems = new ArrayList<>();

        // The header item takes the same itemType as the data items; only isHeader() tells them
        // apart.
        if (header != null && !TextUtils.isEmpty(header.headerStr))
            sectionMultipleItems.add(new SectionMultipleItem(true, header, isMore).setTag(header.tag).setItemType(itemType));// header 数据


        int i = 0;
        for (T t : list) {
            if (!childList.isEmpty()) {
                List<SectionMultipleItem> tempData = new ArrayList<>();
                //子目录header
                if (childHeader != null && !TextUtils.isEmpty(childHeader.headerStr))
                    tempData.add(new SectionMultipleItem(true, childHeader, isChildMore).setTag(childHeader.tag).setItemType(childType));// header 数据

                for (T s : childList) {
                    // Only the child copies inserted before the final list element are marked
                    // last.
                    if (i == list.size() - 1) {
                        //每一最后一条是否显示下划线
                        tempData.add(new SectionMultipleItem(childType, s, true));
                    } else {
                        tempData.add(new SectionMultipleItem(childType, s));
                    }
                }
                sectionMultipleItems.addAll(tempData);

            }
            //每一最后一条是否显示下划线
            if (i == list.size() - 1) {
                // dataPosition is 1-based.
                sectionMultipleItems.add(new SectionMultipleItem(itemType, t, true).setDataPosition(i + 1));
            } else {
                sectionMultipleItems.add(new SectionMultipleItem(itemType, t).setDataPosition(i + 1));
            }
            Log.d(TAG, "bean " + t);
            i++;
        }

        return sectionMultipleItems;
    }

    /**
     * 多个数据 bean （多类型区分）
     *
     * @param list       集合数据
     * @param header     header标题
     * @param isMore header标题是否展示 更多
     * @param itemType   item数据的布局类型
     * @param dataType   数据类型（区分不同数据）
     */
    public List<SectionMultipleItem> setSectionMultiData(List<T> list, SectionMultipleItem.SectionHeader header, boolean isMore, int itemType, int dataType) {
        List<SectionMultipleItem> sectionMultipleItems = new ArrayList<>();

        // No header item is added when header is null or its title is empty.
        if (header != null && !TextUtils.isEmpty(header.headerStr))
            sectionMultipleItems.add(new SectionMultipleItem(true, header, isMore).setTag(header.tag).setItemType(itemType));// header 数据

        int i = 0;
        for (T t : list) {
            // Only the final element is marked last. For example, three beans get positions 1, 2
            // and 3, with 3 marked last. An empty list yields only the header, if there is one.
            if (i == list.size() - 1) {
                sectionMultipleItems.add(new SectionMultipleItem(itemType, t, true).setDataPosition(i + 1).setDataType(dataType));
            } else {
                sectionMultipleItems.add(new SectionMultipleItem(itemType, t).setDataPosition(i + 1).setDataType(dataType));
            }
            Log.d(TAG, "bean " + t);
            i++;
        }

        return sectionMultipleItems;
    }

    /**
     * 多个数据 bean
     *
     * @param list       集合数据
     * @param header     header标题
     * @param isMore header标题是否展示 更多
     * @param itemType   item数据的布局类型
     */
    public List<SectionMultipleItem> setSectionMultiData(List<T> list, SectionMultipleItem.SectionHeader header, boolean isMore, int itemType) {
        // dataType 0 matches what the getters without a dataType argument filter on.
        return setSectionMultiData(list,header,isMore,itemType,0);
    }


    /**
     * 单个数据 bean
     *
     * @param bean       泛型数据
     * @param headerStr  header标题，为空不显示header
     * @param itemType   item数据的布局类型
     */
    public List<SectionMultipleItem> setSectionMultiData(T bean, String headerStr, int itemType) {
        // An empty title adds no header either way; it only sets isMore to false.
        if(TextUtils.isEmpty(headerStr)){
            return setSectionMultiData(bean,headerStr,false,itemType);
        }
        return setSectionMultiData(bean, headerStr, true, itemType);
    }

    /**
     * 单个数据 bean
     *
     * @param bean       泛型数据
     * @param headerStr  header标题，为空不显示header
     * @param isMore header标题是否展示 更多
     * @param itemType   item数据的布局类型
     */
    public List<SectionMultipleItem> setSectionMultiData(T bean, String headerStr, boolean isMore, int itemType) {
        return setSectionMultiData(bean, new SectionMultipleItem.SectionHeader(headerStr,null), isMore, itemType,0);
    }


    /**
     * 单个数据 bean
     *
     * @param bean       泛型数据
     * @param headerStr  header标题，为空不显示header
     * @param tag        header的tag
     * @param isMore header标题是否展示 更多
     * @param itemType   item数据的布局类型
     */
    public List<SectionMultipleItem> setSectionMultiData(T bean, String headerStr, Object tag, boolean isMore, int itemType) {
        return setSectionMultiData(bean, new SectionMultipleItem.SectionHeader(headerStr,tag), isMore, itemType,0);
    }

    /**
     * 单个数据 bean
     *
     * @param bean       泛型数据
     * @param header     header标题
     * @param isMore header标题是否展示 更多
     * @param itemType   item数据的布局类型
     */
    public List<SectionMultipleItem> setSectionMultiData(T bean, SectionMultipleItem.SectionHeader header, boolean isMore, int itemType) {
        return setSectionMultiData(bean,header,isMore,itemType,0);
    }

    /**
     * 单个数据 bean
     *
     * @param bean       泛型数据
     * @param header     header标题
     * @param isMore header标题是否展示 更多
     * @param itemType   item数据的布局类型
     * @param dataType   数据类型（区分不同数据）
     */
    public List<SectionMultipleItem> setSectionMultiData(T bean, SectionMultipleItem.SectionHeader header,
                boolean isMore, int itemType, int dataType) {
        // header must not be null, because its title is read without a check. dataType is set on
        // the header item and the bean item; the bean item has no position, and last false.
        List<SectionMultipleItem> sectionMultipleItems = new ArrayList<>();

        if( !TextUtils.isEmpty(header.headerStr)){
            sectionMultipleItems.add(new SectionMultipleItem( true,header,isMore)
                    .setItemType(itemType).setDataType(dataType).setTag(header.getTag()));// header 数据
        }

        // A null bean yields just the header, or an empty list.
        if(bean!=null) {
            sectionMultipleItems.add(new SectionMultipleItem(itemType, bean).setDataType(dataType));
        }

        return sectionMultipleItems;
    }

    /**
     * 获取bean数据 泛型型集合数据
     * */
    public List<T> getItemBeans(List<SectionMultipleItem> data){
        // Header items are included and contribute null, because their beanData is never set.
        List<T> beanData = new ArrayList<>();
        for(SectionMultipleItem item : data){
            beanData.add((T) item.getBeanData());
        }
        return beanData;
    }

    /**
     * 获取bean数据 泛型
     * */
    public T getItemBean(BaseQuickAdapter adapter, int position){
        // If a header sits at that position, this returns null.
        return getItemBean((SectionMultipleItem)adapter.getItem(position));
    }


    /**
     * 获取bean数据 泛型
     * @param item baseQuickAdapter 中的 T item 数据;
     * @param itemType 传入和 baseQuickAdapter 中的 T item 数据的配置 与相同才返回
     * */
    public T getItemBean(SectionMultipleItem item, int itemType){
        // Headers share their section's itemType, so a matching header also returns null.
        if( item.getItemType()==itemType)
             return (T) item.getBeanData();
        return null;
    }

    /**
     * 获取bean数据 泛型
     * @param item baseQuickAdapter 中的 T item 数据;
     * */
    public T getItemBean(SectionMultipleItem item){
             return (T) item.getBeanData();
    }


    /**
     * 获取 header 数据
     * @param itemType 传入和 baseQuickAdapter 中的 T header 的配置 相同才返回(如果集合中没有配置的类型就会返回集合中的第一条数据)
     * */
    public SectionMultipleItem getHeader(List<SectionMultipleItem> list, int itemType){
        if(list==null||list.isEmpty()){
            return null;
        }

        // Falls back to the first element even if it is not a header or has another type. When
        // several headers match, the last one wins.
        SectionMultipleItem resultItem = list.get(0);

        for( SectionMultipleItem item : list ){
            if( item.isHeader()&&item.getItemType()==itemType )
                resultItem = item;
        }

        return resultItem;
    }


    /**
     * 获取 item（不包含 header）的数据（集合为 null 时返回 null）
     * @param itemType 传入和 baseQuickAdapter 中的 T item 数据的配置 相同才返回
     * */
    public List<T> getItemBeans(List<SectionMultipleItem> data, int itemType){
        return getItemBeans(data,itemType,0);
    }


    /**
     * 获取 item（不包含 header）的数据（集合为 null 时返回 null）
     * @param itemType 传入和 baseQuickAdapter 中的 T item 数据的配置 相同才返回
     * @param dataType 传入和 baseQuickAdapter 中的 T item 数据的配置 相同( 比如在配置字体的时候 主字体和标题在布局中都可以用同一个数据 对应不同dataType 来绑定可以显示相对应的数据 ) 才返回
     * */
    public List<T> getItemBeans(List<SectionMultipleItem> data, int itemType, int dataType){
        List<T> beanData = new ArrayList<>();

        // Null input gives null, not an empty list.
        if(data ==null)
            return null;

        for(SectionMultipleItem item : data){
            // Headers are skipped by their flag, even though they carry the same itemType.
            if((!item.isHeader())&&item.getItemType()==itemType&&item.getDataType()==dataType)
                beanData.add((T) item.getBeanData());
        }
        return beanData;
    }

    /**
     * 获取 bean 数据不为空的 item 的数据
     * @param itemType 传入和 baseQuickAdapter 中的 T item 数据的配置
     * */
    public List<T> getSectionItemBeans(List<SectionMultipleItem> data, int itemType){
        return getSectionItemBeans(data,itemType,0);
    }

    /**
     * 获取 bean 数据不为空的 item 的数据
     * @param itemType 传入和 baseQuickAdapter 中的 T item 数据的配置 相同才返回
     * @param dataType 传入和 baseQuickAdapter 中的 T item 数据的配置 相同( 比如在配置字体的时候 主字体和标题在布局中都可以用同一个数据 对应不同dataType 来绑定可以显示相对应的数据 ) 才返回
     * */
    public List<T> getSectionItemBeans(List<SectionMultipleItem> data, int itemType, int dataType){
        List<T> beanData = new ArrayList<>();

        // data must not be null. Headers drop out because their beanData is null, not because
        // isHeader() is checked.
        for(SectionMultipleItem item : data){
            if( item.getBeanData()!=null&&item.getItemType()==itemType&&item.getDataType()==dataType)
                beanData.add((T) item.getBeanData());
        }
        return beanData;
    }

}
