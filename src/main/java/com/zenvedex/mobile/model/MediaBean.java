/*
 * Serializable record of one media item: document id, title, two cover URLs, media URL and
 * duration. Every String getter returns "" for null, so callers need no null checks, and duration
 * reads 0 when unset. Only docId and the two covers can be set here.
 */
package com.zenvedex.mobile.model;

import java.io.Serializable;

public class MediaBean implements Serializable {
    private String docId;
    private String title;
    private String cover;
    private String miniCover;
    private String mediaUrl;
    private long duration; // 秒

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMiniCover() {
        return miniCover == null ? "" : miniCover;
    }

    public void setMiniCover(String miniCover) {
        this.miniCover = miniCover;
    }

    public String getMediaUrl() {
        return mediaUrl == null ? "" : mediaUrl;
    }

    public long getDuration() {
        return duration;
    }
}
