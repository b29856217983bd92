/*
 * Groups TagsBean items under one tag label. getTag returns an empty string for a missing label,
 * and getList creates and keeps an empty list when none was loaded.
 */
package com.zenvedex.mobile.model;

import com.zenvedex.mobile.lib_views.tagview.TagsBean;

import java.util.ArrayList;
import java.util.List;

public class ManagerFunnyBean {
    private String tag;
    private List<TagsBean> list;

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public List<TagsBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
