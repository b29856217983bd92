/*
 * Wraps a page of editor Q&A entries. getRecords creates and keeps an empty list on first access,
 * so it never returns null.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class EditorFAQBean {
    private List<EditorFAQBaseBean> records;

    public List<EditorFAQBaseBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
