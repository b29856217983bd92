/*
 * Groups magazine issues by month. getList stores an empty list on first access, so it never
 * returns null.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class MagazineAllBean {
    private List<MagazineNumBean> list;

    public List<MagazineNumBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
