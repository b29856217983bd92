/*
 * Serializable base for content items, carrying the content type, title, cover, price, purchase
 * state, member-benefit and discount data. Its getters for strings and nested beans substitute an
 * empty string or a new empty bean for null, so callers can chain calls without null checks.
 */
package com.zenvedex.mobile.music;

import java.io.Serializable;

public class CommonBase implements Serializable {
    /**
     * Defaults to COURSE; it is public and has no setter, so it is changed by assigning the field
     * directly.
     */
    public int baseType = COURSE;

    /**
     * 听书
     */
    public static final int LISTEN = 713;
    /**
     * 课程
     */
    public static final int COURSE = 336;
    /**
     * 专辑
     */
    public static final int SPECIAL = 334;
    /**
     * 早晚
     */
    public static final int MORING_NIGHT = 571;
    /**
     * 读览
     */
    public static final int EDITOR_QA = 274;






    private VipEquityBean vipEquity;

    public void setVipEquity(VipEquityBean vipEquity) {
        this.vipEquity = vipEquity;
    }

    public VipEquityBean getVipEquity() {
        // A new VipEquityBean is returned each time the field is null, so changes made to that
        // object are not stored here; call setVipEquity to keep them.
        return vipEquity==null?new VipEquityBean():vipEquity;
    }

    /**
     * 1已购，2免费购买，3付费购买
     */
    public static final int STATE_BOUGHT = 1;
    public static final int STATE_FREE_BUY = 2;
    public static final int STATE_CHARGE = 3;

    /**
     * Meant to hold one of the STATE_ values above; it defaults to 0, which matches none of them.
     */
    private int chargeState;

    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }
    private CountOffBean discount;

    public void setDiscount(CountOffBean discount) {
        this.discount = discount;
    }

    public CountOffBean getDiscount() {
        // Same as getVipEquity: a fresh CountOffBean when unset, never stored in the field.
        return discount==null?new CountOffBean():discount;
    }

    public int getBaseType() {
        return baseType;
    }

    private String cover;

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    private String docId;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    private String title;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    private String price;

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    /**
     * 1 会员专享
     */
    private int goodsState;

    public int getGoodsState() {
        return goodsState;
    }

    public void setGoodsState(int goodsState) {
        this.goodsState = goodsState;
    }
}
