/*
 * Describes one magazine issue's contents along with its price, purchase state, discount and VIP
 * options. No getter returns null: strings become empty, lists are created and kept, and discount
 * and vipEquity fall back to new default objects.
 */
package com.zenvedex.mobile.model;

import cn.britenor.library.core.bean.VipSubBean;

import com.zenvedex.mobile.music.CountOffBean;
import com.zenvedex.mobile.music.VipEquityBean;

import java.util.ArrayList;
import java.util.List;

public class MagazineCatalogueAllBean {
    private String magazineId;
    private String year;
    private String period;
    private String number; // 总刊号
    private String price;
    /**
     * This purchase flag is an int, unlike the string flags in CollectDetailBean.
     */
    private int buy;
    private int goodsState;
    private CountOffBean discount;
    private VipEquityBean vipEquity;
    private List<VipSubBean> vipSkus;
    private List<MagazineCatalogueBean> list;

    public String getMagazineId() {
        return magazineId == null ? "" : magazineId;
    }

    public String getYear() {
        return year == null ? "" : year;
    }

    public String getPeriod() {
        return period == null ? "" : period;
    }

    public String getNumber() {
        return number == null ? "" : number;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public int getBuy() {
        return buy;
    }

    public int getGoodsState() {
        return goodsState;
    }

    public CountOffBean getDiscount() {
        // The default is not stored. When discount is missing, each call here and in getVipEquity
        // yields a separate new object, and changes made to it do not persist.
        return discount == null ? new CountOffBean() : discount;
    }

    public VipEquityBean getVipEquity() {
        return vipEquity == null ? new VipEquityBean() : vipEquity;
    }

    public List<VipSubBean> getVipSkus() {
        if (vipSkus == null) {
            vipSkus = new ArrayList<>();
        }
        return vipSkus;
    }

    public List<MagazineCatalogueBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
