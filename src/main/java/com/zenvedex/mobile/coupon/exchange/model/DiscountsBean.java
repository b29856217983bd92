/*
 * A coupon as listed in the discount screens: it extends CouponBean with type, state and range
 * fields and reports its coupon mode as the adapter row type. DiscountsFragment switches on
 * getCouponCategory against the MONEY_ constants and on getCouponType to pick a destination.
 */
package com.zenvedex.mobile.coupon.exchange.model;

import android.os.Parcel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.mobile.model.CouponBean;

public class DiscountsBean extends CouponBean implements MultiItemEntity {


    /**
     * MONEY_APPOINT, MONEY_DISCOUNTS and MONEY_MINUS are the category values that
     * DiscountsFragment branches on.
     */
    public static final int COUPON_NOT_USE = -1;
    public static final int MONEY_APPOINT = 1;
    public static final int MONEY_DISCOUNTS = 2;
    public static final int MONEY_MINUS = 3;


    private String couponType;
    private String couponState;
    private int state;
    private String couponRange;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DiscountsBean() {
    }

    protected DiscountsBean(Parcel in) {
        super(in);
    }

    /**
     * The row type comes from the inherited coupon mode, not from the category used for click
     * handling.
     */
    @Override
    public int getItemType() {
        return getCouponMode();
    }

    public String getCouponType() {
        return couponType==null ? "" : couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponState() {
        return couponState==null ? "" : couponState;
    }

    public void setCouponState(String couponState) {
        this.couponState = couponState;
    }

    /**
     * Unlike the other String getters in this class, returns null as stored.
     */
    public String getCouponRange() {
        return couponRange;
    }

    public void setCouponRange(String couponRange) {
        this.couponRange = couponRange;
    }
}
