/*
 * List of SolicitContributionsBaseBean records; getRecords stores an empty list when none is set,
 * so it never returns null.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class SolicitContributionsBean {
    private List<SolicitContributionsBaseBean> records;

    public List<SolicitContributionsBaseBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
