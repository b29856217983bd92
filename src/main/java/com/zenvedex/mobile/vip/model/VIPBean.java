/*
 * Holds a first price, three prices and two remark prices as strings. Every getter returns an
 * empty string instead of null, so unset values can be shown directly as text.
 */
package com.zenvedex.mobile.vip.model;

public class VIPBean {
    private String firstPrice;

    public String getFirstPrice() {
        return firstPrice == null ? "" : firstPrice;
    }

    public void setFirstPrice(String firstPrice) {
        this.firstPrice = firstPrice;
    }

    private String price1;

    public String getPrice1() {
        return price1 == null ? "" : price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    public String getPrice2() {
        return price2 == null ? "" : price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getPrice3() {
        return price3 == null ? "" : price3;
    }

    public void setPrice3(String price3) {
        this.price3 = price3;
    }

    public String getRemarkPrice1() {
        return remarkPrice1 == null ? "" : remarkPrice1;
    }

    public void setRemarkPrice1(String remarkPrice1) {
        this.remarkPrice1 = remarkPrice1;
    }

    public String getRemarkPrice2() {
        return remarkPrice2 == null ? "" : remarkPrice2;
    }

    public void setRemarkPrice2(String remarkPrice2) {
        this.remarkPrice2 = remarkPrice2;
    }

    private String price2;
    private String price3;
    private String remarkPrice1;
    private String remarkPrice2;
}
