/*
 * Comment model with an optional nested reply of the same type, plus author, likes and target. It
 * also carries the adapter's fold state for the comment and its reply in currentType and
 * replyCurrentType. Both start at 0 (NEED_INIT), which tells TrendCommentAdapter to measure the
 * text before choosing CLOSE (1), OPEN (2) or SHOW (3). Unlike TrendBean, getAuthor may return
 * null, so the derived user getters guard against it themselves.
 */
package com.zenvedex.mobile.community.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.zenvedex.mobile.model.IntentBean;

public class TrendCommentBean implements MultiItemEntity {

    /** 评论列表是否为空
     *  普通条目出于收起状态
     *  普通条目处于展开状态
     *  回复条目处于显示状态
     */
    public static final int NORAML = 0;//普通帖子评论
    public static final int EMPTY = 1;//未加载
    public static final int NETERRO = 2;//加载出错
    /**
     * NEED_INIT to SHOW are the values held in currentType and replyCurrentType. Only
     * TrendCommentAdapter.changeShowStatus writes 1 to 3.
     */
    public static final int NEED_INIT = 0;//条目未初始化
    public static final int CLOSE = 1;//条目出于收起状态
    public static final int OPEN = 2;//条目处于展开状态
    public static final int SHOW = 3;//回复条目处于显示状态

    private int id;
    private String contentType;                             //帖子评论目标类型
    private IntentBean target;                              //帖子评论目标
    private String content;                                 //评论内容
    /**
     * The like count and liked flag are read from the JSON keys "praiseCnt" and "praised".
     */
    @SerializedName("praiseCnt")
    private int likeCnt;
    private long publishTime;
    @SerializedName("praised")
    private boolean liked;
    private CUserBean author;
    /**
     * TrendCommentAdapter shows the reply row only when this is non-null, and reads only its
     * content.
     */
    private TrendCommentBean reply;

    private int currentType;//0-初始化  1-close  2-open
    private int replyCurrentType;//0-初始化  1-close  2-open
    private int itemType = NEED_INIT;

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

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public CUserBean getAuthor() {
        return author;
    }

    public void setAuthor(CUserBean author) {
        this.author = author;
    }

    public TrendCommentBean getReply() {
        return reply;
    }

    public void setReply(TrendCommentBean reply) {
        this.reply = reply;
    }

    public IntentBean getTarget() {
        return target;
    }

    public void setTarget(IntentBean target) {
        this.target = target;
    }

    public String getUserPhoto() {
        // When author is null, getUserPhoto, getUserName and getUserId return "", and canJump
        // returns false.
        return getAuthor() == null ? "" : getAuthor().getAvatar();
    }

    public String getUserName() {
        return getAuthor() == null ? "" : getAuthor().getNickname();
    }

    public String getUserId() {
        return getAuthor() == null ? "" : String.valueOf(getAuthor().getUserId());
    }

    public boolean canJump() {
        return getAuthor() != null && getAuthor().getUserId() != 0;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public int getReplyCurrentType() {
        return replyCurrentType;
    }

    public void setReplyCurrentType(int replyCurrentType) {
        this.replyCurrentType = replyCurrentType;
    }

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    private String publishTimeText;

    public String getPublishTimeText() {
        return publishTimeText == null ? "" : publishTimeText;
    }

    public void setPublishTimeText(String publishTimeText) {
        this.publishTimeText = publishTimeText;
    }

    private boolean show;
    private boolean bottomShow;

    public boolean isShow() {
        return show;
    }

    public boolean isBottomShow() {
        return bottomShow;
    }

    public void setBottomShow(boolean bottomShow) {
        this.bottomShow = bottomShow;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public int getItemType() {
        // Defaults to 0 unless setItemType is called.
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
