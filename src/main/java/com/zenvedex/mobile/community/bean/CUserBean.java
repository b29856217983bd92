/*
 * Serializable user profile read from JSON, holding id, nickname, avatar, signature, follow flag
 * and two timestamps. String getters turn null into "" so callers can pass them straight to views,
 * and numeric fields stay 0 when the key is absent.
 */
package com.zenvedex.mobile.community.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CUserBean implements Serializable {

    private int userId;
    private String nickname;
    /**
     * Bound explicitly to the JSON key "avatar".
     */
    @SerializedName("avatar")
    private String avatar;
    private long followedTime;
    private boolean following;
    private String signature;
    private long joinTime;

    public int getUserId() {
        // A userId of 0 means no user. TrendBean.canJump and TrendCommentBean.canJump test for
        // this value.
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getFollowedTime() {
        return followedTime;
    }

    public void setFollowedTime(long followedTime) {
        this.followedTime = followedTime;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public String getSignature() {
        return signature == null ? "" : signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }
}
