/*
 * Serializable holder for a discount badge: a flag, the discounted price, the rate, the start and
 * end dates and a description, all kept as strings except the flag.
 */
package com.zenvedex.mobile.music;

import java.io.Serializable;

/**
 * 折扣活动角标
 *
 */

public class CountOffBean implements Serializable {
    /**
     * 是否有折扣
     */
    private boolean hasDiscount;

    public boolean isDiscount() {
        return hasDiscount;
    }

    /**
     * The boolean and String overloads of setDiscount set different fields: this one sets the flag
     * read by isDiscount, the other sets the rate read by getDiscount.
     */
    public void setDiscount(boolean discount) {
        hasDiscount = discount;
    }

    /**
     * 折扣价格
     */
    private String discountPrice;

    /**
     * Unlike the date and description getters, this and getDiscount may return null.
     */
    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * 折扣率
     */
    private String discount;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * 折扣开始日期
     */
    private String beginDt;

    public String getBeginDt() {
        return beginDt == null ? "" : beginDt;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    /**
     * 折扣结束日期
     */
    private String endDt;

    public String getEndDt() {
        return endDt == null ? "" : endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    /**
     * 折扣描述
     */
    private String desc;

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
