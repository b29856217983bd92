// Stand-in for Huawei HMS IAP: not served on Maven Central and needs HMS Core on a device; answers as when HMS is unavailable.
package com.huawei.hms.support.api.iap.json;

import android.content.Context;

public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
