/*
 * Holds a page of community records. getRecords creates and keeps an empty list on first access
 * when none was loaded, so it never returns null.
 */
package com.zenvedex.mobile.model;

import com.zenvedex.mobile.community.bean.CommunityBean;

import java.util.ArrayList;
import java.util.List;

public class CircleHomeBean {
    private List<CommunityBean> records;

    public List<CommunityBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
