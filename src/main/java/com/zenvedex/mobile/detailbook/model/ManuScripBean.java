/*
 * Holds one manuscript or audio-book content item, the type ManuScriptPresenter.getContent
 * receives and hands to the view through setDate. Most fields are plain get/set pairs with no
 * checks. Only getReviser, getParentTitle, getPid, getContentType, getShareUrl and getDocId
 * replace a missing value with an empty string, so callers of any other String getter must handle
 * null themselves. Numeric fields read 0 and booleans read false until set. The class only stores
 * values, so no call order is required.
 */
package com.zenvedex.mobile.detailbook.model;

import android.text.TextUtils;

import com.zenvedex.mobile.lib_views.tagview.FindCollectionBean;
import com.zenvedex.mobile.model.MediaBean;

import java.util.List;

public class ManuScripBean {
    /**
     * A null reviser comes back as "", so callers can show or concatenate it without a null check;
     * a stored empty string is returned unchanged.
     */
    public String getReviser() {
        if (reviser == null) {
            return "";
        }
        return reviser;
    }

    /**
     * The video may be null; unlike the guarded string getters, no default object is substituted.
     */
    public MediaBean getVideo() {
        return video;
    }

    public void setVideo(MediaBean video) {
        this.video = video;
    }

    private MediaBean video;
    private boolean appraised;
    private String unscramble;
    private String reviser;
    private String contentType;
    /**
     * Numeric type code kept apart from the string contentType; setting one never changes the
     * other, and it reads 0 until set.
     */
    private int type;

    /**
     * Null maps to "", so an item without a parent title yields an empty string rather than null.
     */
    public String getParentTitle() {
        if (parentTitle == null) {
            return "";
        }
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    private String parentTitle;
    /**
     * Null maps to "" in the same way as getParentTitle.
     */
    public String getPid() {
        if (pid == null) {
            return "";
        }
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    private String pid;

    /**
     * Returned exactly as stored, so this may be null.
     */
    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    private String origin;
    /**
     * An unset contentType reads as "", so length() or equals calls on the result need no null
     * guard.
     */
    public String getContentType() {
        if (contentType == null) {
            return "";
        }
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    /**
     * Null maps to ""; a caller that must tell "no share link" from "empty link" cannot do so
     * through this getter.
     */
    public String getShareUrl() {
        if (shareUrl == null) {
            return "";
        }
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private String shareUrl;
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    /** 是否点赞 */
    private boolean liked;
    /**
     * 点赞数
     */
    private int likeCnt;
    /**
     * Kept separate from publishDt below; each has its own getter and neither is derived from the
     * other.
     */
    private String publishTime;

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * docId : 主键ID
     * title : 标题
     * introduction : 简介
     * miniCover : 缩略图路径
     * cover : 封面图路径
     * content : 内容html
     * price : 票面价
     * lineationPrice : 划线价
     * chargeState : 付费状态: 1付，0未付
     * buyCnt : 购买数
     * contentNum : 本听书内容条数
     */
    private String docId;
    private String price; // 票面价
    private String lineationPrice; // 划线价
    private String title; // 标题
    private String author; // 作者
    private String content; // 内容html
    private String defaultSize;
    private String introduction; // 简介
    private int browseCnt; // 浏览数
    private int shareCnt; // 分享数
    private int commentCnt; // 评论数
    private String cover; // 封面图路径
    private String miniCover; // 缩略图路径
    private String mediaUrl; // 音频播放地址
    private int buy;
    private int free;
    private int trialRead;
    private int chargeState; // 付费状态: 1付，0未付
    /**
     * Text form kept alongside the numeric buyCnt; this class never updates one when the other is
     * set.
     */
    private String buyCntNm;
    private int buyCnt; // 购买数
    private int contentNum; // 本听书内容条数
    /**
     * A string kept beside readTime; neither is computed from the other here.
     */
    private String readTimeString;
    private int duration;
    private String publishDt; // 上新时间
    private String readTime; // 自己的阅读时间
    /**
     * Text form kept beside the numeric browseCnt and, like buyCntNm, never synced with it.
     */
    private String browseCntNm;

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes show up in this
     * bean; it may be null.
     */
    public List<FindCollectionBean> getTopics() {
        return topics;
    }

    public void setTopics(List<FindCollectionBean> topics) {
        this.topics = topics;
    }

    private List<FindCollectionBean> topics;

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getDefaultSize() {
        return defaultSize;
    }

    public void setDefaultSize(String defaultSize) {
        this.defaultSize = defaultSize;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so a null id gives "", an empty id gives "", and
     * "a1" gives "a1".
     */
    public String getDocId() {
        return TextUtils.isEmpty(docId) ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * Prices are kept as strings and returned untouched; nothing here parses or formats them.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLineationPrice() {
        return lineationPrice;
    }

    public void setLineationPrice(String lineationPrice) {
        this.lineationPrice = lineationPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * The html body comes back raw and may be null.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBrowseCnt() {
        return browseCnt;
    }

    public void setBrowseCnt(int browseCnt) {
        this.browseCnt = browseCnt;
    }

    public int getShareCnt() {
        return shareCnt;
    }

    public void setShareCnt(int shareCnt) {
        this.shareCnt = shareCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getTrialRead() {
        return trialRead;
    }

    public void setTrialRead(int trialRead) {
        this.trialRead = trialRead;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getBuyCnt() {
        return buyCnt;
    }

    public void setBuyCnt(int buyCnt) {
        this.buyCnt = buyCnt;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMiniCover() {
        return miniCover;
    }

    public void setMiniCover(String miniCover) {
        this.miniCover = miniCover;
    }

    /**
     * Any int is accepted and returned; no check limits it to the two documented states.
     */
    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public String getBuyCntNm() {
        return buyCntNm;
    }

    public void setBuyCntNm(String buyCntNm) {
        this.buyCntNm = buyCntNm;
    }

    public String getPublishDt() {
        return publishDt;
    }

    public void setPublishDt(String publishDt) {
        this.publishDt = publishDt;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getReadTimeString() {
        return readTimeString;
    }

    public void setReadTimeString(String readTimeString) {
        this.readTimeString = readTimeString;
    }

    public String getBrowseCntNm() {
        return browseCntNm;
    }

    public void setBrowseCntNm(String browseCntNm) {
        this.browseCntNm = browseCntNm;
    }

    public String getUnscramble() {
        return unscramble;
    }

    public void setUnscramble(String unscramble) {
        this.unscramble = unscramble;
    }

    public boolean isAppraised() {
        return appraised;
    }

    public void setAppraised(boolean appraised) {
        this.appraised = appraised;
    }
}
