/*
 * Carries one classified content item, such as a special, course or listen-book entry, for a
 * multi-type list adapter. Each string getter turns a missing value into an empty string. The
 * discount and vipEquity getters return whatever was stored, which may be null. getItemType
 * derives the adapter's view type from contentType; no view type is stored.
 */
package com.zenvedex.mobile.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.mobile.music.CountOffBean;
import com.zenvedex.mobile.music.VipEquityBean;

public class ClassifyBaseBean implements MultiItemEntity {
    private String docId;
    private String title;
    private String author;
    private String cover;
    private String introduction;
    private String latestTitle;
    private String buyCntNm;
    private String tag;
    private String price;
    private String priceSuffix;
    /**
     * getItemType tests only "special" and "course". Any other value, including null, falls
     * through to type 2.
     */
    private String contentType; // special, course, listenbook
    private int total;
    private int duration; // 秒
    private int chargeState;
    private int goodsState;
    private CountOffBean discount;
    private VipEquityBean vipEquity;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getIntroduction() {
        return introduction == null ? "" : introduction;
    }

    public String getLatestTitle() {
        return latestTitle == null ? "" : latestTitle;
    }

    public String getBuyCntNm() {
        return buyCntNm == null ? "" : buyCntNm;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getPriceSuffix() {
        return priceSuffix == null ? "" : priceSuffix;
    }

    public int getTotal() {
        return total;
    }

    public int getDuration() {
        return duration;
    }

    public int getChargeState() {
        return chargeState;
    }

    public int getGoodsState() {
        return goodsState;
    }

    /**
     * Unlike the string getters, this supplies no default object, so it can return null.
     */
    public CountOffBean getDiscount() {
        return discount;
    }

    public VipEquityBean getVipEquity() {
        return vipEquity;
    }

    /**
     * 0 专栏, 1 课程, 2 听书 (any other content type).
     */
    @Override
    public int getItemType() {
        // The literal is compared first, so a null contentType gives no NullPointerException. For
        // example, both "listenbook" and null reach the final return of 2.
        if ("special".equals(contentType)) {
            return 0;
        } else if ("course".equals(contentType)) {
            return 1;
        }
        return 2;
    }
}
