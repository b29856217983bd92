/*
 * Collects a homework submission: answer text, document id, homework id and image URLs; it offers
 * setters only.
 */
package com.zenvedex.training_camp.bean;

import java.util.List;

public class SubmitWorkBean {

    private String answer;
    private String docId;
    private int homeworkId;
    private List<String> images;

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Stores the given list reference in the images field.
     */
    public void setImgUrl(List<String> images) {
        this.images = images;
    }
}
