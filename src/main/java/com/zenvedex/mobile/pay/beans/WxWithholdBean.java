/*
 * Read-only carrier for the parameters of a WeChat Pay withholding-contract request. It has
 * getters only, and no method here assigns any field. Each getter returns its field unchanged,
 * with no null guards, so an unset field comes back as null.
 */
package com.zenvedex.mobile.pay.beans;

public class WxWithholdBean {

    private String appid;
    private String mch_id;
    private String plan_id;
    private String contract_code;
    private String request_serial;
    private String contract_display_account;
    private String notify_url;
    /**
     * version and return_app start as "1.0" and "3"; every other field starts as null.
     */
    private String version = "1.0";
    private String sign;
    private String timestamp;
    private String return_app = "3";
    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public String getContract_code() {
        return contract_code;
    }

    public String getRequest_serial() {
        return request_serial;
    }

    public String getContract_display_account() {
        return contract_display_account;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getVersion() {
        return version;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getReturn_app() {
        return return_app;
    }
}
