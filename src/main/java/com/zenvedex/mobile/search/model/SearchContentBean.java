package com.zenvedex.mobile.search.model;

import java.util.ArrayList;
import java.util.List;

public class SearchContentBean {
    private String contentType;
    private int total;
    private List<SearchResultContentBean> records;

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public int getTotal() {
        return total;
    }

    public List<SearchResultContentBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
