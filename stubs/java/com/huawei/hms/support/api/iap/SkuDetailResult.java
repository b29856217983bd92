// Stand-in for a Huawei IAP result: not served on Maven Central and needs HMS Core on a device; never delivered here, as every IAP call fails.
package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.entity.iap.SkuDetail;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailResult {
    private final List<SkuDetail> skuList = new ArrayList<>();

    public List<SkuDetail> getSkuList() {
        return skuList;
    }
}
