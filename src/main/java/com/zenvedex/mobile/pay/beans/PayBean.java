/*
 * Holds a payment request: the chosen method, price and goods id. setPayMode turns one of three
 * integer codes into the method string, and getPayType maps that string back. Both switches must
 * stay in step when a method is added.
 */
package com.zenvedex.mobile.pay.beans;

import android.text.TextUtils;

public class PayBean {
    /**
     * The codes callers pass to setPayMode; getPayType returns one of them, or 0 when no method is
     * recognised.
     */
    public final static int W_CHAT = 0x79;
    public final static int ALI_PAY = 0x7c;
    public final static int HW_PAY = 0x7d;

    private String payMode;// 支付方式
    private String price;// 商品价格
    private String goodsId;// 商品订单

    public String getPrice() {
        return price;
    }

    public String getGoodsId() {
        return goodsId == null ? "" : goodsId;
    }

    /**
     * 设置支付方式参数
     *
     * @param payType
     */
    public void setPayMode(int payType) {
        // An unknown code matches no case and leaves payMode unchanged rather than clearing it.
        switch (payType) {
            case PayBean.ALI_PAY:
                payMode = "alipay";
                break;
            case PayBean.W_CHAT:
                payMode = "weixin";
                break;
            case PayBean.HW_PAY:
                payMode = "hwPay";
                break;
        }
    }

    /**
     * 根据支付方式参数获取支付方式类型
     */
    public int getPayType() {
        int payType = 0;
        // Null or empty payMode returns 0, as does any string other than the three handled below.
        if (TextUtils.isEmpty(payMode)) {
            return payType;
        }
        switch (payMode) {
            case "hwPay":
                payType = HW_PAY;
                break;
            case "alipay":
                payType = ALI_PAY;
                break;
            case "weixin":
                payType = W_CHAT;
                break;
        }
        return payType;
    }

    public String getPayMode() {
        return payMode == null ? "" : payMode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
