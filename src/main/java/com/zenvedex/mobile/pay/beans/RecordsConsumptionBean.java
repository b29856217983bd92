/*
 * One consumption record: title, price, order type and order time, all kept as text and returned
 * as "" when absent; nothing is parsed here.
 */
package com.zenvedex.mobile.pay.beans;

public class RecordsConsumptionBean {
    private String title;
    private String price;
    private String orderType;
    private String orderDt;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getOrderType() {
        return orderType == null ? "" : orderType;
    }

    public String getOrderDt() {
        return orderDt == null ? "" : orderDt;
    }
}
