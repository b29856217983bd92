/*
 * One row of the combined search list, shown in a multi-type list. A row is one of three kinds: a
 * section title, a content record, or a "see more" footer. Content rows come from the server, and
 * the presenter then stamps an ITEM_* type on them. Title and footer rows are built locally and
 * use only titleName, showSeeMore and seeMoreBelongWho. Most String getters return "" instead of
 * null, so views can bind them without null checks.
 */
package com.zenvedex.mobile.search.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.mobile.music.CountOffBean;

public class SearchAllTypeBean implements MultiItemEntity {
    /**
     * ITEM_TITLE and ITEM_SEE_MORE are structural rows. ITEM_LISTEN through ITEM_ARTICLE are
     * content rows, one per category. The same content constants are reused in seeMoreBelongWho to
     * say which category a footer belongs to.
     */
    public static final int ITEM_TITLE = 100;
    public static final int ITEM_SEE_MORE = 101;
    public static final int ITEM_LISTEN = 102;
    public static final int ITEM_COURSE = 103;
    public static final int ITEM_SPECIAL = 104;
    public static final int ITEM_INTERVIEW = 105;
    public static final int ITEM_ARTICLE = 106;
    //列表项类型，取值见 ITEM_* 常量
    private int itemType;
    private String titleName;//标题名称
    private boolean showSeeMore;//是否显示查看更多按钮
    /**
     * Holds an ITEM_* content constant, not a title or footer constant. For example, the
     * listen-book footer stores ITEM_LISTEN (102).
     */
    private int seeMoreBelongWho;//查看更多是哪一类的

    //具体内容
    private String docId;//文章id
    private String title;//文章标题
    private String cover;//封面图
    private String introduction;//简介
    private String buyCntNm;//购买人数
    private String durationNm;//时长
    /**
     * Stored and returned as given; the meaning of each value is decided by the code that reads
     * it.
     */
    private int chargeState;//付费状态
    private CountOffBean discount;//折扣

    public String getTitleName() {
        return titleName == null ? "" : titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getSeeMoreBelongWho() {
        return seeMoreBelongWho;
    }

    public void setSeeMoreBelongWho(int seeMoreBelongWho) {
        this.seeMoreBelongWho = seeMoreBelongWho;
    }

    public boolean isShowSeeMore() {
        return showSeeMore;
    }

    public void setShowSeeMore(boolean showSeeMore) {
        this.showSeeMore = showSeeMore;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The value set by setItemType, which the multi-item adapter uses to choose the row layout. It
     * stays 0 until the presenter sets it, and 0 matches no ITEM_* constant.
     */
    @Override
    public int getItemType() {
        return this.itemType;
    }

    public CountOffBean getDiscount() {
        // When no discount was set, a new empty CountOffBean is built on every call, so changes
        // made to the returned object are not kept.
        return discount == null ? new CountOffBean() : discount;
    }

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntroduction() {
        return introduction == null ? "" : introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getBuyCntNm() {
        return buyCntNm == null ? "" : buyCntNm;
    }

    public void setBuyCntNm(String buyCntNm) {
        this.buyCntNm = buyCntNm;
    }

    public String getDurationNm() {
        return durationNm == null ? "" : durationNm;
    }

    public void setDurationNm(String durationNm) {
        this.durationNm = durationNm;
    }

    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }
}
