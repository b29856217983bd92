/*
 * Entry in a date-grouped audio list. The view type comes straight from the stored itemType, so
 * date headers, audio rows and empty placeholders all share this one model.
 */
package com.zenvedex.mobile.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GMNLBaseBean implements MultiItemEntity {
    private String docId;
    private String title;
    private int month;
    private int day;
    /**
     * An unset value stays 0, which matches none of the listed types.
     */
    private int itemType; // 11 日期头 10 音频 12 空

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
