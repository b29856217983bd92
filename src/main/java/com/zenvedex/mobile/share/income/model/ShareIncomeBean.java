/*
 * Carries a shared item's income amount and its share details (document id, title, nickname,
 * content type, share URL, cover) as plain fields with getters and setters. Only
 * getEarningBenefits and getItemType shield callers from null. The other getters return the fields
 * as stored, which may be null. getItemType turns the raw contentType code into a Chinese display
 * label.
 */
package com.zenvedex.mobile.share.income.model;

/**
 *  分享收益
 **/
public class ShareIncomeBean {

    /**
     * The income amount is kept as text, not a number, and getEarningBenefits returns "" when it
     * is missing.
     */
    private String earningBenefits;
    private String docId;
    private String title;
    private String nickName;
    private String contentType;
    private String shareUrl;
    private String cover;

    public String getEarningBenefits() {
        return earningBenefits == null ? "" : earningBenefits;
    }

    public void setEarningBenefits(String earningBenefits) {
        this.earningBenefits = earningBenefits;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * The null check is needed because a switch on a null String throws NullPointerException.
     * Matching is exact and case-sensitive: "magazine" yields "杂志", while "Magazine" or any
     * unlisted code yields "".
     */
    public String getItemType() {
        if (contentType == null) {
            return "";
        }
        switch (contentType) {
            case "magazine":
                return "杂志";
            case "course":
                return "课程";
            case "special":
                return "专栏";
            case "listenbook":
                return "听书";
            case "booklist":
                return "书单";
            case "magazinePackage":
                return "杂志合集";
            case "trainingCamp":
                return "训练营";
            default:
                return "";
        }
    }
}
