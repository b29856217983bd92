/*
 * Wraps a list of VipSubBean records. getRecords creates and keeps an empty list on first access,
 * so iterating it never needs a null check.
 */
package com.zenvedex.mobile.model;

import cn.britenor.library.core.bean.VipSubBean;

import java.util.ArrayList;
import java.util.List;

public class CollocationBean {
    private List<VipSubBean> records;

    public List<VipSubBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
