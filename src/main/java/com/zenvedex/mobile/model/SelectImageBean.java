/*
 * An image entry: a tag marking its kind and a URI that reads "" when unset; tag defaults to 0.
 */
package com.zenvedex.mobile.model;

public class SelectImageBean {
    private int tag; // 1 添加按钮
    private String uri;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getUri() {
        return uri == null ? "" : uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
