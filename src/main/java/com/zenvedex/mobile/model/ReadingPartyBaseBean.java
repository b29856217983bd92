/*
 * One reading-party entry: id, title, cover, introduction, like and browse counts and a music
 * flag. No field has a setter; String getters turn null into "", and the counts and flag default
 * to 0 and false.
 */
package com.zenvedex.mobile.model;

public class ReadingPartyBaseBean {
    private String docId;
    private String title;
    private String cover;
    private String introduction;
    private int likeCnt;
    private int browseCnt;
    private boolean music;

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

    public int getLikeCnt() {
        return likeCnt;
    }

    public int getBrowseCnt() {
        return browseCnt;
    }

    public boolean isMusic() {
        return music;
    }
}
