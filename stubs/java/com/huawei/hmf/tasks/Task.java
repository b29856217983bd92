// Stand-in for Huawei HMF tasks: not served on Maven Central and needs HMS Core on a device; a task made here has already failed.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final Exception failure;

    /**
     * A task that ended with the given failure. Success listeners are never called; each failure
     * listener is called once on the main looper, also when it is added after the end.
     */
    public Task(Exception failure) {
        this.failure = failure;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(failure);
                }
            });
        }
        return this;
    }
}
