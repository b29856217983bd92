/*
 * Copies two entries, resultStatus and result, out of a string map and ignores every other key;
 * the getters return "" for either one that is unset.
 */
package com.zenvedex.mobile.pay.beans;

import java.util.Map;

/**
 * Result map of the Alipay SDK, read by key.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, which the getters read back as "".
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = entry.getValue();
            } else if ("result".equals(entry.getKey())) {
                result = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus == null ? "" : resultStatus;
    }

    public String getResult() {
        return result == null ? "" : result;
    }
}
