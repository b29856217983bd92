/*
 * Holds the flat fields of one content entry as a Serializable bean with paired getters and
 * setters. The fields include title, document and article ids, link, URL, cover, author, homework
 * number and type, year and period. Most String getters turn null into "", but getId, getState,
 * getError_desc, getInsertDt and getInsertUserId return the stored value, which may be null. Two
 * int fields serve as flags read through boolean methods.
 */
package com.zenvedex.mobile.model;

import java.io.Serializable;

public class IntentBean implements Serializable {
    private String homeworkType;
    private String insertUserId;
    private String insertDt;
    private String state;
    private String error_desc;
    private String title;
    private String docId;
    private String url;
    private String id;
    private String year;
    private String period;
    private String content;
    private String homeworkNo;

    /**
     * An unset link reads as "", so callers can test it with isEmpty without a null check.
     */
    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    private String cover;
    private String author;

    public String getHomeworkType() {
        return homeworkType == null ? "" : homeworkType;
    }
    private String link;
    public String getHomeworkNo() {
        return homeworkNo == null ? "" : homeworkNo;
    }

    public void setHomeworkNo(String homeworkNo) {
        this.homeworkNo = homeworkNo;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public String getYear() {
        return year == null ? "" : year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPeriod() {
        return period == null ? "" : period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getArticleId() {
        return articleId == null ? "" : articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    private String articleId;
    /**
     * total is a plain count that defaults to 0, while totalNm holds a separate text form. The two
     * are set independently, and nothing here keeps them consistent.
     */
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTotalNm() {
        return totalNm == null ? "" : totalNm;
    }


    public void setTotalNm(String totalNm) {
        this.totalNm = totalNm;
    }

    private String totalNm;
    private String joinTime;


    public String getJoinTime() {
        return joinTime == null ? "" : joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * Both int flags read as true only when the value is exactly 1, so 0, 2 or a negative value
     * all mean false. No method of this class assigns isH5, and setShowTitle takes an int rather
     * than a boolean.
     */
    public boolean isH5() {
        return isH5 == 1;
    }

    public boolean isShowTitle() {
        return isShowTitle == 1;
    }

    public void setShowTitle(int showTitle) {
        isShowTitle = showTitle;
    }

    private int isShowTitle;
    private int isH5;
    /**
     * A plain boolean, separate from the int flags, that defaults to false.
     */
    private boolean check;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String contentType;

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The result can be null, so check it before calling String methods on it.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public String getInsertUserId() {
        return insertUserId;
    }

    public void setInsertUserId(String insertUserId) {
        this.insertUserId = insertUserId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    private int buy;
}
