/*
 * Carries a content string and a default size string, and each reads back as an empty string when
 * unset.
 */
package com.zenvedex.training_camp.bean;

public class DetailsViewBean {

    private String content;
    private String defaultSize;

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefaultSize() {
        return defaultSize == null ? "" : defaultSize;
    }

    public void setDefaultSize(String defaultSize) {
        this.defaultSize = defaultSize;
    }
}
