package com.zenvedex.mobile.listener;

import com.huawei.hms.support.api.iap.GetPurchasesResult;

/**
 * Wallet payment callback: success string, purchases query result, or failure.
 */
public interface OnWalletHwPaySucessListener {
    void onSucess(String result);
    void onResult(GetPurchasesResult result);
    void onFail();
}
