/*
 * One editor Q&A audio entry with its media URL, publish date, length in seconds and read count.
 * String getters return empty strings for missing values.
 */
package com.zenvedex.mobile.model;

public class EditorFAQBaseBean {
    private String docId;
    private String title;
    private String mediaUrl;
    private String publishDt;
    private int duration; // 秒
    private int readCnt;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getMediaUrl() {
        return mediaUrl == null ? "" : mediaUrl;
    }

    public String getPublishDt() {
        return publishDt == null ? "" : publishDt;
    }

    public int getDuration() {
        return duration;
    }

    public int getReadCnt() {
        return readCnt;
    }
}
