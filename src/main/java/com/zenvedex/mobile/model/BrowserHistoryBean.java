/*
 * Holds one row of a browsing-history list that mixes date header rows and record rows. The
 * adapter library reads getItemType to pick each row's layout. Record rows carry a name, ids,
 * browse time and a date group text.
 */
package com.zenvedex.mobile.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BrowserHistoryBean implements MultiItemEntity {
    private String name;
    private String docId;
    private String magazineId;
    private String browseTime; // 毫秒
    private String time; // 日期分组
    private String flag;
    private int where;
    private int type; // 0 日期 1 记录

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getMagazineId() {
        return magazineId == null ? "" : magazineId;
    }

    public void setMagazineId(String magazineId) {
        this.magazineId = magazineId;
    }

    public String getBrowseTime() {
        return browseTime == null ? "" : browseTime;
    }

    public void setBrowseTime(String browseTime) {
        this.browseTime = browseTime;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFlag() {
        return flag == null ? "" : flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getWhere() {
        return where;
    }

    public void setWhere(int where) {
        this.where = where;
    }

    /**
     * The type has no getter other than getItemType and starts at 0, so a bean that never gets
     * setType shows as a date row, not a record.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
