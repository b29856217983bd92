/*
 * Holds one share URL, returned as "" when absent.
 */
package com.zenvedex.mobile.model;

public class ShareBean {
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl == null ? "" : shareUrl;
    }
}
