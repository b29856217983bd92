/*
 * Holds a banner's type and cover address; each getter turns a null field into "".
 */
package com.zenvedex.mobile.vip.model;

public class BannerVipBean {
    private String type;
    private String cover;

    public String getType() {
        return type == null ? "" : type;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }
}
