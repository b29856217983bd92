// Stand-in for Huawei HMS pay scopes: not served on Maven Central and needs HMS Core on a device.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.entity.auth.Scope;

public final class HuaweiPay {
    public static final Scope SCOPE_IAP_QUERY_WALLETINFO = new Scope("iap_query_walletinfo");

    private HuaweiPay() {
    }
}
