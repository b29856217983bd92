/*
 * Describes a collection with its title, cover, price, purchase flags and the magazine issues in
 * records. Each string getter returns an empty string for a missing value, and getRecords creates
 * and keeps an empty list when none was loaded.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class CollectDetailBean {
    private String title;
    private String cover;
    private String price;
    /**
     * This flag is a string, so it must match "1" exactly. A missing flag reads as an empty
     * string, never as "1".
     */
    private String buy; // "1" 已购
    private String singleBuy; // "1" 已单独购买
    private int total;
    private List<MagizinePayBean> records;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getBuy() {
        return buy == null ? "" : buy;
    }

    public String getSingleBuy() {
        return singleBuy == null ? "" : singleBuy;
    }

    public int getTotal() {
        return total;
    }

    public List<MagizinePayBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
