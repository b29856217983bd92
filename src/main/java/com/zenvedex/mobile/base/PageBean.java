package com.zenvedex.mobile.base;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list answer: records of the page, the page number, the total count of
 * records.
 */
public class PageBean<T> {
    private List<T> records;
    private int current;
    private int total;

    public List<T> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
