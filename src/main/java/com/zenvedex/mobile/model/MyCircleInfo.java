/*
 * Pairs a new-message flag with the user's circle info.
 */
package com.zenvedex.mobile.model;

import com.zenvedex.mobile.community.bean.UserCircleInfo;

public class MyCircleInfo {
    private boolean hasNewMesage;
    private UserCircleInfo userCircleInfo;

    public boolean isHasNewMesage() {
        return hasNewMesage;
    }

    public UserCircleInfo getUserCircleInfo() {
        // A null field yields a new empty UserCircleInfo on each call, never stored, so edits made
        // to it are lost.
        return userCircleInfo == null ? new UserCircleInfo() : userCircleInfo;
    }
}
