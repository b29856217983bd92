package com.zenvedex.mobile.base;

/**
 * Paged answer whose records field is itself the type parameter, usually a List.
 */
public class BaseDateBean<T> {
    private T records;
    private int current;
    private int total;

    public T getRecords() {
        return records;
    }

    public void setRecords(T records) {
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
