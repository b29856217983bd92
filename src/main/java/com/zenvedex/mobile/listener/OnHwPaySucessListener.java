package com.zenvedex.mobile.listener;

/**
 * Payment callback: success with a single result string, or failure.
 */
public interface OnHwPaySucessListener {
    void onSucess(String result);
    void onFail();
}
