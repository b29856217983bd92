// Stand-in for a Huawei IAP product entity: not served on Maven Central and needs HMS Core on a device.
package com.huawei.hms.support.api.entity.iap;

public class SkuDetail {
    public String productId;
    public int priceType;
}
