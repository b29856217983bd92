/*
 * Coupon record that moves between Android components as a Parcelable and can also be
 * Java-serialized. Strings are stored raw, but every String getter turns null into an empty
 * string. The int and long fields default to 0. The Parcel constructor and writeToParcel must
 * handle the thirteen fields in the same order, because a Parcel carries no field names.
 */
package com.zenvedex.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CouponBean implements Parcelable, Serializable {
    /**
     * These are the values expected in couponMode. A bean built with the no-argument constructor
     * holds 0 until setCouponMode runs, and 0 matches none of these constants.
     */
    public static final int COUPON_MODE_AMOUNT = 1;
    public static final int COUPON_MODE_DISCOUNT = 2;
    public static final int COUPON_MODE_NONE = -1;
    public static final int COUPON_MODE_REDUCE = 3;
    private String couponId;
    private String couponName;
    private int couponCategory;//分类
    private int couponMode;//类型 1-金额 2-折扣 3-立减
    private String couponAmount;//消费满。。。
    private String couponDiscount;//打。。。
    private String couponConsumption;//。。。折
    private String couponReduce;//。。。抵。。。
    private String availableCondition;//可用条件
    private String validityDt;
    private long insertDt;
    private int userCouponId;//用户券ID
    private int validityDays;//相对到期时长有效天数-领券天数+有效天数

    public CouponBean() {

    }

    /**
     * Rebuilds a bean from a Parcel in exactly the order writeToParcel wrote it: userCouponId,
     * couponId, couponName, validityDays, validityDt, category, mode, the four amount strings,
     * availableCondition, then insertDt. Reading one field out of order shifts every later read.
     * For example, swapping the first two reads would try to read an int where a string was
     * written.
     */
    protected CouponBean(Parcel in) {
        this.userCouponId = in.readInt();
        this.couponId = in.readString();
        this.couponName = in.readString();
        this.validityDays = in.readInt();
        this.validityDt = in.readString();
        this.couponCategory = in.readInt();
        this.couponMode = in.readInt();
        this.couponAmount = in.readString();
        this.couponDiscount = in.readString();
        this.couponConsumption = in.readString();
        this.couponReduce = in.readString();
        this.availableCondition = in.readString();
        this.insertDt = in.readLong();
    }

    /**
     * The Parcelable framework looks up this factory by its exact field name to recreate beans and
     * typed arrays on the receiving side.
     */
    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };

    /**
     * The null-to-empty fallback lets callers concatenate or compare without null checks. The raw
     * field itself stays null, so writeToParcel still writes null.
     */
    public String getCouponId() {
        if (couponId == null) {
            return "";
        }
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        if (couponName == null) {
            return "";
        }
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getValidityDt() {
        if (validityDt == null) {
            return "";
        }
        return validityDt;
    }

    public void setValidityDt(String validityDt) {
        this.validityDt = validityDt;
    }

    public String getCouponAmount() {
        if (couponAmount == null) {
            return "";
        }
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponDiscount() {
        if (couponDiscount == null) {
            return "";
        }
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getCouponConsumption() {
        if (couponConsumption == null) {
            return "";
        }
        return couponConsumption;
    }

    public void setCouponConsumption(String couponConsumption) {
        this.couponConsumption = couponConsumption;
    }

    public String getCouponReduce() {
        if (couponReduce == null) {
            return "";
        }
        return couponReduce;
    }

    public void setCouponReduce(String couponReduce) {
        this.couponReduce = couponReduce;
    }

    public String getAvailableCondition() {
        if (availableCondition == null) {
            return "";
        }
        return availableCondition;
    }

    public void setAvailableCondition(String availableCondition) {
        this.availableCondition = availableCondition;
    }

    /**
     * This raw long is carried as a single Parcel long entry, and this class does not interpret
     * its unit.
     */
    public long getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(long insertDt) {
        this.insertDt = insertDt;
    }

    public int getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
    }

    public int getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(int validityDays) {
        this.validityDays = validityDays;
    }

    public int getCouponCategory() {
        return couponCategory;
    }

    public void setCouponCategory(int couponCategory) {
        this.couponCategory = couponCategory;
    }

    public int getCouponMode() {
        return couponMode;
    }

    public void setCouponMode(int couponMode) {
        this.couponMode = couponMode;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them, so a new field needs
     * matching calls at the same position in both methods. Null strings are written as null, so a
     * round trip keeps them null rather than turning them into empty strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userCouponId);
        dest.writeString(this.couponId);
        dest.writeString(this.couponName);
        dest.writeInt(this.validityDays);
        dest.writeString(this.validityDt);
        dest.writeInt(this.couponCategory);
        dest.writeInt(this.couponMode);
        dest.writeString(this.couponAmount);
        dest.writeString(this.couponDiscount);
        dest.writeString(this.couponConsumption);
        dest.writeString(this.couponReduce);
        dest.writeString(this.availableCondition);
        dest.writeLong(this.insertDt);
    }
}
