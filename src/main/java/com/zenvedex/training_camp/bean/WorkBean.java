/*
 * Serializable container for one assignment, holding a document id, a title and its list of
 * WorkItemBean entries, each read back with a non-null fallback.
 */
package com.zenvedex.training_camp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkBean implements Serializable {
    private String docId;
    private String title;
    private List<WorkItemBean> data;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<WorkItemBean> getData() {
        // The empty list is returned without being stored when data is null, so adding to it does
        // not change this bean; use setData instead.
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<WorkItemBean> data) {
        this.data = data;
    }
}
