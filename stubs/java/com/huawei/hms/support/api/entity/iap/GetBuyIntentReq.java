// Stand-in for a Huawei IAP request entity: not served on Maven Central and needs HMS Core on a device.
package com.huawei.hms.support.api.entity.iap;

public class GetBuyIntentReq {
    public String productId;
    public int priceType;
    public String developerPayload;
}
