/*
 * Holds the detail data for one course record: titles, cover images, author, price and purchase
 * flags, learning and enrollment windows as both strings and long times, attached audio and video,
 * the catalog list, a discount and a related course. Every String getter turns a null field into
 * an empty string, and the list and discount getters substitute fresh objects, so callers can read
 * those fields without null checks. getCourse is the exception and can return null. The boolean
 * views isFinish and isBuy are derived from int flags rather than stored.
 */
package com.zenvedex.training_camp.bean;

import com.zenvedex.mobile.model.MediaBean;
import com.zenvedex.mobile.music.CountOffBean;

import java.util.ArrayList;
import java.util.List;

public class TrainingCampBean {

    /**
     * Display-mode code for the tag; the list bean maps 1 to a countdown label and 2 to a
     * study-period label, and shows nothing for any other value.
     */
    private int tagShowType;
    // 文档Id
    private String docId;
    private String title;
    private String smallTitle;
    private String cover;
    private String detailCover;
    private String miniCover;
    private String author;
    //总课时
    private int total;
    private String price;
    private int free;
    /**
     * Purchase flag: isBuy treats only the value 1 as bought, so 0, 2 or any other number reads as
     * not bought.
     */
    private int buy;

    public static final int IN = 1;
    public static final int OUT = 2;

    private String contentType;

    public int getTagShowType() {
        return tagShowType;
    }

    public void setTagShowType(int tagShowType) {
        this.tagShowType = tagShowType;
    }

    private int countdownDay;

    public int getCountdownDay() {
        return countdownDay;
    }

    public void setCountdownDay(int countdownDay) {
        this.countdownDay = countdownDay;
    }

    private String learnStartDt;

    public String getLearnStartDt() {
        // Date strings are kept exactly as received, and null becomes "" here, so a missing date
        // cannot be told apart from an empty one.
        return learnStartDt == null ? "" : learnStartDt;
    }

    public void setLearnStartDt(String learnStartDt) {
        this.learnStartDt = learnStartDt;
    }

    public String getLearnEndDt() {
        return learnEndDt == null ? "" : learnEndDt;
    }

    public void setLearnEndDt(String learnEndDt) {
        this.learnEndDt = learnEndDt;
    }

    private String learnEndDt;
    private String joinStartDt;
    private String joinEndDt;

    public String getJoinStartDt() {
        return joinStartDt == null ? "" : joinStartDt;
    }

    public void setJoinStartDt(String joinStartDt) {
        this.joinStartDt = joinStartDt;
    }

    public String getJoinEndDt() {
        return joinEndDt == null ? "" : joinEndDt;
    }

    public void setJoinEndDt(String joinEndDt) {
        this.joinEndDt = joinEndDt;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    private int joinStatus;

    public static final int BEFORE = 0;

    // 1：已学完
    private int learnStatus;

    private String content;

    private String unlockDt;

    public boolean isHasCredential() {
        return hasCredential;
    }

    /**
     * The default learnStatus of 0, or any value other than 1, reads as unfinished.
     */
    public boolean isFinish() {
        return learnStatus == 1;
    }

    public void setHasCredential(boolean hasCredential) {
        this.hasCredential = hasCredential;
    }

    //课程 是否已经获得证书
    private boolean hasCredential;

    private MediaBean audio;
    private MediaBean video;

    public MediaBean getAudio() {
        return audio;
    }

    public void setAudio(MediaBean audio) {
        this.audio = audio;
    }

    public MediaBean getVideo() {
        return video;
    }

    public void setVideo(MediaBean video) {
        this.video = video;
    }

    public String getUnlockDt() {
        return unlockDt == null ? "" : unlockDt;
    }

    public void setUnlockDt(String unlockDt) {
        this.unlockDt = unlockDt;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private List<IndexBean> catalogs;
    private CountOffBean discount;

    private RelatedCourseBean relCourse;

    public List<IndexBean> getCatalogs() {
        // The empty list is created on each call and never stored, so items added to it are lost
        // while catalogs is null.
        return catalogs == null ? new ArrayList<>() : catalogs;
    }

    public CountOffBean getDiscount() {
        // A new default CountOffBean is returned on every call while discount is null, so two
        // calls give different objects and changes to one are not kept.
        return discount == null ? new CountOffBean() : discount;
    }

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSmallTitle() {
        return smallTitle == null ? "" : smallTitle;
    }

    public void setSmallTitle(String smallTitle) {
        this.smallTitle = smallTitle;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getDetailCover() {
        return detailCover == null ? "" : detailCover;
    }

    public String getMiniCover() {
        return miniCover == null ? "" : miniCover;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public boolean isBuy() {
        return buy == 1;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Returns relCourse as is, with no fallback, so callers must handle null when no related
     * course is present; nothing in this class assigns it.
     */
    public RelatedCourseBean getCourse() {
        return relCourse;
    }

    public long getLearnStartTime() {
        return learnStartTime;
    }

    /**
     * Numeric counterparts of the four date strings. They have getters only and nothing in this
     * class assigns them, so they read 0 unless the fields are populated from outside.
     */
    private long learnStartTime;
    private long learnEndTime;
    private long joinStartTime;
    private long joinEndTime;

    public long getLearnEndTime() {
        return learnEndTime;
    }

    public long getJoinStartTime() {
        return joinStartTime;
    }

    public long getJoinEndTime() {
        return joinEndTime;
    }

}
