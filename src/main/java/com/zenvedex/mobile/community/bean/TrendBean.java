/*
 * Serializable post model that also acts as a list row. getItemType returns type, so CONTENT_TYPE
 * (0, the default) and HEADER_TYPE (103) pick the row layout. getAuthor and getCircle return fresh
 * empty objects in place of null, which lets getUserPhoto, getUserName, getUserId, isFollow and
 * canJump chain without null checks. getImageUrls derives and caches a URL list from images.
 */
package com.zenvedex.mobile.community.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.zenvedex.mobile.model.ImgBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrendBean implements Serializable, MultiItemEntity {

    public static final int CONTENT_TYPE = 0;//正常帖子
    public static final int HEADER_TYPE = 103;//帖子头—Header

    private int id;
    private String content;
    private long publishTime;
    private String publishTimeText;
    private List<ImgBean> images;
    private List<String> pictures;
    private int commentCnt;
    /**
     * JSON keys "praiseCnt" and "praised" are mapped onto likeCnt and liked.
     */
    @SerializedName("praiseCnt")
    private int likeCnt;
    @SerializedName("praised")
    private boolean liked;
    private CUserBean author;
    private CommunityBean circle;
    private String groupName;                                //圈子/小组名称
    private boolean hideLine;                                //虚拟小标题隐藏首根线
    private boolean open;
    private int type;

    public String getPublishTimeText() {
        return publishTimeText == null ? "" : publishTimeText;
    }

    public void setPublishTimeText(String publishTimeText) {
        this.publishTimeText = publishTimeText;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * Built on first call from each ImgBean's URL and cached in pictures, so later setImages calls
     * do not change the result. For null or empty images, a new empty list is returned and nothing
     * is cached, so a later call can still build the list.
     */
    public List<String> getImageUrls() {
        if (pictures == null) {
            if (images == null || images.isEmpty()) {
                return new ArrayList<>();
            }

            List<String> urls = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                urls.add(images.get(i).getUrl());
            }

            pictures = new ArrayList<>(urls);
        }

        return pictures;
    }

    public List<ImgBean> getImages() {
        return images == null ? new ArrayList<>() : images;
    }

    public void setImages(List<ImgBean> images) {
        this.images = images;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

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

    public CUserBean getAuthor() {
        // The fallback CUserBean is not stored. Each call with a null author creates a new one
        // whose getters return "" and 0.
        return author == null ? new CUserBean() : author;
    }

    public void setAuthor(CUserBean author) {
        this.author = author;
    }

    public CommunityBean getCircle() {
        return circle == null ? new CommunityBean() : circle;
    }

    /**
     * Returns the raw field, for callers that must tell "no circle" apart from an empty one.
     */
    public CommunityBean getCircleCanBeNull() {
        return circle;
    }

    public void setCircle(CommunityBean circle) {
        this.circle = circle;
    }

    public String getUserPhoto() {
        return getAuthor().getAvatar();
    }

    public boolean isFollow() {
        return getAuthor().isFollowing();
    }

    public String getUserName() {
        return getAuthor().getNickname();
    }

    public String getUserId() {
        return String.valueOf(getAuthor().getUserId());
    }

    /**
     * True only when the author has a non-zero userId, which is false for a missing author.
     */
    public boolean canJump() {
        return getAuthor().getUserId() != 0;
    }

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isHideLine() {
        return hideLine;
    }

    public void setHideLine(boolean hideLine) {
        this.hideLine = hideLine;
    }

    /**
     * False only for exactly one image whose width is not greater than its height. For example,
     * one 300x600 image gives false, one 600x300 image gives true, and two images give true.
     */
    public boolean isSingleWidth() {
        return images == null || images.size() != 1 || images.get(0).getWidth() > images.get(0).getHeight();
    }

    /**
     * 自定义数据的类型
     */
    @Override
    public int getItemType() {
        // Returns the type field, so an unset type (0) gives CONTENT_TYPE.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
