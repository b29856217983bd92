// Stand-in for Huawei HMS IAP: not served on Maven Central and needs HMS Core on a device; every call fails as when HMS is unavailable, so nothing is ever paid.
package com.huawei.hms.support.api.iap.json;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.entity.iap.SkuDetailReq;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;
import com.huawei.hms.support.api.iap.SkuDetailResult;

public class IapClient {
    /** The IAP code for "HUAWEI ID not signed in", the failure the app's callers handle. */
    static final int NOT_SIGNED_IN = 60050;
    static final String UNAVAILABLE = "HMS Core is not available on this device, HUAWEI ID not signed in";

    IapClient() {
    }

    private static <T> Task<T> unavailable() {
        // Status has no resolution: there is no sign-in screen to start.
        return new Task<>(new IapApiException(new Status(NOT_SIGNED_IN, UNAVAILABLE), UNAVAILABLE));
    }

    public Task<IsBillingSupportedResult> isBillingSupported() {
        return unavailable();
    }

    public Task<SkuDetailResult> getSkuDetail(SkuDetailReq req) {
        return unavailable();
    }

    public Task<GetBuyIntentResult> getBuyIntent(GetBuyIntentReq req) {
        return unavailable();
    }

    public Task<GetBuyIntentResult> getBuyIntentWithPrice(GetBuyIntentWithPriceReq req) {
        return unavailable();
    }

    public Task<ConsumePurchaseResult> consumePurchase(ConsumePurchaseReq req) {
        return unavailable();
    }

    public Task<GetPurchasesResult> getPurchases(GetPurchaseReq req) {
        return unavailable();
    }

    public Task<GetPurchasesResult> getPurchaseHistory(GetPurchaseReq req) {
        return unavailable();
    }

    /** No cashier ran, so whatever the intent holds it is no purchase. */
    public BuyResultInfo getBuyResultInfoFromIntent(Intent data) {
        return new BuyResultInfo(NOT_SIGNED_IN, UNAVAILABLE);
    }
}
