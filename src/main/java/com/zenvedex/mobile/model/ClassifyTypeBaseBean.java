/*
 * One classification category: an int id and a name that reads as empty when absent.
 */
package com.zenvedex.mobile.model;

public class ClassifyTypeBaseBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }
}
