/*
 * Serializable member-benefit state: vipState drives several overlapping boolean checks, vipId
 * maps to a membership code string, and openState and overdue are stored as given.
 */
package com.zenvedex.mobile.music;

import java.io.Serializable;

public class VipEquityBean implements Serializable {

    /**
     * 0 非会员/过期，1 旧会员，2 旧会员可领取, 3 新会员可领取，4 新会员/
     */
    public static final int STATE_VIP_NULL = 0;
    public static final int STATE_VIP_PAST = 1;
    public static final int STATE_VIP_PAST_RECEIVE = 2;
    public static final int STATE_VIP_UNCLAIMED = 3;
    public static final int STATE_VIP_RECEIVE = 4;

    public static final String DUZHE_SVIP = "VIP_SVIP";
    public static final String GUOFENG_VIP = "VIP_GUOFENG";
    public static final String DUKA_VIP = "VIP_DUKA";

    /**
     * 0 非会员/过期，1 旧会员，2 旧会员可领取, 3 新会员可领取，4 新会员
     */
    private int vipState;

    public void setVipState(int vipState) {
        this.vipState = vipState;
    }

    /**
     * 2、3状态对应的2、3档
     */
    private int vipId;

    public int getVipId() {
        return vipId;
    }
    public String getVipStringId() {
        // Maps tier ids to codes: 1 to DUKA_VIP, 2 to GUOFENG_VIP, 3 to DUZHE_SVIP; 0 or any other
        // value gives an empty string.
        switch (vipId){
            case 1:
                return DUKA_VIP;
            case 2:
                return GUOFENG_VIP;
            case 3:
                return DUZHE_SVIP;
            default:
                return "";
        }
    }

    public int getVipState() {
        return vipState;
    }

    public boolean showBuyState() {
        return vipState == STATE_VIP_RECEIVE;
    }
    /**
     * The checks overlap: STATE_VIP_PAST makes both showOutState and showNormalState true,
     * STATE_VIP_UNCLAIMED makes showVipNeedGetState and inVIPTime true, and STATE_VIP_RECEIVE
     * makes showBuyState and inVIPTime true.
     */
    public boolean showOutState() {
        if (vipState==STATE_VIP_PAST_RECEIVE||vipState==STATE_VIP_PAST)
            return true;
        return false;
    }
    public boolean showVipNeedGetState() {
        return vipState == STATE_VIP_UNCLAIMED;
    }
    /**
     * True only for STATE_VIP_UNCLAIMED and STATE_VIP_RECEIVE; states 0 to 2 and any unlisted
     * value give false.
     */
    public boolean inVIPTime() {
        return vipState == STATE_VIP_UNCLAIMED || vipState == STATE_VIP_RECEIVE;
    }
    public boolean showNormalState() {
        return vipState == STATE_VIP_NULL||vipState==STATE_VIP_PAST;
    }
    public boolean showNoVip() {
        return vipState == STATE_VIP_NULL;
    }

    /**
     * 开通赠VIP状态：1未开通赠VIP，2 已开通赠VIP
     */
    private int openState;
    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    /**
     * 1 及以上的覆盖角标
     */
    private int overdue;
    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }
}
