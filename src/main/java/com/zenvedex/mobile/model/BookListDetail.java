/*
 * Holds a book list's detail together with its catalog of entries. Each entry carries media links,
 * price and sale texts, duration, purchase, free and charge flags, plus discount and VIP equity
 * objects. String getters return empty strings for missing fields and the catalog is created empty
 * on first read. The two nested object getters fall back to default-constructed beans, so callers
 * can read them without null checks.
 */
package com.zenvedex.mobile.model;

import com.zenvedex.mobile.music.CountOffBean;
import com.zenvedex.mobile.music.VipEquityBean;

import java.util.ArrayList;
import java.util.List;

public class BookListDetail {
    private DetailBean detail;
    private List<CatalogsBean> catalogs;

    /**
     * No fallback here: a response without detail gives null.
     */
    public DetailBean getDetail() {
        return detail;
    }

    public List<CatalogsBean> getCatalogs() {
        if (catalogs == null) {
            catalogs = new ArrayList<>();
        }
        return catalogs;
    }

    public static class CatalogsBean {
        private String docId;
        private String title;
        private String cover;
        private String miniCover;
        private String mediaUrl;
        private String introduction;
        private String contentType;
        private String price;
        private String priceInfo;
        private String stateInfo;
        private String tag;
        private int duration; // 秒
        private int buy;
        private int free;
        private int goodsState;
        private int chargeState;
        private CountOffBean discount;
        private VipEquityBean vipEquity;

        public String getDocId() {
            return docId == null ? "" : docId;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getMiniCover() {
            return miniCover == null ? "" : miniCover;
        }

        public String getMediaUrl() {
            return mediaUrl == null ? "" : mediaUrl;
        }

        public String getIntroduction() {
            return introduction == null ? "" : introduction;
        }

        public String getContentType() {
            return contentType == null ? "" : contentType;
        }

        public String getPrice() {
            return price == null ? "" : price;
        }

        public String getPriceInfo() {
            return priceInfo == null ? "" : priceInfo;
        }

        public String getStateInfo() {
            return stateInfo == null ? "" : stateInfo;
        }

        public String getTag() {
            return tag == null ? "" : tag;
        }

        public int getDuration() {
            return duration;
        }

        public int getBuy() {
            return buy;
        }

        public int getFree() {
            return free;
        }

        public int getGoodsState() {
            return goodsState;
        }

        public int getChargeState() {
            return chargeState;
        }

        /**
         * This is the entry's only setter, so charge state is the one field a caller can change
         * after parsing.
         */
        public void setChargeState(int chargeState) {
            this.chargeState = chargeState;
        }

        /**
         * When the discount is missing, each call builds a new CountOffBean that is not stored.
         * Changes to the returned object are lost, and two calls return different instances.
         * getVipEquity works the same way.
         */
        public CountOffBean getDiscount() {
            return discount == null ? new CountOffBean() : discount;
        }

        public VipEquityBean getVipEquity() {
            return vipEquity == null ? new VipEquityBean() : vipEquity;
        }
    }
}
