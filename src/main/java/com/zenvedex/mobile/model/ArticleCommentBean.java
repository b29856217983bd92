/*
 * Holds one page of comments with its paging numbers and two comment lists. Each list is created
 * empty on first read, so callers can iterate without a null check.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of comments: magazine and article replies carry them in list, course replies in records.
 */
public class ArticleCommentBean {
    private int current;
    private int total;
    private int totalCnt;
    private int share;
    private List<ArticleCommentContent> list;
    private List<ArticleCommentContent> records;

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public int getShare() {
        return share;
    }

    public List<ArticleCommentContent> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Reading a missing list puts an empty one in the field, so later reads return the same object
     * and anything added to it stays.
     */
    public List<ArticleCommentContent> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
