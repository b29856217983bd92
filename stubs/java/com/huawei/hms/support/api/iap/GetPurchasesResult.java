// Stand-in for a Huawei IAP result: not served on Maven Central and needs HMS Core on a device; never delivered here, as every IAP call fails.
package com.huawei.hms.support.api.iap;

import java.util.ArrayList;
import java.util.List;

public class GetPurchasesResult {
    private final ArrayList<String> inAppPurchaseDataList = new ArrayList<>();
    private final List<String> inAppSignature = new ArrayList<>();

    public ArrayList<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }
}
