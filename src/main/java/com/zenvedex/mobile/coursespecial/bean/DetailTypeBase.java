/*
 * Integer codes for detail-list section types, compared with each row's item type to pick the
 * highlighted tab.
 */
package com.zenvedex.mobile.coursespecial.bean;

public class DetailTypeBase {

    public static final int CONTENT = 789;

    public static final int DIRECTORY = 288;

    public static final int COMMENT = 167;


    public static final int COUNT_OFF = 654;
    public static final int COMMENT_EMPTY = 985;
}
