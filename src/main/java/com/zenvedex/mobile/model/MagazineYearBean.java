/*
 * Selectable year option. The year text reads as empty when missing, and a check flag is toggled
 * through setCheck.
 */
package com.zenvedex.mobile.model;

public class MagazineYearBean {
    private String year;
    private boolean check;

    public String getYear() {
        return year == null ? "" : year;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
