// Stand-in for Huawei ID sign-in results: not served on Maven Central and needs HMS Core on a device; every result is unsuccessful.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

public class SignInResult {
    private final Status status;

    SignInResult(Status status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return false;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return null;
    }

    public Status getStatus() {
        return status;
    }

    /** No authorisation screen exists without HMS Core. */
    public Intent getData() {
        return null;
    }
}
