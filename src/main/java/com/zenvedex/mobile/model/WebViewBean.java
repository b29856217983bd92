package com.zenvedex.mobile.model;

/**
 * Content of a web page; the whole bean is handed to the page as JSON.
 */
public class WebViewBean {
    private String docId;
    private String title;
    private String contentType;
    private String content; // 内容html, read by the page
    private String defaultSize;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public void setDefaultSize(String defaultSize) {
        this.defaultSize = defaultSize;
    }
}
