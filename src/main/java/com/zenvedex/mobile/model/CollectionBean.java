/*
 * Represents one collected item, which may be an audio lesson, a course, a listen-book or a
 * magazine article, for a multi-type list adapter. Each string getter maps null to an empty
 * string, and getItemType relies on this when it checks the parent title. The view type is not
 * stored; it is derived from contentType and parentTitle on each call.
 */
package com.zenvedex.mobile.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.mobile.music.VipEquityBean;

public class CollectionBean implements MultiItemEntity {
    private String docId;
    private String pid;
    private String title;
    private String author;
    private String parentTitle;
    private String cover;
    private String miniCover;
    private String mediaUrl;
    private String contentType;
    private String totalNm;
    private String collectionTime;
    private String time;
    private String year;
    private String period;
    private String serialNum;
    private int duration; // 秒
    private int chargeState;
    private VipEquityBean vipEquity;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public String getPid() {
        return pid == null ? "" : pid;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public String getParentTitle() {
        return parentTitle == null ? "" : parentTitle;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getMiniCover() {
        return miniCover == null ? "" : miniCover;
    }

    public String getMediaUrl() {
        return mediaUrl == null ? "" : mediaUrl;
    }

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public String getTotalNm() {
        return totalNm == null ? "" : totalNm;
    }

    public String getCollectionTime() {
        return collectionTime == null ? "" : collectionTime;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public String getYear() {
        return year == null ? "" : year;
    }

    public String getPeriod() {
        return period == null ? "" : period;
    }

    public String getSerialNum() {
        return serialNum == null ? "" : serialNum;
    }

    public int getDuration() {
        return duration;
    }

    public int getChargeState() {
        return chargeState;
    }

    /**
     * Returned as stored, so it is null when the value was absent.
     */
    public VipEquityBean getVipEquity() {
        return vipEquity;
    }

    /**
     * 104 is a lesson of a course or special (it has a parent title), 103 a magazine or article, and
     * 102 a listen-book, course or special itself.
     */
    @Override
    public int getItemType() {
        // Reading through getContentType turns a null type into an empty string. That matches none
        // of the tests below and lands in the final 103 branch.
        String type = getContentType();
        if ("course".equals(type) || "special".equals(type)) {
            // A course or special with an empty parentTitle is the item itself and gets 102. With
            // a non-empty parentTitle it is a lesson inside one and gets 104.
            return getParentTitle().isEmpty() ? 102 : 104;
        }
        if ("listenbook".equals(type)) {
            return 102;
        }
        // Every content type not matched above, including unknown ones, is treated as a magazine
        // or article.
        return 103;
    }
}
