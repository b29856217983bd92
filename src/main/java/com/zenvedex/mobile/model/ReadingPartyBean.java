/*
 * A page of ReadingPartyBaseBean records plus an updated count.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class ReadingPartyBean {
    private int updatedCnt;
    private List<ReadingPartyBaseBean> records;

    public int getUpdatedCnt() {
        return updatedCnt;
    }

    public List<ReadingPartyBaseBean> getRecords() {
        // A null list is replaced by a stored empty one, so the result is never null.
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
