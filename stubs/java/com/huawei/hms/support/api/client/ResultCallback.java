// Stand-in for Huawei HMS result callbacks: not served on Maven Central and needs HMS Core on a device.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
