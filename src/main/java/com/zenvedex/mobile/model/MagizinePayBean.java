/*
 * Purchase view of a single magazine issue, with its identifiers, price, purchase flag, discount
 * and VIP options. docId, title, price and buy have setters, so those fields can change in place
 * after loading. Strings read as empty when missing, and the VIP list is created on first access
 * and kept.
 */
package com.zenvedex.mobile.model;

import cn.britenor.library.core.bean.VipSubBean;

import com.zenvedex.mobile.music.CountOffBean;
import com.zenvedex.mobile.music.VipEquityBean;

import java.util.ArrayList;
import java.util.List;

public class MagizinePayBean {
    private String docId;
    private String magazineId;
    private String title;
    private String cover;
    private String year;
    private String period;
    private String yearPeriod;
    private String number; // 总刊号
    private String price;
    private int buy;
    private int goodsState;
    private CountOffBean discount;
    private VipEquityBean vipEquity;
    private List<VipSubBean> vipSkus;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getMagazineId() {
        return magazineId == null ? "" : magazineId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getYear() {
        return year == null ? "" : year;
    }

    public String getPeriod() {
        return period == null ? "" : period;
    }

    public String getYearPeriod() {
        return yearPeriod == null ? "" : yearPeriod;
    }

    public String getNumber() {
        return number == null ? "" : number;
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

    /**
     * Only the int flag is updated here; discount and vipEquity stay unchanged.
     */
    public void setBuy(int buy) {
        this.buy = buy;
    }

    public int getGoodsState() {
        return goodsState;
    }

    public CountOffBean getDiscount() {
        // Unlike getVipEquity below, this returns null when no discount was loaded.
        return discount;
    }

    public VipEquityBean getVipEquity() {
        // The fallback is a new object on each call and is not stored, so edits made to it are
        // lost.
        return vipEquity == null ? new VipEquityBean() : vipEquity;
    }

    public List<VipSubBean> getVipSkus() {
        if (vipSkus == null) {
            vipSkus = new ArrayList<>();
        }
        return vipSkus;
    }
}
