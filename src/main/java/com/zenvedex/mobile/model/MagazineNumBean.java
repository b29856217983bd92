/*
 * Holds one month and the magazine issues listed for it. getList stores an empty list on first
 * access, so callers can iterate without a null check.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class MagazineNumBean {
    private int month;
    private List<MagizinePayBean> list;

    public int getMonth() {
        return month;
    }

    public List<MagizinePayBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
