/*
 * One liked content item with its media URL, content type and the time it was liked. Duration
 * comes both as whole seconds and as a ready-made string in durationNm. Each string getter returns
 * an empty string for a missing value.
 */
package com.zenvedex.mobile.model;

public class LoveContentBean {
    private String docId;
    private String title;
    private String cover;
    private String miniCover;
    private String mediaUrl;
    private String contentType;
    private int duration; // 秒
    private String durationNm;
    private String likedDt;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getMiniCover() {
        return miniCover == null ? "" : miniCover;
    }

    public String getMediaUrl() {
        return mediaUrl == null ? "" : mediaUrl;
    }

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public int getDuration() {
        return duration;
    }

    public String getDurationNm() {
        return durationNm == null ? "" : durationNm;
    }

    public String getLikedDt() {
        return likedDt == null ? "" : likedDt;
    }
}
