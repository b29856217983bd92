/*
 * A small title plus a tag whose display type decides which label and text the two string getters
 * build.
 */
package com.zenvedex.mobile.model;

public class TCOtherMsgBean {
    private String smallTitle;
    private int tagShowType; // 1 开营倒计时 2 学习周期
    private int countdownDay;
    private String learnStartDt;
    private String learnEndDt;

    public String getSmallTitle() {
        return smallTitle == null ? "" : smallTitle;
    }

    public int getTagShowType() {
        return tagShowType;
    }

    /**
     * Any value other than 1 or 2, including the default 0, gives "".
     */
    public String getTagShowTypeString() {
        if (tagShowType == 1)
            return "开营倒计时";
        else if (tagShowType == 2)
            return "学习周期";
        else
            return "";
    }

    /**
     * Type 1 appends 天 to the day count, for example countdownDay 5 gives "5天"; type 2 joins the
     * two dates with 至, a null date becoming "".
     */
    public String getTagShowTypeDescString() {
        if (tagShowType == 1)
            return countdownDay + "天";
        else if (tagShowType == 2)
            return (learnStartDt == null ? "" : learnStartDt) + "至" + (learnEndDt == null ? "" : learnEndDt);
        else
            return "";
    }
}
