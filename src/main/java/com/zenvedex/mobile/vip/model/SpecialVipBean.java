/*
 * Plain model for one item in the VIP monthly-privilege module: identity, pricing text, purchase,
 * free and charge state, counts, cover images, an optional discount and VIP-equity object, and
 * display strings. Every field has a plain getter and setter and there is no other logic. Only
 * getTag and getLatestTitle substitute an empty string for null; every other getter returns the
 * field as stored, so String and object fields may be null.
 */
package com.zenvedex.mobile.vip.model;

import com.zenvedex.mobile.music.CountOffBean;
import com.zenvedex.mobile.music.VipEquityBean;

/**VIP月订阅特权模块的模板*/
public class SpecialVipBean {
    private String docId;
    private String contentType;

    private  String price;

    private String title;

    private String author;

    private String cover;

    private int buy;

    private int free;

    /**
     * Numeric count; buyCntNm holds the ready-made sentence for display, so the two are stored and
     * set separately.
     */
    private int buyCnt;

    private String introduction;

    private int total;

    private String miniCover;

    private String chargeType;

    private CountOffBean discount;

    private VipEquityBean vipEquity;

    /**阅读（听）人数*/
    private int readCnt;

    private String tag;
    /**
     * Integer code with no meaning assigned in this class; it is only stored and returned.
     */
    private int goodsState;
    /**最新一期的标题*/
    private String latestTitle;
    /**是否更新了*/
    private int updateCnt;
    /**是否评价*/
    private boolean appraised;


    /**价格显示，括号内的文字*/
    private String priceSuffix;



    /**{价格},priceString默认是price*/
    private String priceString;

    /**充值状态 0：进行中或维护中 1：已充值 2:结束*/
    private int chargeState;

    /**"获取条件：聚合页订阅 4篇"*/
    private String totalNm;
    /**'已有228位读者读到'*/
    private String buyCntNm;




    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getBuyCnt() {
        return buyCnt;
    }

    public void setBuyCnt(int buyCnt) {
        this.buyCnt = buyCnt;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMiniCover() {
        return miniCover;
    }

    public void setMiniCover(String miniCover) {
        this.miniCover = miniCover;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public CountOffBean getDiscount() {
        return discount;
    }

    public void setDiscount(CountOffBean discount) {
        this.discount = discount;
    }

    public VipEquityBean getVipEquity() {
        return vipEquity;
    }

    public void setVipEquity(VipEquityBean vipEquity) {
        this.vipEquity = vipEquity;
    }

    public int getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(int readCnt) {
        this.readCnt = readCnt;
    }

    public int getGoodsState() {
        return goodsState;
    }

    public void setGoodsState(int goodsState) {
        this.goodsState = goodsState;
    }

    public int getUpdateCnt() {
        return updateCnt;
    }

    public void setUpdateCnt(int updateCnt) {
        this.updateCnt = updateCnt;
    }

    public boolean isAppraised() {
        return appraised;
    }

    public void setAppraised(boolean appraised) {
        this.appraised = appraised;
    }

    public String getPriceSuffix() {
        return priceSuffix;
    }

    public void setPriceSuffix(String priceSuffix) {
        this.priceSuffix = priceSuffix;
    }

    /**
     * Returned exactly as stored; this getter itself does not fall back to price when the field is
     * null.
     */
    public String getPriceString() {
        return priceString;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    /**
     * Expected to hold 0, 1 or 2 as the field comment lists, but the setter accepts any int.
     */
    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public String getBuyCntNm() {
        return buyCntNm;
    }

    public void setBuyCntNm(String buyCntNm) {
        this.buyCntNm = buyCntNm;
    }

    public String getTotalNm() {
        return totalNm;
    }

    public void setTotalNm(String totalNm) {
        this.totalNm = totalNm;
    }


    public String getTag() {
        // Null becomes an empty string; getTag and getLatestTitle are the only getters here with
        // that default.
        return tag==null?"":tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLatestTitle() {
        return latestTitle==null?"":latestTitle;
    }

    public void setLatestTitle(String latestTitle) {
        this.latestTitle = latestTitle;
    }


}
