/*
 * Wraps one coupon count integer, which reads 0 until setCouponCount runs.
 */
package com.zenvedex.mobile.model;

public class DiscountsSizeBean {

    private int couponCount;

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }
}
