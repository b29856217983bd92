/*
 * Serializable tag with an id and a name; getName gives an empty string in place of a null name.
 */
package com.zenvedex.mobile.community.bean;

import java.io.Serializable;

public class CTagBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }
}
