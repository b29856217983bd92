/*
 * Extends the listed-item model with an introduction, a duration, a media URL and a small cover,
 * all read-only here and returned without null defaults.
 */
package com.zenvedex.mobile.vip.model;

public class ReadGoodBookBean extends NationalCustomsSelectionBean {

    private String introduction;
    private int duration;
    private String mediaUrl;
    private String miniCover;

    /**
     * Explicit no-argument constructor; it leaves every field at its default (null or 0).
     */
    public ReadGoodBookBean() {

    }

    public String getIntroduction() {
        return introduction;
    }

    public int getDuration() {
        return duration;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMiniCover() {
        return miniCover;
    }
}
