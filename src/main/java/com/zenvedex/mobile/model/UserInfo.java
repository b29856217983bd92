/*
 * Serializable user profile: ids, nickname, avatar, sex, signature, two mobile numbers, three bind
 * states and the VIP entries. String getters return "" for null, and the VIP list is created and
 * kept on first read, so callers need no null checks. The static isLogin ignores every instance:
 * it asks DataManager for the token stored under "APP_TOKEN" and reports a login when that string
 * is non-empty.
 */
package com.zenvedex.mobile.model;

import android.text.TextUtils;

import com.zenvedex.mobile.component.DataManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Serializable {
    private String id;
    private String uid;
    private String nickname;
    private String avatar;
    private String sex;
    private String signature;
    private String mobile;
    private String originMobile;
    private String qqBind; // "1" 已绑定
    private String weixinBind;
    private String weiboBind;
    private List<VipInfosBean> vipInfos;

    /**
     * Logged in means the login stored a token under "APP_TOKEN".
     */
    public static boolean isLogin() {
        // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty stored token
        // both mean logged out.
        return !TextUtils.isEmpty(DataManager.getInstance().decodeString("APP_TOKEN"));
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature == null ? "" : signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOriginMobile() {
        return originMobile == null ? "" : originMobile;
    }

    public void setOriginMobile(String originMobile) {
        this.originMobile = originMobile;
    }

    public String getQqBind() {
        return qqBind == null ? "" : qqBind;
    }

    public void setQqBind(String qqBind) {
        this.qqBind = qqBind;
    }

    public String getWeixinBind() {
        return weixinBind == null ? "" : weixinBind;
    }

    public void setWeixinBind(String weixinBind) {
        this.weixinBind = weixinBind;
    }

    public String getWeiboBind() {
        return weiboBind == null ? "" : weiboBind;
    }

    public void setWeiboBind(String weiboBind) {
        this.weiboBind = weiboBind;
    }

    public List<VipInfosBean> getVipInfos() {
        // Stored on first read, so entries added to the returned list persist; there is no setter,
        // so this is the only way to fill it here.
        if (vipInfos == null) {
            vipInfos = new ArrayList<>();
        }
        return vipInfos;
    }

    /**
     * Serializable like its owner, so a profile holding VIP entries can be serialized whole; item
     * has no setter.
     */
    public static class VipInfosBean implements Serializable {
        private int item; // 1 读卡 2 国风 3 超级会员

        public int getItem() {
            return item;
        }
    }
}
