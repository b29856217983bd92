// Stand-in for Umeng Share platforms: share-core is not served on Maven Central and needs the client apps on a device.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE
}
