/*
 * Read-only holder for a combined search response, with one result page per content category:
 * listen-books, courses, specials, interviews and picture articles. Any getter may return null
 * when that category is absent, so callers check each one before use.
 */
package com.zenvedex.mobile.search.model;

public class SearchAllBean {
    private SearchAllTypePageBean listenbook;
    private SearchAllTypePageBean course;
    private SearchAllTypePageBean special;
    private SearchAllTypePageBean interview;
    private SearchAllTypePageBean contPicture;

    public SearchAllTypePageBean getListenbook() {
        return listenbook;
    }

    public SearchAllTypePageBean getCourse() {
        return course;
    }

    public SearchAllTypePageBean getSpecial() {
        return special;
    }

    public SearchAllTypePageBean getInterview() {
        return interview;
    }

    public SearchAllTypePageBean getContPicture() {
        return contPicture;
    }
}
