/*
 * Topic entry shown by TagCloudView.setCollects; getters return empty strings for null fields, and
 * only the title can be set.
 */
package com.zenvedex.mobile.lib_views.tagview;

public class FindCollectionBean {
    private String docId;
    private String title;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
