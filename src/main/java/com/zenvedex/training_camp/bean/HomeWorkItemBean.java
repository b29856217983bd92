/*
 * Row model for a homework discussion list. The item type selects the layout, and the other fields
 * hold a question or post with its content, reply, author details, publish time, tag, images, and
 * praise state for both the post and its reply. Image URLs are derived lazily from the ImgBean
 * list and cached, so the first call to getImageUrls that finds images fixes the URL list for
 * later calls. Some getters substitute an empty string for null, while content, reply, numString
 * and images can come back null.
 */
package com.zenvedex.training_camp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.mobile.model.ImgBean;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkItemBean implements MultiItemEntity {
    /**
     * Item type codes; type defaults to 0, so a row is ICON until setItemType changes it.
     */
    public static final int ICON = 0;
    public static final int QUEST_ANSER = 1;
    public static final int SELECT = 2;
    public static final int LINE = 3;

    private boolean show;
    private boolean bottomShow;
    private int type;

    private int num;
    private String numString;
    private String content;
    private String reply;
    private String id;
    /**
     * praiseCnt and praised describe the post itself, while replyPraiseCnt and replyPraised
     * describe its reply.
     */
    private int praiseCnt;
    private boolean praised;
    private boolean replyPraised;
    private int replyPraiseCnt;
    private List<ImgBean> images;
    private String nickname;
    private String avatar;
    private String publishDt;
    /**
     * Cache of image URLs built from images; it is filled by the first getImageUrls call that
     * finds images.
     */
    private List<String> pictures;
    private String tag;

    private String replyId;

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isBottomShow() {
        return bottomShow;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setBottomShow(boolean bottomShow) {
        this.bottomShow = bottomShow;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setItemType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getNumString() {
        return numString;
    }

    public void setNumString(String numString) {
        this.numString = numString;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public List<ImgBean> getImages() {
        return images;
    }

    /**
     * Builds the URL list once. With two ImgBean entries it copies their two URLs into pictures,
     * and later calls return that same list, even after setImages. When images is null or empty,
     * it returns a fresh empty list without caching, so a later call can still build from images
     * set afterwards.
     */
    public List<String> getImageUrls() {
        if(pictures==null) {
            if (images == null || images.isEmpty()) {
                return new ArrayList<>();
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                list.add(images.get(i).getUrl());
            }
            // Copies the collected URLs into the cache field, which later calls return directly.
            pictures = new ArrayList<>(list);
        }
        return pictures;
    }

    public void setImages(List<ImgBean> images) {
        this.images = images;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPublishDt() {
        return publishDt == null ? "" : publishDt;
    }

    public void setPublishDt(String publishDt) {
        this.publishDt = publishDt;
    }

    public int getReplyPraiseCnt() {
        return replyPraiseCnt;
    }

    public void setReplyPraiseCnt(int replyPraiseCnt) {
        this.replyPraiseCnt = replyPraiseCnt;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public boolean isReplyPraised() {
        return replyPraised;
    }

    public void setReplyPraised(boolean replyPraised) {
        this.replyPraised = replyPraised;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplyId() {
        return replyId == null ? "" : replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }
}
