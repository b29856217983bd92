/*
 * A content item in an exchange's detail page. It has getters only, each String one turning null
 * into "", plus getItemTypeName, which converts contentType into a Chinese display label. price is
 * a number and priceString a separate text field, and the two are read independently.
 */
package com.zenvedex.mobile.coupon.exchange.model;

public class ExchangeGoodBean {

    private String docId;
    private String title;
    private String cover;
    private double price;
    private String priceString;
    private String contentType;
    private String remark;
    private String year;
    private String period;

    /**
     * contentType values that getItemTypeName recognises; matching is exact and case-sensitive.
     */
    public static final String COURSE = "course";

    public static final String LISTEN_BOOK = "listenbook";//听书

    public static final String SPECIAL = "special";//专栏

    public static final String MAGAZINE = "magazine";//杂志

    public static final String BOOK_LIST = "booklist";//书单

    public static final String MAGAZINE_PACKAGE = "magazinePackage";//杂志合集

    public String getDocId() {
        return docId== null ? "" : docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceString() {
        return priceString == null ? "" : priceString;
    }

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public String getYear() {
        return year == null ? "" : year;
    }

    public String getPeriod() {
        return period == null ? "" : period;
    }

    /**
     * Switches on getContentType rather than the field, so a null contentType becomes "" and
     * reaches default instead of throwing the NullPointerException a String switch on null would
     * raise; for example "magazinePackage" gives 杂志合集 and "video" gives "".
     */
    public String getItemTypeName() {
        switch (getContentType()) {
            case COURSE:
                return "课程";
            case LISTEN_BOOK:
                return "听书";
            case SPECIAL:
                return "专栏";
            case MAGAZINE:
                return "杂志";
            case BOOK_LIST:
                return "书单";
            case MAGAZINE_PACKAGE:
                return "杂志合集";
            default:
                return "";
        }
    }
}
