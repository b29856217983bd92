/*
 * Sharing and earnings data for a document. Every String getter returns an empty string for null,
 * and getList returns an empty list when no avatars are stored.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class DocIncomeBean {

    private String docId;
    private String shareId;
    private String shareMoney;
    private String shareRatio;
    private String shareType;
    private String earningShared;
    private String earningBenefits;
    /**
     * profitNum and avatars have getters but no setters in this class.
     */
    private int profitNum;
    private List<String> avatars;

    /**
     * Reads shareMoney, not earningBenefits, so it always returns the same text as getShareMoney.
     */
    public String getBenefits() {
        return shareMoney == null ? "" : shareMoney;
    }

    public int getProfitNum() {
        return profitNum;
    }

    /**
     * The fallback is a new list on each call, so anything added to it is not kept in avatars.
     */
    public List<String> getList() {
        return avatars == null ? new ArrayList<>() : avatars;
    }


    public String getEarningShared() {
        return earningShared == null ? "" : earningShared;
    }

    public void setEarningShared(String earningShared) {
        this.earningShared = earningShared;
    }

    public String getEarningBenefits() {
        return earningBenefits == null ? "" : earningBenefits;
    }

    public void setEarningBenefits(String earningBenefits) {
        this.earningBenefits = earningBenefits;
    }

    public String getShareRatio() {
        return shareRatio == null ? "" : shareRatio;
    }

    public void setShareRatio(String shareRatio) {
        this.shareRatio = shareRatio;
    }

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getShareId() {
        return shareId == null ? "" : shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareMoney() {
        return shareMoney == null ? "" : shareMoney;
    }

    public void setShareMoney(String shareMoney) {
        this.shareMoney = shareMoney;
    }

    public String getShareType() {
        return shareType == null ? "" : shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
