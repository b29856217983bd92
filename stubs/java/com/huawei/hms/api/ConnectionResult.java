// Stand-in for Huawei HMS connection results: not served on Maven Central and needs HMS Core on a device.
package com.huawei.hms.api;

public class ConnectionResult {
    /** HMS Core is missing on this device. */
    static final int SERVICE_MISSING = 1;

    private final int errorCode;

    ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
