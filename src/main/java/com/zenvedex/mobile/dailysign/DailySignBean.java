/*
 * Holds one day's sign card as returned by the detail endpoint; each getter turns a missing field
 * into an empty string.
 */
package com.zenvedex.mobile.dailysign;

public class DailySignBean {
    private String cover; // 签卡图片
    private String content; // 签语
    private String date;

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getDate() {
        return date == null ? "" : date;
    }
}
