/*
 * One rotation entry: cover image, document id, content type, buy value, article id and link.
 * Every field has a getter and a setter; String getters return "" for null, and buy reads 0 when
 * unset.
 */
package com.zenvedex.mobile.model;

public class RotationChartBean {
    private String cover;
    private String docId;
    private String contentType;
    private int buy;
    private String articleId;
    private String link;

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public String getArticleId() {
        return articleId == null ? "" : articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Callers testing for a link should check for empty, since null never comes back from here.
     */
    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
