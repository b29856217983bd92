/*
 * Read-only counts for a user's circle profile, namely followed users, followers and circles; each
 * is 0 unless set.
 */
package com.zenvedex.mobile.community.bean;

public class UserCircleInfo {
    private int followedCount; // 关注数
    private int followerCount; // 粉丝数
    private int circleCount; // 圈子数

    public int getFollowedCount() {
        return followedCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getCircleCount() {
        return circleCount;
    }
}
