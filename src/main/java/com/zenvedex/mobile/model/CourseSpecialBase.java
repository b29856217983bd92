/*
 * Paged response model: the outer class carries paging counters and a list of RecordsBean, and
 * each RecordsBean adds display fields on top of CommonBase. The status label methods read charge
 * state, price, VIP equity, discount and goods state from CommonBase. They combine these with the
 * class-wide dataType and the record's own content type and price suffix, then cache the result in
 * stateInfo. Because dataType is static, a setDataType call on any record changes how every
 * record's label reads.
 */
package com.zenvedex.mobile.model;

import cn.britenor.library.core.bean.VipSubBean;

import com.zenvedex.mobile.music.CommonBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseSpecialBase implements Serializable {

    /**
     * These paging counters are kept as given. Nothing here checks that current stays within pages
     * or that the records list length matches size.
     */
    private int total;
    private int size;
    private int current;
    private int pages;
    /**
     * May be null, and getRecords returns it without a fallback, so callers must check before
     * iterating.
     */
    private List<RecordsBean> records;


    /**
     * Integer codes exposed for callers; nothing in this class reads them.
     */
    public static final int INTERVIEW = 803;
    public static final int SPECIAL = 436;
    public static final int COURSE = 289;
    public static final int LISTENED = 468;
    public static final int LISTENING = 301;

    public static final int UNLISTEN = 300;


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }


    /**
     * One record in the page. Most string getters here fall back to an empty string, but author,
     * latestTitle, buyCntNm, lineationPrice and myDownLoadBean return null when unset.
     */
    public static class RecordsBean extends CommonBase implements Serializable {

        /**
         * 	专题作者 string
         */
        protected String author;


        /**
         * 	浏览数 int
         */
        protected int browseCnt;



        /**
         * 	分享数 int
         */
        protected int shareCnt;



        /**
         * 	评价数 int
         */
        protected int commentCnt;

        /**
         * 	此课程是否已经被点评 boolean
         */
        protected boolean appraised;

        /**
         * 	购买订阅量字符串 string
         */
        protected String buyCntNm;
        /**
         * 	试读 int
         */
        protected int trialRead;
        /**
         * 	购买按钮状态 int
         */
        protected int buy;
        /**
         * 	免费阅读按钮状态 int
         */
        protected int free;

        /**
         * 	已购人数 int
         */
        protected int buyCnt;
        /**
         * 	课程时长 int
         */
        protected int duration;

        /**
         * 	已更新数字 int
         */
        protected int updateCnt;

        /**
         * 	更新到哪标题 string
         */
        protected String latestTitle;

        /**
         * 	商品价格 float
         */
        protected String priceString;
        private String shareUrl;
        private boolean liked;
        private String priceSuffix;
        private String myDownLoadBean;

        /**
         * Returns a new empty list on each call while the field is null, so items added to that
         * returned list are not kept. Call setVipSkus to store a list.
         */
        public List<VipSubBean> getVipSkus() {
            return vipSkus == null ? new ArrayList<>() : vipSkus;
        }

        public void setVipSkus(List<VipSubBean> vipSkus) {
            this.vipSkus = vipSkus;
        }

        private List<VipSubBean> vipSkus;

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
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


        public String getMyDownLoadBean() {
            return myDownLoadBean;
        }

        public void setMyDownLoadBean(String myDownLoadBean) {
            this.myDownLoadBean = myDownLoadBean;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        private String tag;

        public String getTag() {
            return tag == null ? "" : tag;
        }

        private String contentType;

        public String getContentType() {
            return contentType == null ? "" : contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }


        private CataLogBean cataLogBean;

        public CataLogBean getCataLogBean() {
            return cataLogBean;
        }

        public void setCataLogBean(CataLogBean cataLogBean) {
            this.cataLogBean = cataLogBean;
        }


        /**
         * Because this field is static, every RecordsBean shares one value, which starts at 336.
         * The label methods compare it against that literal to choose between the subscribed and
         * the purchased wording. Java serialization does not write static fields, so a
         * deserialized record sees whatever value the class holds at that moment.
         */
        protected static int dataType = 336;

        public int getDataType() {
            return dataType;
        }

        /**
         * Although this is an instance method, it writes the shared static field. Calling it on
         * one record changes getDataType and the status labels of all records.
         */
        public void setDataType(int dataType) {
            RecordsBean.dataType = dataType;
        }

        public String getIntroduction() {
            return introduction == null ? "" : introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getShareCnt() {
            return shareCnt;
        }

        public void setShareCnt(int shareCnt) {
            this.shareCnt = shareCnt;
        }

        public String getLineationPrice() {
            return lineationPrice;
        }

        public void setLineationPrice(String lineationPrice) {
            this.lineationPrice = lineationPrice;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getBrowseCnt() {
            return browseCnt;
        }

        public void setBrowseCnt(int browseCnt) {
            this.browseCnt = browseCnt;
        }

        public int getCommentCnt() {
            return commentCnt;
        }

        public void setCommentCnt(int commentCnt) {
            this.commentCnt = commentCnt;
        }

        public int getTrialRead() {
            return trialRead;
        }

        public void setTrialRead(int trialRead) {
            this.trialRead = trialRead;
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

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getUpdateCnt() {
            return updateCnt;
        }

        public void setUpdateCnt(int updateCnt) {
            this.updateCnt = updateCnt;
        }

        public String getLatestTitle() {
            return latestTitle;
        }

        public void setLatestTitle(String latestTitle) {
            this.latestTitle = latestTitle;
        }

        public boolean isAppraised() {
            return appraised;
        }

        public void setAppraised(boolean appraised) {
            this.appraised = appraised;
        }

        public String getBuyCntNm() {
            return buyCntNm;
        }

        public void setBuyCntNm(String buyCntNm) {
            this.buyCntNm = buyCntNm;
        }

        /**
         * Each call to getStateInfo or getNewStateInfo overwrites this field whenever the charge
         * state is 1, 2 or 3. For any other charge state, the methods return the last stored
         * value, including one set through setStateInfo.
         */
        protected String stateInfo;//付费状态字符串 string
        protected String introduction;
        protected String lineationPrice;

        /**
         * Picks a label by charge state: 1 gives subscribed or purchased wording depending on
         * dataType, 2 gives the free-claim label, and 3 checks price, VIP state and discount in
         * that order. On the paid branch Float.valueOf must parse getPrice(), so a non-numeric
         * price throws NumberFormatException. Example: charge state 3, price "12", a VIP state
         * that is neither 3 nor 4, no discount and content type "special" give "12 读贝" followed by
         * the price suffix.
         */
        public String getStateInfo() {
            if (getChargeState() == 1) { //已购
                stateInfo = dataType != 336 ? "已订阅" : "已购买";
            } else if (getChargeState() == 2) { //免费
                stateInfo = "免费领取";
            } else if (getChargeState() == 3) { //付费
                // The zero-price check runs before the VIP checks, so a free item gets the
                // free-claim label even when its VIP state is 3 or 4.
                if (Float.valueOf(getPrice()) <= 0) {
                    stateInfo = "免费领取";
                } else if (getVipEquity() != null && getVipEquity().getVipState() == 3) {
                    stateInfo = "会员免费";
                } else if (getVipEquity() != null && getVipEquity().getVipState() == 4) {
                    stateInfo = dataType != 336 ? "已订阅" : "已购买";
                } else {
                    // When a discount applies, the discounted price replaces the list price. For
                    // example, a discount price of "9.9" yields "9.9 读贝".
                    if (getDiscount().isDiscount()) {
                        stateInfo = getDiscount().getDiscountPrice() + " 读贝";
                    } else {
                        stateInfo = getPrice() + " 读贝";
                    }
                    // Only the "special" content type gets the suffix. getPriceSuffix returns an
                    // empty string when unset, so in that case nothing visible is appended.
                    if ("special".equals(getContentType())) {
                        stateInfo = stateInfo + getPriceSuffix();
                    }
                }
            }
            return stateInfo == null ? "" : stateInfo;
        }


        /**
         * Works like getStateInfo, except that under charge state 3 it tests goods state 1 first
         * and returns the member-free label before parsing the price. So a zero price with goods
         * state 1 reads member-free instead of free-claim, and a non-numeric price does not throw
         * in that case.
         */
        public String getNewStateInfo() {
            if (getChargeState() == 1) { //已购
                stateInfo = dataType != 336 ? "已订阅" : "已购买";
            } else if (getChargeState() == 2) { //免费
                stateInfo = "免费领取";
            } else if (getChargeState() == 3) { //付费
                if (getGoodsState() == 1) {
                    stateInfo = "会员免费";
                } else if ( Float.valueOf(getPrice()) <= 0) {
                    stateInfo = "免费领取";
                } else if (getVipEquity() != null && getVipEquity().getVipState() == 3) {
                    stateInfo = "会员免费";
                } else if (getVipEquity() != null && getVipEquity().getVipState() == 4) {
                    stateInfo = dataType != 336 ? "已订阅" : "已购买";
                } else {
                    if (getDiscount().isDiscount()) {
                        stateInfo = getDiscount().getDiscountPrice() + " 读贝";
                    } else {
                        stateInfo = getPrice() + " 读贝";
                    }
                    if ("special".equals(getContentType())) {
                        stateInfo = stateInfo + getPriceSuffix();
                    }
                }
            }
            return stateInfo == null ? "" : stateInfo;
        }

        public void setStateInfo(String stateInfo) {
            this.stateInfo = stateInfo;
        }

        public String getPriceString() {
            return priceString == null ? "" : priceString;
        }

        public void setPriceString(String priceString) {
            this.priceString = priceString;
        }
    }
}
