// Stand-in for Getui push: gtsdk is not served on Maven Central and needs its native service on a device; it delivers nothing.
package com.igexin.sdk;

public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
