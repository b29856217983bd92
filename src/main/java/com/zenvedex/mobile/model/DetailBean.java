/*
 * Detail model for one item that holds descriptive text, counts, pricing and access-state fields
 * with plain accessors. Most string getters convert null to an empty string, and getVipSkus falls
 * back to an empty list. However, getVipEquity, getDiscount, getPrice and getLineationPrice return
 * null when unset. The class carries the same kinds of inputs that the RecordsBean status labels
 * use, such as chargeState, vipEquity, goodsState, contentType and priceSuffix, but computes no
 * label itself.
 */
package com.zenvedex.mobile.model;

import cn.britenor.library.core.bean.VipSubBean;

import com.zenvedex.mobile.music.CountOffBean;
import com.zenvedex.mobile.music.VipEquityBean;

import java.util.ArrayList;
import java.util.List;

public class DetailBean {
    private String docId;//期刊id
    private String title;//名称
    private String author;//作者
    private int buy;//购买
    private int free;//免费
    private String latestTitle;//最新期刊名称
    private String cover;//封面
    private String content;//摘要
    /**
     * total and updateCnt are independent counts, and nothing here keeps updateCnt at or below
     * total.
     */
    private int total;//期数
    private int updateCnt;//已更新
    private boolean appraised;//是否评价
    private String buyCntNm;//购买数
    /**
     * Charge state code, which reads 0 until set; this class defines no constants for its values.
     */
    private int chargeState;
    private VipEquityBean vipEquity;
    private String priceString;//商品价格 float
    private String contentType;//商品类型
    private String price;//价格 float
    private String readTime;//最后阅读记录时间
    private String browseCntNm;//浏览数
    /**
     * Has a getter but no setter. The getter returns null when the field was never filled, unlike
     * the fallback in CoverSelectBean.
     */
    private CountOffBean discount;
    private String lineationPrice;//划线价格
    private String totalNm;
    private String introduction;
    private boolean isShow;
    private String publishTime;
    private String priceSuffix;
    private String shareUrl;
    private List<VipSubBean> vipSkus;
    /**
     * Has only a reader, isLiked, which returns false until the field is filled.
     */
    private boolean liked;
    /**
     * Goods state code that defaults to 0. In the RecordsBean label logic, a same-named value of 1
     * is what selects the member-free label.
     */
    private int goodsState;

    public boolean isLiked() {
        return liked;
    }

    /**
     * Returns the stored reference or null, so callers must null-check before reading the VIP
     * state.
     */
    public VipEquityBean getVipEquity() {
        return vipEquity;
    }

    public String getPublishTime() {
        return publishTime == null ? "" : publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getPriceSuffix() {
        return priceSuffix == null ? "" : priceSuffix;
    }

    public void setPriceSuffix(String priceSuffix) {
        this.priceSuffix = priceSuffix;
    }

    public String getShareUrl() {
        return shareUrl == null ? "" : shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getIntroduction() {
        return introduction == null ? "" : introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public CountOffBean getDiscount() {
        return discount;
    }

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Returns the price text as stored, possibly null. Parsing it with Float.valueOf needs a
     * numeric string.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLineationPrice() {
        return lineationPrice;
    }

    public void setLineationPrice(String lineationPrice) {
        this.lineationPrice = lineationPrice;
    }

    public String getTotalNm() {
        return totalNm == null ? "" : totalNm;
    }

    public void setTotalNm(String totalNm) {
        this.totalNm = totalNm;
    }

    public String getBrowseCntNm() {
        return browseCntNm == null ? "" : browseCntNm;
    }

    public void setBrowseCntNm(String browseCntNm) {
        this.browseCntNm = browseCntNm;
    }

    public String getPriceString() {
        return priceString == null ? "" : priceString;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public String getLatestTitle() {
        return latestTitle == null ? "" : latestTitle;
    }

    public void setLatestTitle(String latestTitle) {
        this.latestTitle = latestTitle;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public String getBuyCntNm() {
        return buyCntNm == null ? "" : buyCntNm;
    }

    public void setBuyCntNm(String buyCntNm) {
        this.buyCntNm = buyCntNm;
    }

    /**
     * Returns a new empty list on each call while the field is null, so items added to that result
     * are not stored.
     */
    public List<VipSubBean> getVipSkus() {
        return vipSkus == null ? new ArrayList<>() : vipSkus;
    }

    public void setVipSkus(List<VipSubBean> vipSkus) {
        this.vipSkus = vipSkus;
    }

    public void setVipEquity(VipEquityBean vipEquity) {
        this.vipEquity = vipEquity;
    }

    public int getGoodsState() {
        return goodsState;
    }

    public void setGoodsState(int goodsState) {
        this.goodsState = goodsState;
    }
}
