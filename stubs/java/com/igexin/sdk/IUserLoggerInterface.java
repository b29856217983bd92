// Stand-in for Getui push: gtsdk is not served on Maven Central and needs its native service on a device; it delivers nothing.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String s);
}
