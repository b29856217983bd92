/*
 * Holds the uploaded image URLs as one string, "" when absent.
 */
package com.zenvedex.mobile.model;

public class UploadImgBean {
    private String imgUrls; // 逗号分隔

    public String getImgUrls() {
        return imgUrls == null ? "" : imgUrls;
    }
}
