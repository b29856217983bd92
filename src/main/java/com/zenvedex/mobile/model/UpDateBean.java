/*
 * Version-check data: version, download URL, description and two int flags that read 0 when
 * absent. String getters return "" for null, while toString prints the raw fields, so an unset one
 * shows there as null.
 */
package com.zenvedex.mobile.model;

public class UpDateBean {
    private String version;
    private String url;
    private String desc;
    private int forceUpdate; // 1 强制更新
    private int notify; // 1 有新版本

    public String getVersion() {
        return version == null ? "" : version;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public int getNotify() {
        return notify;
    }

    @Override
    public String toString() {
        return "UpDateBean{version='" + version + "', url='" + url + "', desc='" + desc + "', forceUpdate="
                + forceUpdate + ", notify=" + notify + "}";
    }
}
