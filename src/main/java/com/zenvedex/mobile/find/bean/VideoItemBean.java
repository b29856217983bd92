/*
 * Holds one video entry for a multi-type list adapter. String getters turn null into an empty
 * string, and the cover falls back to a snapshot taken from the video URL. An item reports HEAD
 * unless setFoot has been called, and likeIt changes the like flag and the count together.
 */
package com.zenvedex.mobile.find.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VideoItemBean implements MultiItemEntity {

    public static final int HEAD = 102;
    public static final int FOOT = 105;

    private String docId;
    private String title;
    private int videoDuration;
    private String videoCover;
    private String videoUrl;
    private String classifyName;
    private String publishDt;
    private String publishTime;
    private int praiseCnt;
    private boolean praised;

    private int type;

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

    public int getDuration() {
        return videoDuration;
    }

    public void setDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getCover() {
        // With no cover set, the result is the video URL with a snapshot-processing query
        // appended. If the URL is also missing, getUrl gives an empty string, so only the query
        // string is returned.
        return TextUtils.isEmpty(videoCover) ? getUrl() + "?x-oss-process=video/snapshot,t_10000,m_fast" : videoCover;
    }

    public void setCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public void setUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTag() {
        return classifyName == null ? "" : classifyName;
    }

    public void setTag(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getPublishDt() {
        return publishDt == null ? "" : publishDt;
    }

    public void setPublishDt(String publishDt) {
        this.publishDt = publishDt;
    }

    public int getLikeNum() {
        return praiseCnt;
    }

    public void setLikeNum(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public boolean isLike() {
        return praised;
    }

    public void setLike(boolean praised) {
        this.praised = praised;
    }

    /**
     * praised is not checked first, so each call adds one: a count of 4 becomes 5, and a second
     * call makes it 6.
     */
    public void likeIt() {
        this.praised = true;
        praiseCnt++;
    }

    public void setFoot() {
        this.type = FOOT;
    }

    @Override
    public int getItemType() {
        // Any other type, including the default 0, is reported as HEAD, and nothing resets type
        // once setFoot has run.
        if (type == FOOT) {
            return FOOT;
        }
        return HEAD;
    }
}
