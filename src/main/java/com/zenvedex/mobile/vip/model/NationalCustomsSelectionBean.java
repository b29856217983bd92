/*
 * Model for one listed item: identity, cover, title and author, purchase and free flags, price,
 * tag, goods state, an optional discount and VIP-equity object, plus counters and display text.
 * Getters for docId, cover, title, author and tag turn null into an empty string. Price,
 * latestTitle, contentType, buyCntNm, discount and vipEquity are returned as stored and may be
 * null. ReadGoodBookBean extends this class, so any change to these fields or getters also changes
 * that subclass.
 */
package com.zenvedex.mobile.vip.model;

import com.zenvedex.mobile.music.CountOffBean;
import com.zenvedex.mobile.music.VipEquityBean;

public class NationalCustomsSelectionBean {
    private int total;


    /**
     * Public, so it can be read or written directly as well as through getBuyCntNm.
     */
    public String buyCntNm;

    private String latestTitle;
    private  String contentType;

    private String docId;
    private int buy;
    private String cover;
    private String title;
    private String author;

    private int free;
    private String tag;

    /**
     * Returned as stored, with no empty-string default, unlike the title and cover getters.
     */
    public String getPrice() {
        return price;
    }

    private String price;

    public int getGoodsState() {
        return goodsState;
    }

    public void setGoodsState(int goodsState) {
        this.goodsState = goodsState;
    }

    private int goodsState;

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getTag() {
        // Null becomes an empty string, so a missing tag reads the same as a blank one.
        return tag==null?"":tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
    /**
     * May be null when no discount was supplied; callers must check before reading it.
     */
    private CountOffBean discount;

    public CountOffBean getDiscount() {
        return discount;
    }

    public void setDiscount(CountOffBean discount) {
        this.discount = discount;
    }


    /**
     * Has a getter but no setter in this class, so it keeps whatever value it was given without
     * going through a method.
     */
    private VipEquityBean vipEquity;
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

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public VipEquityBean getVipEquity() {
        return vipEquity;
    }

    public int getBuy() {
        return buy;
    }

    public String getDocId() {
        // Null becomes an empty string, so a missing id never reaches callers as null.
        return docId==null?"":docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getCover() {
        return cover==null?"":cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author==null?"":author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
