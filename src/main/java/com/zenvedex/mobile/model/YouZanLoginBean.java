/*
 * Serializable holder for a cookie key, a cookie value and an open id. Each getter turns a null
 * field into an empty string, so callers never receive null.
 */
package com.zenvedex.mobile.model;

import java.io.Serializable;

public class YouZanLoginBean implements Serializable {

    private String cookieKey;
    private String cookieValue;
    private String yzOpenId;

    public String getCookieKey() {
        // An unset field and one set to null both read back as "", so the getters cannot show
        // whether a value was ever assigned.
        return cookieKey==null?"":cookieKey;
    }

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public String getCookieValue() {
        return cookieValue==null?"":cookieValue;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }

    public String getYzOpenId() {
        return yzOpenId==null?"":yzOpenId;
    }

    public void setYzOpenId(String yzOpenId) {
        this.yzOpenId = yzOpenId;
    }
}
