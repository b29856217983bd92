// Stand-in for a Getui push message bean: gtsdk is not served on Maven Central and needs its native service on a device.
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
