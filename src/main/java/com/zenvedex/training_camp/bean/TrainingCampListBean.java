/*
 * Extends the inherited list record with the fields needed to draw one card in a list: a tag type
 * with its label and description text, learning and enrollment date strings, content, an unlock
 * date, a credential flag, and untyped audio and video. The two tag-text methods branch on
 * tagShowType and build their strings from the countdown and date fields, so those fields must be
 * filled before the methods are called, or the text comes out empty.
 */
package com.zenvedex.training_camp.bean;

import com.zenvedex.mobile.model.CourseSpecialBase;

public class TrainingCampListBean extends CourseSpecialBase.RecordsBean {
    private int tagShowType;

    //1：开营倒计时
    //2：学习周期
    //其他：不显示
    public String getTagShowTypeString() {
        // Unknown codes, including the default 0, fall through to the empty string, so an unset
        // type yields no label.
        if (tagShowType == 1)
            return "开营倒计时";
        else if (tagShowType == 2)
            return "学习周期";
        else
            return "";
    }

    public String getTagShowTypeDescString() {
        // Example: tagShowType 1 with countdownDay 5 gives "5天". tagShowType 2 with start "S" and
        // end "E" gives "S至E". With both dates unset, it gives just "至", because the getters
        // return empty strings.
        if (tagShowType == 1)
            return getCountdownDay() + "天";
        else if (tagShowType == 2)
            return getLearnStartDt() + "至" + getLearnEndDt();
        else
            return "";
    }

    private String smallTitle;
    public String getSmallTitle() {
        return smallTitle == null ? "" : smallTitle;
    }

    public void setSmallTitle(String smallTitle) {
        this.smallTitle = smallTitle;
    }

    public int getTagShowType() {
        return tagShowType;
    }

    public void setTagShowType(int tagShowType) {
        this.tagShowType = tagShowType;
    }

    private int countdownDay;

    public int getCountdownDay() {
        return countdownDay;
    }

    public void setCountdownDay(int countdownDay) {
        this.countdownDay = countdownDay;
    }

    private String learnStartDt;

    public String getLearnStartDt() {
        return learnStartDt == null ? "" : learnStartDt;
    }

    public void setLearnStartDt(String learnStartDt) {
        this.learnStartDt = learnStartDt;
    }

    public String getLearnEndDt() {
        return learnEndDt == null ? "" : learnEndDt;
    }

    public void setLearnEndDt(String learnEndDt) {
        this.learnEndDt = learnEndDt;
    }

    private String learnEndDt;
    private String joinStartDt;
    private String joinEndDt;

    public String getJoinStartDt() {
        return joinStartDt == null ? "" : joinStartDt;
    }

    public void setJoinStartDt(String joinStartDt) {
        this.joinStartDt = joinStartDt;
    }

    public String getJoinEndDt() {
        return joinEndDt == null ? "" : joinEndDt;
    }

    public void setJoinEndDt(String joinEndDt) {
        this.joinEndDt = joinEndDt;
    }

    private String content;

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Typed as Object here, not MediaBean as in the detail bean, so callers must check and cast
     * these values before use.
     */
    private Object audio;
    private Object video;

    public Object getAudio() {
        return audio;
    }

    public void setAudio(Object audio) {
        this.audio = audio;
    }

    public Object getVideo() {
        return video;
    }

    public void setVideo(Object video) {
        this.video = video;
    }

    public String getUnlockDt() {
        return unlockDt == null ? "" : unlockDt;
    }

    public void setUnlockDt(String unlockDt) {
        this.unlockDt = unlockDt;
    }

    private String unlockDt;

    /**
     * 是否已经获得证书
     */
    private boolean hasCredential;

    public boolean isHasCredential() {
        return hasCredential;
    }

    public void setHasCredential(boolean hasCredential) {
        this.hasCredential = hasCredential;
    }
}
