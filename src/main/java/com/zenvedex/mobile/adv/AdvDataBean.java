/*
 * Holds one advertisement for the splash screen: display duration, image URL, a picture-downloaded
 * flag, and the link, doc id, content type, article id and buy value used to route a tap.
 * getContentType and getArticleId return an empty string instead of null.
 */
package com.zenvedex.mobile.adv;

import java.io.Serializable;
import java.util.Objects;

public class AdvDataBean implements Serializable {

    /**
     * A fixed version id lets serialized instances read back while their fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private int duration;
    private String imageUrl;
    private boolean IsPicDownloaded;
    private String link;
    private String docId;
    private String contentType;
    private String articleId;
    private int buy;

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean getIsPicDownloaded() {
        return IsPicDownloaded;
    }

    public void setIsPicDownloaded(boolean isPicDownloaded) {
        IsPicDownloaded = isPicDownloaded;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * Leaves out content type, article id and buy.
     */
    @Override
    public String toString() {
        return "AdvDataBean{" +
                "duration=" + duration +
                ", imageUrl='" + imageUrl + '\'' +
                ", IsPicDownloaded=" + IsPicDownloaded +
                ", link='" + link + '\'' +
                ", docId='" + docId + '\'' +
                '}';
    }

    /**
     * Equality ignores content type, article id and buy, so two ads that differ only in those
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdvDataBean)) return false;
        AdvDataBean that = (AdvDataBean) o;
        return getDuration() == that.getDuration() &&
                IsPicDownloaded == that.IsPicDownloaded &&
                Objects.equals(getImageUrl(), that.getImageUrl()) &&
                Objects.equals(getLink(), that.getLink()) &&
                Objects.equals(getDocId(), that.getDocId());
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(getDuration(), getImageUrl(), IsPicDownloaded, getLink(), getDocId());
    }

    public String getArticleId() {
        return articleId==null?"":articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }
}
