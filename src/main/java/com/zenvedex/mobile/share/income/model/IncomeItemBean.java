/*
 * Holds one ranking entry: avatar, nickname, insert time and share count. The string getters turn
 * null into "", so the rank adapter can bind them directly.
 */
package com.zenvedex.mobile.share.income.model;

public class IncomeItemBean {

    /**
     *  用户头像
     */
    private String avatar;
    /**
     *  昵称
     */
    private String nickName;
    /**
     *  时间
     */
    private long insertDt;
    private int  shareNum;

    public String getNickName() {
        return nickName == null ? "":nickName;
    }

    public String getAvatar() {
        return avatar == null ? "":avatar;
    }


    public int getShareNum() {
        return shareNum;
    }

}
