/*
 * Mutable form for a contribution, with a title, content and contact details, tied to a document
 * by docId. Setters store values as given, including null. Each getter turns null back into an
 * empty string, so readers never see null.
 */
package com.zenvedex.mobile.model;

public class ContributeBean {
    private String docId;
    private String title;
    private String content;
    private String contact;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact == null ? "" : contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
