/*
 * Identifies one downloadable media item by id, title, cover and media URL. Each getter returns an
 * empty string in place of a missing value.
 */
package com.zenvedex.mobile.model;

public class DownLoadBean {
    private String docId;
    private String title;
    private String cover;
    private String mediaUrl;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getMediaUrl() {
        return mediaUrl == null ? "" : mediaUrl;
    }
}
