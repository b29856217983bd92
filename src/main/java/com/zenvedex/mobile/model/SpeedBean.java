/*
 * A titled option with a checked flag, both read-only; title reads "" when unset.
 */
package com.zenvedex.mobile.model;

public class SpeedBean {
    private String title;
    private boolean check;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public boolean isCheck() {
        return check;
    }
}
