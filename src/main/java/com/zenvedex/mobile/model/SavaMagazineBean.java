/*
 * Pairs a list of MagazineYearBean with a list of MagazineNumBean. Both getters store an empty
 * list on first read of a null field, so returned lists are kept and never null. The setters
 * replace a list by reference, and null brings back the lazy default.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class SavaMagazineBean {
    private List<MagazineYearBean> years;
    private List<MagazineNumBean> yearContent;

    public List<MagazineYearBean> getYears() {
        if (years == null) {
            years = new ArrayList<>();
        }
        return years;
    }

    public void setYears(List<MagazineYearBean> years) {
        this.years = years;
    }

    public List<MagazineNumBean> getYearContent() {
        if (yearContent == null) {
            yearContent = new ArrayList<>();
        }
        return yearContent;
    }

    public void setYearContent(List<MagazineNumBean> yearContent) {
        this.yearContent = yearContent;
    }
}
