/*
 * Holds a banner's title, introduction, type and cover, each set on its own. The title,
 * introduction and type getters return "" for null.
 */
package com.zenvedex.mobile.vip.utils;

public class BannerData {
    private String title;
    private String introcucetion;
    private String type;
    private String cover;

    /**
     * A null title reads as "", so callers can show it without a null check.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntrocucetion() {
        return introcucetion == null ? "" : introcucetion;
    }

    public void setIntrocucetion(String introcucetion) {
        this.introcucetion = introcucetion;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
