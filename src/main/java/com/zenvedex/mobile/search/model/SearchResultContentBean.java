/*
 * One record from a single-category search result. It maps a content-type string onto an integer
 * view type for a multi-item list. The string must be set through setType before the adapter asks
 * for getItemType. SearchResultPresenter.changeType does this for every record of a page.
 */
package com.zenvedex.mobile.search.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.mobile.music.CountOffBean;

public class SearchResultContentBean implements MultiItemEntity {
    /**
     * View types returned by getItemType. They are matched to the content-type strings
     * "contPicture", "listenbook", "course", "special" and "interview".
     */
    public static final int ARTICLE = 1;
    public static final int LISTENTBOOK = 2;
    public static final int COURESE = 3;
    public static final int SPECIAL = 4;
    public static final int INTERVIEW = 5;

    private String docId;
    private String title;
    private String cover;
    private String introduction;//简介
    /**
     * The content-type string that getItemType switches on. It is read and written through getType
     * and setType, not through a same-named accessor.
     */
    private String itemType; //内容类型（contPicture、course、interview、special、listenbook）
    private int type;
    private String buyCntNm;//购买人数
    private String durationNm;//时长
    private int chargeState;//付费状态
    private CountOffBean discount;
    private String tag;


    public String getTag() {
        return tag == null ? "" : tag;
    }

    public CountOffBean getDiscount() {
        return discount == null ? new CountOffBean() : discount;
    }

    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    /**
     * Unlike getTag and getDiscount, this getter and the text getters below return the raw field,
     * which may be null.
     */
    public String getBuyCntNm() {
        return buyCntNm;
    }

    public void setBuyCntNm(String buyCntNm) {
        this.buyCntNm = buyCntNm;
    }

    public String getDurationNm() {
        return durationNm;
    }

    public void setDurationNm(String durationNm) {
        this.durationNm = durationNm;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Returns the content-type string stored in itemType, not the int field type.
     */
    public String getType() {
        return itemType;
    }

    /**
     * Writes the string that getItemType maps to a view type.
     */
    public void setType(String type) {
        this.itemType = type;
    }

    @Override
    public int getItemType() {
        int result = ARTICLE;
        switch (itemType) {
            case "contPicture":
                result = ARTICLE;
                break;
            case "listenbook":
                result = LISTENTBOOK;
                break;
            case "course":
                result = COURESE;
                break;
            case "special":
                result = SPECIAL;
                break;
            case "interview":
                result = INTERVIEW;
                break;
        }
        return result;
    }
}
