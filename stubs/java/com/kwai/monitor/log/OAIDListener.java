// Stand-in for the Kuaishou conversion monitor: a vendor SDK not on Maven Central that needs a device OAID; it records nothing.
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
