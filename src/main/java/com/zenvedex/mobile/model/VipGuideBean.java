/*
 * Holds a link type string, "" when absent.
 */
package com.zenvedex.mobile.model;

public class VipGuideBean {
    private String linkType;

    public String getLinkType() {
        return linkType == null ? "" : linkType;
    }
}
