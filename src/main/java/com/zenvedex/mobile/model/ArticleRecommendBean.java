/*
 * Holds one recommended article reference: ids, title, cover, year and period. Each getter returns
 * an empty string when the response left that field out.
 */
package com.zenvedex.mobile.model;

public class ArticleRecommendBean {
    private String docId;
    private String magazineId;
    private String title;
    private String cover;
    private String year;
    private String period;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public String getMagazineId() {
        return magazineId == null ? "" : magazineId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getYear() {
        return year == null ? "" : year;
    }

    public String getPeriod() {
        return period == null ? "" : period;
    }
}
