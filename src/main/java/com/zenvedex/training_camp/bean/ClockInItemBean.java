/*
 * Describes one clock-in entry with its date parts, date string, title, cover image, document id,
 * diary text and pid; most string getters substitute an empty string for null.
 */
package com.zenvedex.training_camp.bean;

public class ClockInItemBean {
    private int year;
    private int month;
    private int day;
    private String date;

    private int type;
    private String title;
    private String image;
    private String docId;

    private String diary;

    private String pid;

    public String getPid() {
        return pid;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public int getType() {
        return type;
    }

    public String getTypeString() {
        // Maps the numeric type to a code string: 1 gives "1005", 2 gives "1004", 3 gives "1003",
        // and any other value, including an unset 0, gives "1002".
        switch (type) {
            case 1:
                return "1005";
            case 2:
                return "1004";
            case 3:
                return "1003";
            default:
                return "1002";
        }
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The cover getter and setter read and write the image field.
     */
    public String getCover() {
        return image == null ? "" : image;
    }

    public void setCover(String cover) {
        this.image = cover;
    }

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    /**
     * Unlike most string getters here, this one and getPid can return null.
     */
    public String getDiary() {
        return diary;
    }

    public void setType(int type) {
        this.type = type;
    }
}
