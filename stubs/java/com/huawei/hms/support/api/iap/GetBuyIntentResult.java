// Stand-in for a Huawei IAP result: not served on Maven Central and needs HMS Core on a device; never delivered here, as every IAP call fails.
package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Status;

public class GetBuyIntentResult {
    private Status status;
    private String paymentData;
    private String paymentSignature;

    public Status getStatus() {
        return status;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public String getPaymentSignature() {
        return paymentSignature;
    }
}
