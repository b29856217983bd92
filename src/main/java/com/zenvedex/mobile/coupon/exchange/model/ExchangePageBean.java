/*
 * Adds a totalPrice string, read as "" when absent, to a PageBean page of items.
 */
package com.zenvedex.mobile.coupon.exchange.model;

import com.zenvedex.mobile.base.PageBean;

public class ExchangePageBean<T> extends PageBean<T> {

    private String totalPrice;

    public String getTotalPrice() {
        return totalPrice == null ? "" : totalPrice;
    }
}
