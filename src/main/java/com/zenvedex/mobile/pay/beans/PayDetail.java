/*
 * Serializable payment-detail payload holding a 读贝 balance, an optional coupon and the content
 * item. Only getBalance turns null into an empty string. getCoupon and getContent return null when
 * those fields are unset, so callers must check them.
 */
package com.zenvedex.mobile.pay.beans;

import com.zenvedex.mobile.music.CommonBase;
import com.zenvedex.mobile.model.CouponBean;

import java.io.Serializable;

public class PayDetail implements Serializable {
    private String balance;//读贝余额
    private CouponBean coupon;
    private CommonBase content;

    public String getBalance() {
        return balance == null ? "" : balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public CommonBase getContent() {
        return content;
    }

    public void setContent(CommonBase content) {
        this.content = content;
    }
}
