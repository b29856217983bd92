/*
 * Page of listen-book entries with the overall total count. getRecords stores an empty list on
 * first access instead of returning null.
 */
package com.zenvedex.mobile.model;

import com.zenvedex.mobile.music.LisenBookBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ListenBookBean {
    private int total;
    private List<LisenBookBaseBean> records;

    public int getTotal() {
        return total;
    }

    public List<LisenBookBaseBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
