// Stand-in for the signed-in Huawei ID: not served on Maven Central and needs HMS Core on a device; never made here, as no one signs in.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private String openId;
    private String displayName;
    private String id;
    private String photoUrl;

    private SignInHuaweiId() {
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
