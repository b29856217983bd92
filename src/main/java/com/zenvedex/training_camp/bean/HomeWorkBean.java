/*
 * Holds one published homework: its poster, publish time, tag and items. getData swaps a missing
 * list for a new empty one kept in the field, so later calls return that same list and items added
 * to it remain.
 */
package com.zenvedex.training_camp.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkBean {
    private UserBean user;
    private String publishDt;
    private String tag;
    private List<HomeWorkItemBean> data;

    public UserBean getUser() {
        return user;
    }

    public String getPublishDt() {
        return publishDt == null ? "" : publishDt;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public List<HomeWorkItemBean> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * user itself may be null, while nickname and avatar read as "".
     */
    public static class UserBean {
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname == null ? "" : nickname;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }
    }
}
