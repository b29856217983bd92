/*
 * Result of a recharge call: order number, payment content, goods id, price and an int status. The
 * string getters turn null into an empty string. status has no setter here and starts at 0.
 */
package com.zenvedex.mobile.pay.beans;

public class RechargeResultBean {
    private String orderNum;
    private String payContent;
    private String goodsId;
    private String price;
    private int status;

    public String getPayContent() {
        return payContent == null ? "" : payContent;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderNum() {
        return orderNum == null ? "" : orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getGoodsId() {
        return goodsId == null ? "" : goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // Returns the raw orderNum without getOrderNum's null guard, so it yields null when the
        // number is unset.
        return orderNum;
    }
}
