/*
 * A selectable goods option with an id, a price as text and a checked flag; only the flag can be
 * changed, through setCheck.
 */
package com.zenvedex.mobile.pay.beans;

public class SelectNumBean {
    private String goodsId;
    private String price;
    private boolean check;

    public String getGoodsId() {
        return goodsId == null ? "" : goodsId;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
