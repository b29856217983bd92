// Stand-in for Huawei ID sign-in: not served on Maven Central and needs HMS Core on a device; answers as when HMS Core is missing.
package com.huawei.hms.support.api.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;

public final class HuaweiId {
    public static final Api<HuaweiIdSignInOptions> SIGN_IN_API = new Api<>("HuaweiID.API");
    public static final Scope HUAEWEIID_BASE_SCOPE = new Scope("huaweiid_base_profile");

    /** Status code used for every answer here: HMS Core is not available. */
    static final int HMS_NOT_AVAILABLE = 1;
    static final String HMS_NOT_AVAILABLE_MESSAGE = "HMS Core is not available on this device";

    private HuaweiId() {
    }

    static Status unavailable() {
        return new Status(HMS_NOT_AVAILABLE, HMS_NOT_AVAILABLE_MESSAGE);
    }

    public static final class HuaweiIdApi {
        private HuaweiIdApi() {
        }

        public static PendingResult<SignInResult> signIn(Activity activity, HuaweiApiClient client) {
            return new PendingResult<>(new SignInResult(unavailable()));
        }

        public static PendingResult<Status> signOut(HuaweiApiClient client) {
            return new PendingResult<>(unavailable());
        }

        public static SignInResult getHwIdSignInResultFromIntent(Intent data) {
            return new SignInResult(unavailable());
        }
    }
}
