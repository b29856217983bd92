/*
 * Extends CommonBase with the fields of an audiobook item: parent title, tag, author,
 * introduction, duration, prices, free and bought flags, detail content, media and share data,
 * likes, related recommendations and member subscription options. It is a plain Serializable data
 * bean, so only a few getters replace null with an empty value and the rest return fields as
 * stored.
 */
package com.zenvedex.mobile.music;

import cn.britenor.library.core.bean.VipSubBean;

import java.util.ArrayList;
import java.util.List;

public class LisenBookBaseBean extends CommonBase {

    public static final String FIND_ARTICLE_DETAIL = "article_detail";
    /**
     * These String constants share the names SPECIAL and COURSE with the int constants in
     * CommonBase and hide them, so through this class those names give the strings.
     */
    public static final String SPECIAL = "special";
    public static final String INTERVIEW = "interview";
    public static final String COURSE = "course";

    private String parentTitle;

    public String getParentTitle() {
        // parentTitle and tag are the only fields in this class whose getters turn null into an
        // empty string; getVipSkus does the same with an empty list.
        return parentTitle == null ? "" : parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    /**
     * Has a null-safe getter but no setter in this class.
     */
    private String tag;

    public String getTag() {
        return tag == null ? "" : tag;
    }
    private String miniCover;
    private String author;
    private String introduction;
    private String duration;
    private String lineationPrice;
    private int free;
    private int buy;

    private String timeCard;

    public String getTimeCard() {
        return timeCard;
    }

    public void setTimeCard(String timeCard) {
        this.timeCard = timeCard;
    }


    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * The getters from here down return fields unchanged, so every String among them can come back
     * null.
     */
    public String getMiniCover() {
        return miniCover;
    }

    public void setMiniCover(String miniCover) {
        this.miniCover = miniCover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLineationPrice() {
        return lineationPrice;
    }

    public void setLineationPrice(String lineationPrice) {
        this.lineationPrice = lineationPrice;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    /******************************************************************************************************/
    /***************************************听书详情关联推荐**************************************************/
    /******************************************************************************************************/
    private List<LisenBookBaseBean> relatedRecom;

    /**
     * Each recommendation is itself a LisenBookBaseBean, so its own relatedRecom can nest further;
     * the list is returned as stored and may be null.
     */
    public List<LisenBookBaseBean> getRelatedRecom() {
        return relatedRecom;
    }

    public void setRelatedRecom(List<LisenBookBaseBean> relatedRecom) {
        this.relatedRecom = relatedRecom;
    }

    /******************************************************************************************************/
    /***************************************听书详情目录**************************************************/
    /******************************************************************************************************/
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /******************************************************************************************************/
    /***************************************音频播放详情**************************************************/
    /******************************************************************************************************/
    private String mediaUrl;
    private int shareCount;
    private String shareUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    /**
     * avatars and num have setters but no getters in this class; liked has both.
     */
    private List<String> avatars;
    private int num;
    private boolean liked;

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    private List<VipSubBean> vipSkus;

    public List<VipSubBean> getVipSkus() {
        // Returns a new empty list when unset, so items added to that list are lost; setVipSkus
        // must be called to store a list.
        return vipSkus==null?new ArrayList<>():vipSkus;
    }

    public void setVipSkus(List<VipSubBean> vipSkus) {
        this.vipSkus = vipSkus;
    }

}
