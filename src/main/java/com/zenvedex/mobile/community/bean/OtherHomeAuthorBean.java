/*
 * Pairs a CUserBean profile with a UserCircleInfo value. Both getters return null when the field
 * is unset.
 */
package com.zenvedex.mobile.community.bean;

public class OtherHomeAuthorBean {

    private CUserBean user;
    private UserCircleInfo userCircleInfo;

    public CUserBean getUser() {
        return user;
    }

    public void setUser(CUserBean user) {
        this.user = user;
    }

    public UserCircleInfo getUserCircleInfo() {
        return userCircleInfo;
    }

    public void setUserCircleInfo(UserCircleInfo userCircleInfo) {
        this.userCircleInfo = userCircleInfo;
    }
}
