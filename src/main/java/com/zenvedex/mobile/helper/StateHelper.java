/*
 * Sorts a content item for the current user into one of the codes 101 to 108. It uses a purchase
 * state, membership info, discount info and a price string. Checks run in a fixed order and the
 * first match wins, so bought outranks free, and free outranks the member states.
 */
package com.zenvedex.mobile.helper;

import com.zenvedex.mobile.music.CountOffBean;
import com.zenvedex.mobile.music.VipEquityBean;

public class StateHelper {
    public static final int UN_KNOW = 101;
    public static final int TYPE_BOUGHT = 102;
    public static final int TYPE_FREE = 103;
    public static final int TYPE_NORMAL_DISCOUNT = 104;
    public static final int TYPE_NORMAL_NO_DISCOUNT = 105;
    public static final int TYPE_VIP_NEED_GET = 106;
    public static final int TYPE_VIP_OUT_HAS_DISCOUNT = 107;
    public static final int TYPE_VIP_OUT_NO_DISCOUNT = 108;

    //检查用户权益的逻辑
    public static int getStateType(int state, VipEquityBean vipEquityBean,CountOffBean countOffBean,String price){

        //已购买的情况
        if(state==1){
            // state 1 returns bought before the price is read, so a bought item priced "0" still
            // reads as bought.
            return TYPE_BOUGHT;
        }

        if(vipEquityBean!=null&&vipEquityBean.showBuyState()){//标记为已购买
            return TYPE_BOUGHT;
        }

        // state 2 or a price of zero or less means free. A price that cannot be parsed counts as
        // not free and falls through.
        if(state==2 || belowZero(price)){
            return TYPE_FREE;
        }


        // A null vipEquityBean is treated as a non-member. This also guarantees the member checks
        // below never call a method on null.
        if(vipEquityBean==null|| vipEquityBean.showNoVip()){
            if(countOffBean!=null&&countOffBean.isDiscount()){//非会员和普通用户的情况
                return TYPE_NORMAL_DISCOUNT;
            }else {
                return TYPE_NORMAL_NO_DISCOUNT;
            }
        }

        if(vipEquityBean.showVipNeedGetState()){
            return TYPE_VIP_NEED_GET;
        }

        if(vipEquityBean.showOutState()){//超过会员时间
            if(countOffBean!=null&&countOffBean.isDiscount()){
                return TYPE_VIP_OUT_HAS_DISCOUNT;
            }else {
                return TYPE_VIP_OUT_NO_DISCOUNT;

            }
        }

        // Reached only by a member who needs no claim and has not expired.
        return UN_KNOW;
    }


    public static boolean belowZero(String price){
        try {
            // Float.valueOf throws on null or on text such as "abc", and the handler below returns
            // false. "0.00" and "-1" return true.
            float fPrice = Float.valueOf(price);
            return fPrice <= 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
