// Stand-in for Huawei HMS auth scopes: not served on Maven Central and needs HMS Core on a device.
package com.huawei.hms.support.api.entity.auth;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
