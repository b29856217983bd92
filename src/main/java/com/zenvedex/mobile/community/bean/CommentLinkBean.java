/*
 * Link target read from JSON, holding an id, content type, title and cover. The string getters
 * other than getId return "" for null.
 */
package com.zenvedex.mobile.community.bean;

public class CommentLinkBean {

    private String id;
    private String contentType;
    private String title;
    private String cover;

    public String getId() {
        // Unlike the other getters, this one returns null when unset.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
