/*
 * Carries one magazine article: its text, pricing, purchase and trial flags, like state, an
 * optional discount and a list of recommended articles. String getters turn missing values into
 * empty strings, so callers can compare or show them without null checks. The like count and liked
 * flag have setters, so a screen can update them in place after a like action.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Magazine article; the whole bean is also handed to the article page as JSON.
 */
public class ArticleBean {
    private String title;
    private String author;
    private String translator;
    private String origin;
    private String publishDt;
    private String readTime;
    private String browseCnt;
    private String content; // 内容html
    private String magazineId;
    private String price;
    private String buy; // "1" 已购
    private String trialRead; // "1" 可试读
    private String likeCnt;
    private boolean liked;
    /**
     * This has a setter but no getter, so its value leaves the bean only when the whole bean is
     * serialized, for example to JSON.
     */
    private String defaultSize;
    private Discount discount;
    private List<ArticleRecommendBean> recommends;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public String getTranslator() {
        return translator == null ? "" : translator;
    }

    public String getOrigin() {
        return origin == null ? "" : origin;
    }

    public String getPublishDt() {
        return publishDt == null ? "" : publishDt;
    }

    public String getReadTime() {
        return readTime == null ? "" : readTime;
    }

    public String getBrowseCnt() {
        return browseCnt == null ? "" : browseCnt;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getMagazineId() {
        return magazineId == null ? "" : magazineId;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getBuy() {
        return buy == null ? "" : buy;
    }

    public String getTrialRead() {
        return trialRead == null ? "" : trialRead;
    }

    public String getLikeCnt() {
        return likeCnt == null ? "" : likeCnt;
    }

    /**
     * The count is a string, so a caller changing it after a like must parse and format it.
     * Nothing here keeps it in step with liked.
     */
    public void setLikeCnt(String likeCnt) {
        this.likeCnt = likeCnt;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setDefaultSize(String defaultSize) {
        this.defaultSize = defaultSize;
    }

    /**
     * Unlike the other getters, this returns null when the response has no discount, so check it
     * before calling isHasDiscount.
     */
    public Discount getDiscount() {
        return discount;
    }

    public List<ArticleRecommendBean> getRecommends() {
        if (recommends == null) {
            recommends = new ArrayList<>();
        }
        return recommends;
    }

    public static class Discount {
        private boolean hasDiscount;
        private String discountPrice;

        public boolean isHasDiscount() {
            return hasDiscount;
        }

        public String getDiscountPrice() {
            return discountPrice == null ? "" : discountPrice;
        }
    }
}
