/*
 * Holds a list of homework records; a missing list becomes a stored empty one.
 */
package com.zenvedex.training_camp.bean;

import java.util.ArrayList;
import java.util.List;

public class OtherHomeBean {
    private List<HomeWorkBean> records;

    public List<HomeWorkBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
