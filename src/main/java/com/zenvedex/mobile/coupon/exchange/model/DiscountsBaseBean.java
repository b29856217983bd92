/*
 * Holds one content item (cover, title, pricing text and purchase counters) and tells a multi-type
 * BaseQuickAdapter which row layout to use. getItemType maps the contentType string onto the int
 * constants declared partway down the class, with DEFAULT for anything else. Every getter that
 * reads its own String field turns null into "", so callers never get null from them. The tag and
 * small-title getters read through the optional trainingCampData and give "" or 0 when it is
 * absent. vipEquity is the one field returned as stored, with no null substitute.
 */
package com.zenvedex.mobile.coupon.exchange.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.mobile.model.TCOtherMsgBean;
import com.zenvedex.mobile.music.VipEquityBean;

public class DiscountsBaseBean  implements MultiItemEntity {
    private String cover;
    private String title;
    private String docId;
    private String contentType;
    private String author;
    private String introduction;
    /**
     * int counters such as total, updateCnt and buyCnt read 0 when never set, and their getters
     * return them unchanged.
     */
    private int total;
    private String totalNm;
    private String latestTitle;
    private int updateCnt;
    /**
     * Has a getter but no setter, and getVipEquity returns it as is, so callers must handle null.
     */
    private VipEquityBean vipEquity;
    private String price;
    private String priceString;
    private String priceSuffix;
    private String buyCntNm;
    private String durationNm;
    private int buyCnt;
    private int free;
    private int buy;
    private int chargeState;
    private String chargeType;
    private String yearPeriod;
    private String numberNm;
    /**
     * Has no getter or setter of its own; only the four tag and small-title getters at the end
     * read it, and each checks it for null first.
     */
    private TCOtherMsgBean trainingCampData;//训练营的额外信息



    /**
     * Follows the pattern of every String field getter here: a null field comes back as "" instead
     * of null.
     */
    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * Callers get "" for a null contentType, while getItemType compares against the raw field;
     * both cases end in DEFAULT.
     */
    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getLatestTitle() {
        return latestTitle == null ? "" : latestTitle;
    }

    public void setLatestTitle(String latestTitle) {
        this.latestTitle = latestTitle;
    }

    public int getUpdateCnt() {
        return updateCnt;
    }

    public void setUpdateCnt(int updateCnt) {
        this.updateCnt = updateCnt;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getBuyCntNm() {
        return buyCntNm == null ? "" : buyCntNm;
    }

    public void setBuyCntNm(String buyCntNm) {
        this.buyCntNm = buyCntNm;
    }

    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public String getChargeType() {
        return chargeType == null ? "" : chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public int getBuyCnt() {
        return buyCnt;
    }

    public void setBuyCnt(int buyCnt) {
        this.buyCnt = buyCnt;
    }

    public String getPriceSuffix() {
        return priceSuffix == null ? "" : priceSuffix;
    }

    public void setPriceSuffix(String priceSuffix) {
        this.priceSuffix = priceSuffix;
    }

    public String getPriceString() {
        return priceString == null ? "" : priceString;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    public String getTotalNm() {
        return totalNm == null ? "" : totalNm;
    }

    public void setTotalNm(String totalNm) {
        this.totalNm = totalNm;
    }

    /**
     * Row types returned by getItemType: 0 to 5 stand for the six recognised contentType strings,
     * and DEFAULT, 103, covers everything else.
     */
    public static final int SPECIAL_COLUMN = 0;//专栏
    public static final int COURSE = 1;//课程
    public static final int LISTEN_BOOK = 2;//听书
    public static final int MAGAZINE = 3;//杂志
    public static final int BOOKLIST = 4;//书单
    public static final int TRAINING_CAMP = 5;//训练营
    public static final int DEFAULT = 103;//其他类型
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

    public String getIntroduction() {
        return introduction == null ? "" : introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDurationNm() {
        return durationNm == null ? "" : durationNm;
    }

    public void setDurationNm(String durationNm) {
        this.durationNm = durationNm;
    }

    public String getYearPeriod() {
        return yearPeriod == null ? "" : yearPeriod;
    }

    public void setYearPeriod(String yearPeriod) {
        this.yearPeriod = yearPeriod;
    }

    public String getNumberNm() {
        return numberNm == null ? "" : numberNm;
    }

    public void setNumberNm(String numberNm) {
        this.numberNm = numberNm;
    }

    /**
     * Compares fixed literals against contentType, so a null field matches nothing and gives
     * DEFAULT; the match is case-sensitive, so "course" gives COURSE, 1, while "Course" gives
     * DEFAULT, 103.
     */
    @Override
    public int getItemType() {
        if ("special".equals(contentType))
            return SPECIAL_COLUMN;
        else if ("course".equals(contentType))
            return COURSE;
        else if ("magazine".equals(contentType))
            return MAGAZINE;
        else if ("booklist".equals(contentType))
            return BOOKLIST;
        else if ("listenbook".equals(contentType))
            return LISTEN_BOOK;
        else if ("trainingCamp".equals(contentType)) {
            return TRAINING_CAMP;
        } else {
            return DEFAULT;
        }
    }

    public VipEquityBean getVipEquity() {
        return vipEquity;
    }

    /**
     * Each of these four delegates to trainingCampData when it is present; otherwise the String
     * ones return "".
     */
    public String getTagShowTypeString() {
        return trainingCampData==null?"":trainingCampData.getTagShowTypeString();
    }

    public String getTagShowTypeDescString() {
        return trainingCampData==null ? "" : trainingCampData.getTagShowTypeDescString();
    }

    public String getSmallTitle() {
        return trainingCampData==null ? "" : trainingCampData.getSmallTitle();
    }

    /**
     * 0 is the value an item without trainingCampData reports.
     */
    public int getTagShowType() {
        return trainingCampData==null ? 0 : trainingCampData.getTagShowType();
    }
}
