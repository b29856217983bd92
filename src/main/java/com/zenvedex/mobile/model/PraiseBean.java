/*
 * Holds a like count as text, a like flag that can be set but has no getter here, a praise number,
 * a collection flag, a remaining balance as text and a hideAudit flag.
 */
package com.zenvedex.mobile.model;

public class PraiseBean {
    private String likeCnt;
    private boolean like;
    private int praise;
    private boolean collection;
    private String remianMoney; // 读贝余额
    private boolean hideAudit;

    /**
     * The count is a String, so a missing one reads as "" rather than 0.
     */
    public String getLikeCnt() {
        return likeCnt == null ? "" : likeCnt;
    }

    public void setLikeCnt(String likeCnt) {
        this.likeCnt = likeCnt;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getPraise() {
        return praise;
    }

    public boolean isCollection() {
        return collection;
    }

    public String getRemianMoney() {
        return remianMoney == null ? "" : remianMoney;
    }

    public boolean isHideAudit() {
        return hideAudit;
    }
}
