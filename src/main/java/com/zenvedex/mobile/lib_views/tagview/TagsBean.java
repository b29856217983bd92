/*
 * Interest tag toggled by TagCloudView.setTags. selected is 1 when chosen and anything else counts
 * as not chosen; each tap there rewrites it in place.
 */
package com.zenvedex.mobile.lib_views.tagview;

public class TagsBean {
    private int tagId;
    private String tagName;
    private int selected; // 1 已选

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName == null ? "" : tagName;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
