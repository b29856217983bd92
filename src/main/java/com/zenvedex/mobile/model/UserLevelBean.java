/*
 * Groups a user's LevelBean, reading-time stats and UserInfo. No getter substitutes a default, so
 * each may return null and callers must check.
 */
package com.zenvedex.mobile.model;

public class UserLevelBean {
    private LevelBean integral;
    private ReadTimeNetBean readTime;
    private UserInfo userInfo;

    public LevelBean getIntegral() {
        return integral;
    }

    public void setIntegral(LevelBean integral) {
        this.integral = integral;
    }

    public ReadTimeNetBean getReadTime() {
        return readTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
