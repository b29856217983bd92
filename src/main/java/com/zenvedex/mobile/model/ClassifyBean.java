/*
 * Wraps a page of classified content items. getRecords stores an empty list on first access, so it
 * never returns null.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class ClassifyBean {
    private List<ClassifyBaseBean> records;

    public List<ClassifyBaseBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
