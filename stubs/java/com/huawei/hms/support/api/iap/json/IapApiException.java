// Stand-in for the Huawei IAP failure: not served on Maven Central and needs HMS Core on a device.
package com.huawei.hms.support.api.iap.json;

import com.huawei.hms.support.api.client.Status;

public class IapApiException extends Exception {
    private final Status status;

    public IapApiException(Status status, String message) {
        super(status.getStatusCode() + ": " + message);
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }

    public Status getStatus() {
        return status;
    }
}
