/*
 * One page of search results for a single content type. Only contentType and records can be read
 * from outside.
 */
package com.zenvedex.mobile.search.model;

import java.util.ArrayList;
import java.util.List;

public class SearchAllTypePageBean {
    private String q;
    private int pages;
    private int current;
    private int size;
    private int total;
    private String contentType;
    private List<SearchAllTypeBean> records;

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    /**
     * When records is null, a new empty list is returned each time, so adding to it does not
     * change this bean.
     */
    public List<SearchAllTypeBean> getRecords() {
        return records == null ? new ArrayList<>() : records;
    }
}
