package com.zenvedex.mobile.listener;

/**
 * Payment callback: success with a result and data string, or failure.
 */
public interface OnHwCallBackListener {
    void onSucess(String result,String data);
    void onFail();
}
