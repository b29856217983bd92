/*
 * Wraps an UploadImgBean under data; getData may return null.
 */
package com.zenvedex.mobile.model;

public class UploadPictureBean {
    private UploadImgBean data;

    public UploadImgBean getData() {
        return data;
    }
}
