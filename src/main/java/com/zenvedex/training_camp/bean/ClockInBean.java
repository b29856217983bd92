/*
 * Holds a clock-in plan: a cover image, learning start and end timestamps, and the list of daily
 * entries.
 */
package com.zenvedex.training_camp.bean;

import java.util.ArrayList;
import java.util.List;

public class ClockInBean {

    private String detailCover;
    private long learnStartDt;
    private long learnEndDt;
    private String docId;

    private List<ClockInItemBean> clockin;

    /**
     * Returns a new empty list when no entries were set, so items added to that result are not
     * kept by this bean.
     */
    public List<ClockInItemBean> getClockInList() {
        return clockin == null ? new ArrayList<>() : clockin;
    }

    public long getLearnStartDt() {
        return learnStartDt;
    }

    public long getLearnEndDt() {
        return learnEndDt;
    }

    public String getCover() {
        return detailCover == null ? "" : detailCover;
    }
}
