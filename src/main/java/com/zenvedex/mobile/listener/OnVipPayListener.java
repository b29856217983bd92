package com.zenvedex.mobile.listener;

/**
 * VIP payment callback reporting either success or failure, without data.
 */
public interface OnVipPayListener {
    void onsucess();
    void onFail();
}
