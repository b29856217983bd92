/*
 * One option in a font-size chooser: a display name, a type key and a checked flag. The flag can
 * be changed through setCheck after construction.
 */
package com.zenvedex.mobile.model;

public class ArticleSelectFontBean {
    private String selectName;
    private boolean check;
    private String type; // small, middle, big...

    public ArticleSelectFontBean(String selectName, boolean check, String type) {
        this.selectName = selectName;
        this.check = check;
        this.type = type;
    }

    public String getSelectName() {
        return selectName == null ? "" : selectName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getType() {
        return type == null ? "" : type;
    }
}
