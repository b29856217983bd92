/*
 * Describes an image by URL and pixel size. getUrl returns an empty string for a missing URL.
 */
package com.zenvedex.mobile.model;

import java.io.Serializable;

public class ImgBean implements Serializable {
    private String url;
    private int width;
    private int height;

    public ImgBean() {
    }

    /**
     * Leaves width and height at 0; only the three-argument constructor sets them.
     */
    public ImgBean(String url) {
        this.url = url;
    }

    public ImgBean(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
