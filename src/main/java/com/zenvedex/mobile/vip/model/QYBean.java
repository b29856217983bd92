/*
 * Holds the name and introduction of one item, read-only; a null field reads as "".
 */
package com.zenvedex.mobile.vip.model;

public class QYBean {
    private String name;
    private String introduction;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getIntroduction() {
        return introduction == null ? "" : introduction;
    }
}
