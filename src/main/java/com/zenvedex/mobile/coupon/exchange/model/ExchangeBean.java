/*
 * One entry in the exchange history list with getters only: name, id, insert time and a type to
 * compare with the two constants below.
 */
package com.zenvedex.mobile.coupon.exchange.model;

public class ExchangeBean {

    public static final int COUPON_EXCHANGE = 0;//兑换优惠券
    public static final int COMMAND_EXCHANGE = 1;//兑换指令

    private String activityName;
    private long insertDt;
    private String activityId;
    private int type;//0:优惠券兑换，1:兑换指令
    private int vipId;//VIP ID

    public String getActivityId() {
        return activityId == null ? "" : activityId;
    }

    public String getActivityName() {
        return activityName == null ? "" : activityName;
    }

    public long getInsertDt() {
        return insertDt;
    }

    public int getType() {
        return type;
    }

    /**
     * Maps vipId 1, 2 and 3 to fixed identifier strings; any other value, including the default 0,
     * gives "".
     */
    public String getVipId() {
        switch (vipId) {
            case 1:
                return "VIP_DUKA";
            case 2:
                return "VIP_GUOFENG";
            case 3:
                return "VIP_SVIP";
            default:
                return "";
        }
    }
}
