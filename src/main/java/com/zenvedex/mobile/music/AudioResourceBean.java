/*
 * Holds one playable audio item with id, title, path, cover and descriptive strings, plus
 * references to other items in next and previous. The service reads the path to play and the title
 * and cover for its notification and media session. Parent title, duration and flag getters return
 * an empty string in place of null, while the cover and thumbnail getters may return null.
 */
package com.zenvedex.mobile.music;

import java.util.List;

public class AudioResourceBean {
    /**
     * Id, title and path start as empty strings, but their setters accept null.
     */
    private String resourceId = "";
    private String resourceTitle = "";
    /**
     * Stored and returned as given, with no copy.
     */
    private List<LisenBookBaseBean> source;
    /**
     * Public fields that also have setters; nothing here keeps next and previous consistent with
     * each other.
     */
    public AudioResourceBean next;
    public AudioResourceBean previous;
    private String resourcePath = "";
    private String resourceCover;
    private String resourceThumCover;
    private String flag;
    private String resourceDuration;
    private String resourceParentTitle;

    public String getResourceParentTitle() {
        return resourceParentTitle == null ? "" : resourceParentTitle;
    }

    public void setResourceParentTitle(String resourceParentTitle) {
        this.resourceParentTitle = resourceParentTitle;
    }

    public String getResourceDuration() {
        return resourceDuration == null ? "" : resourceDuration;
    }

    public void setResourceDuration(String resourceDuration) {
        this.resourceDuration = resourceDuration;
    }

    public String getFlag() {
        return flag == null ? "" : flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getResourceCover() {
        return resourceCover;
    }

    public void setResourceCover(String resourceCover) {
        this.resourceCover = resourceCover;
    }

    public String getResourceThumCover() {
        return resourceThumCover;
    }

    public void setResourceThumCover(String resourceThumCover) {
        this.resourceThumCover = resourceThumCover;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setSource(List<LisenBookBaseBean> source) {
        this.source = source;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceTitle() {

        return resourceTitle;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public List<LisenBookBaseBean> getSource() {
        return source;
    }

    public AudioResourceBean getNext() {
        return next;
    }

    public void setNext(AudioResourceBean next) {
        this.next = next;
    }

    public AudioResourceBean getPrevious() {
        return previous;
    }

    public void setPrevious(AudioResourceBean previous) {
        this.previous = previous;
    }

}
