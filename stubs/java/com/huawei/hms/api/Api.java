// Stand-in for Huawei HMS API keys: not served on Maven Central and needs HMS Core on a device.
package com.huawei.hms.api;

public class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
