// Stand-in for Huawei HMF tasks: not served on Maven Central and needs HMS Core on a device.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
