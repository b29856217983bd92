// Stand-in for a Getui push message bean: gtsdk is not served on Maven Central and needs its native service on a device.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    /** The command action of a set-tag result. */
    public static final int ACTION_SET_TAG = 10009;

    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code) {
        super(ACTION_SET_TAG);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
