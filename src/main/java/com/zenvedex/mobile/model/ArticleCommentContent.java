/*
 * Holds one comment as a list row shows it: author nick and avatar, time, text, praise count and
 * state, pin flag and nested replies. Strings read as empty when missing. The praise count and
 * praise state have setters, so a screen can show a praise action without reloading.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class ArticleCommentContent {
    private String commentId;
    private String avatar;
    private String appUserNick;
    private String commentDt;
    private String comment;
    private String commentPraiseCnt;
    private int commenntPraiseState; // 1 已赞
    private int isToTop; // 1 置顶 0 不置顶
    private List<ReplyBean> reply;

    public String getCommentId() {
        return commentId == null ? "" : commentId;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getAppUserNick() {
        return appUserNick == null ? "" : appUserNick;
    }

    public String getCommentDt() {
        return commentDt == null ? "" : commentDt;
    }

    public String getComment() {
        return comment == null ? "" : comment;
    }

    public String getCommentPraiseCnt() {
        return commentPraiseCnt == null ? "" : commentPraiseCnt;
    }

    /**
     * The count is kept as text, so raising it means parsing and formatting it elsewhere. This
     * setter leaves the praise state unchanged.
     */
    public void setCommentPraiseCnt(String commentPraiseCnt) {
        this.commentPraiseCnt = commentPraiseCnt;
    }

    public int getCommenntPraiseState() {
        return commenntPraiseState;
    }

    public void setCommenntPraiseState(int commenntPraiseState) {
        this.commenntPraiseState = commenntPraiseState;
    }

    public int getIsToTop() {
        return isToTop;
    }

    public List<ReplyBean> getReply() {
        // The empty list is stored, so replies added to it stay with this comment.
        if (reply == null) {
            reply = new ArrayList<>();
        }
        return reply;
    }

    public static class ReplyBean {
        private String replyContent;

        public String getReplyContent() {
            return replyContent == null ? "" : replyContent;
        }
    }
}
