/*
 * Cover or issue entry whose year, period, pricing and purchase fields are all kept as strings. A
 * Gson annotation maps the JSON key "number" onto numberX.
 */
package com.zenvedex.mobile.model;

import com.google.gson.annotations.SerializedName;
import com.zenvedex.mobile.music.CountOffBean;

public class CoverSelectBean {
    private String year;
    private String period;
    private String magazineId;//杂志期刊id
    private String cover;//封面
    /**
     * Without this annotation, Gson would by default look for a JSON key named numberX.
     */
    @SerializedName("number")
    private String numberX;
    private String  price;//售价
    private String  buy;//是否购买
    private String lineationPrice;//划线价格
    private CountOffBean discount;
    /**
     * Returns a new CountOffBean on each call while the field is null, so changes made to that
     * fallback are lost. The other getters here return null when their field is unset.
     */
    public CountOffBean getDiscount() {
        return discount == null ? new CountOffBean() : discount;
    }

    public void setDiscount(CountOffBean discount) {
        this.discount = discount;
    }


    public String getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(String magazineId) {
        this.magazineId = magazineId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getNumberX() {
        return numberX;
    }

    public void setNumberX(String numberX) {
        this.numberX = numberX;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLineationPrice() {
        return lineationPrice;
    }

    public void setLineationPrice(String lineationPrice) {
        this.lineationPrice = lineationPrice;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
