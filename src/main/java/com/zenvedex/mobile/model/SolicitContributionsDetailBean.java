/*
 * Detail data for one contribution call: id, title, cover, content, read time, publish time, a
 * browse-count text and the inSolicit flag, all read-only. The times and the browse count are
 * Strings handed on as text and never parsed or formatted here. Every String getter gives "" for
 * null.
 */
package com.zenvedex.mobile.model;

public class SolicitContributionsDetailBean {
    private String docId;
    private String title;
    private String cover;
    private String content;
    private String readTime;
    private String publishTime;
    private String browseCntNm;
    private boolean inSolicit;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getReadTime() {
        return readTime == null ? "" : readTime;
    }

    public String getPublishTime() {
        return publishTime == null ? "" : publishTime;
    }

    public String getBrowseCntNm() {
        return browseCntNm == null ? "" : browseCntNm;
    }

    public boolean isInSolicit() {
        return inSolicit;
    }
}
