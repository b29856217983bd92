/*
 * Subscription-listing model that adds free, total, buy-count text, latest title, content type and
 * author to the fields it inherits from MagizinePayBean. Only free and author can be set through
 * methods here; total, latestTitle and contentType have getters only, and buyCntNm is also a
 * public field.
 */
package com.zenvedex.mobile.vip.model;

import com.zenvedex.mobile.model.MagizinePayBean;

public class MagazineVipBean extends MagizinePayBean {
     private int free;
     private int total;
     public String buyCntNm;
     private String latestTitle;
     private String contentType;

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getTotal() {
        return total;
    }

    public String getBuyCntNm() {
        return buyCntNm;
    }

    public String getLatestTitle() {
        return latestTitle;
    }

    public String getContentType() {
        return contentType;
    }

    /**author*/
    private String author;

    public String getAuthor() {
        // A null author comes back as an empty string, so callers can bind it to text without a
        // null check.
        return author==null?"":author;
    }

    /**author*/
    public void setAuthor(String author) {
        this.author = author;
    }
}
