/*
 * Holds a list of community records; getRecords creates and keeps an empty list when none was set,
 * so callers never receive null.
 */
package com.zenvedex.mobile.circles.bean;

import com.zenvedex.mobile.community.bean.CommunityBean;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleBean {
    private List<CommunityBean> records;

    public List<CommunityBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
