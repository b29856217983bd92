// Stand-in for Huawei HMF tasks: not served on Maven Central and needs HMS Core on a device.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
