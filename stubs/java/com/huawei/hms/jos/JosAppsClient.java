// Stand-in for Huawei JOS: not served on Maven Central and needs HMS Core on a device; init does nothing.
package com.huawei.hms.jos;

public class JosAppsClient {
    JosAppsClient() {
    }

    public void init() {
    }
}
