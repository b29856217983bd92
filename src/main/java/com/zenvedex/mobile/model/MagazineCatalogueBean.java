/*
 * Entry in a magazine catalogue that can hold further entries of the same type through its own
 * list, forming a tree. It is Serializable, and its string getters return empty strings for
 * missing values.
 */
package com.zenvedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MagazineCatalogueBean implements Serializable {
    private String docId;
    private String title;
    private String cover;
    private String introduction;
    private String shareUrl;
    /**
     * This flag is read as a string. A missing value reads as an empty string, not as "1".
     */
    private String trialRead; // "1" 可试读
    private String column; // 栏目
    private String cnt;
    private String payName;
    /**
     * Defaults to false and changes only through setGroupFirst.
     */
    private boolean groupFirst;
    private List<MagazineCatalogueBean> list;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getIntroduction() {
        return introduction == null ? "" : introduction;
    }

    public String getShareUrl() {
        return shareUrl == null ? "" : shareUrl;
    }

    public String getTrialRead() {
        return trialRead == null ? "" : trialRead;
    }

    public String getColumn() {
        return column == null ? "" : column;
    }

    /**
     * Column, cnt and payName have setters, so they can be changed after loading, while the other
     * strings cannot.
     */
    public void setColumn(String column) {
        this.column = column;
    }

    public String getCnt() {
        return cnt == null ? "" : cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getPayName() {
        return payName == null ? "" : payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public boolean isGroupFirst() {
        return groupFirst;
    }

    public void setGroupFirst(boolean groupFirst) {
        this.groupFirst = groupFirst;
    }

    /**
     * The nested list is created on first access and kept, so children can be added to the
     * returned list directly.
     */
    public List<MagazineCatalogueBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
