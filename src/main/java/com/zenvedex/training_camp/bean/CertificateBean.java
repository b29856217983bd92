/*
 * Holds one certificate's display data and turns stored fields into strings ready for the screen.
 * The type code selects between graduate and honour labels. The obtained timestamp is formatted
 * through DateUtils in two phrasings, and the counts are returned as text. The string getters
 * return an empty string in place of null.
 */
package com.zenvedex.training_camp.bean;

import com.zenvedex.mobile.util.DateUtils;

public class CertificateBean {
    /**
     * Type codes: 3 marks a graduate certificate and 1 an honour certificate, and each code has a
     * matching label.
     */
    public static final int HONOUR_CERTIFICATE = 1;
    public static final String HONOUR_CERTIFICATE_STRING = "荣誉证书";
    public static final int GRADUATE_CERTIFICATE = 3;
    public static final String GRADUATE_CERTIFICATE_STRING = "毕业证书";

    private String imageUrl;
    private int id;
    private String title;
    private String campName;

    private int credentialId;
    private int type;

    private String targetId;
    private long obtainDt;

    private int clockinCnt;
    private int homeworkCnt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCampName() {
        return campName == null ? "" : campName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCredentialId() {
        return credentialId;
    }

    public void setCredentialId(int credentialId) {
        this.credentialId = credentialId;
    }

    public int getType() {
        return type;
    }

    /**
     * Any type other than 3, including 0 or an unknown code, is labelled as an honour certificate.
     */
    public String getTypeString() {
        return getType()==CertificateBean.GRADUATE_CERTIFICATE?GRADUATE_CERTIFICATE_STRING:HONOUR_CERTIFICATE_STRING;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId == null ? "" : targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public long getObtainDt() {
        return obtainDt;
    }

    /**
     * Both date strings pass obtainDt to DateUtils.formatDate, each with a pattern whose literal
     * text frames the date differently.
     */
    public String getFirstLine(){
        return DateUtils.formatDate(getObtainDt(), "您于yyyy年MM月dd日，");
    }

    public String getTimeString(){
        return DateUtils.formatDate(getObtainDt(), "yyyy年MM月dd日获得");
    }

    /**
     * Counts are converted with String.valueOf, so an unset count reads as "0".
     */
    public String getClockInNum(){
        return String.valueOf(clockinCnt);
    }

    public String getWorkNum(){
        return String.valueOf(homeworkCnt);
    }

    public boolean isGraduate() {
        // 毕业 3， 荣誉 1
        return getType()==GRADUATE_CERTIFICATE;
    }

    public void setObtainDt(long obtainDt) {
        this.obtainDt = obtainDt;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
