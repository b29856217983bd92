/*
 * Wraps the list of classification categories. getRecords replaces a missing list with an empty
 * one and keeps it.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class ClassifyTypeBean {
    private List<ClassifyTypeBaseBean> records;

    public List<ClassifyTypeBaseBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
