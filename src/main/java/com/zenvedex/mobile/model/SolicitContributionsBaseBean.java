/*
 * One contribution-call entry with id, title, cover, introduction and an inSolicit flag. All are
 * read-only; String getters return "" for null and inSolicit is false when absent.
 */
package com.zenvedex.mobile.model;

public class SolicitContributionsBaseBean {
    private String docId;
    private String title;
    private String cover;
    private String introduction;
    private boolean inSolicit;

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

    public boolean isInSolicit() {
        return inSolicit;
    }
}
