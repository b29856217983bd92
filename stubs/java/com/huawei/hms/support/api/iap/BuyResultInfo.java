// Stand-in for the Huawei IAP purchase result: not served on Maven Central and needs HMS Core on a device; carries a failure and no purchase data.
package com.huawei.hms.support.api.iap;

public class BuyResultInfo {
    private final int returnCode;
    private final String errMsg;

    public BuyResultInfo(int returnCode, String errMsg) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getInAppPurchaseData() {
        return null;
    }

    public String getInAppDataSignature() {
        return null;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        return "BuyResultInfo{returnCode=" + returnCode + ", errMsg=" + errMsg + "}";
    }
}
