// Stand-in for a Huawei IAP request entity: not served on Maven Central and needs HMS Core on a device.
package com.huawei.hms.support.api.entity.iap;

public class GetBuyIntentWithPriceReq {
    public String productId;
    public int priceType;
    public String currency;
    public String developerPayload;
    public String sdkChannel;
    public String productName;
    public String amount;
    public String serviceCatalog;
    public String country;
}
