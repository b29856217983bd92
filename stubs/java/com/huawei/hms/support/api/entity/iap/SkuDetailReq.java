// Stand-in for a Huawei IAP request entity: not served on Maven Central and needs HMS Core on a device.
package com.huawei.hms.support.api.entity.iap;

import java.util.ArrayList;

public class SkuDetailReq {
    public int priceType;
    public ArrayList<String> skuIds;
}
