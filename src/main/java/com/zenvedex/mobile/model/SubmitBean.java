/*
 * Serializable pair of an access token, read as "" when absent, and a UserInfo that stays null
 * unless it is set.
 */
package com.zenvedex.mobile.model;

import java.io.Serializable;

public class SubmitBean implements Serializable {
    private String access_token;
    private UserInfo userInfo;

    public String getAccess_token() {
        return access_token == null ? "" : access_token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
