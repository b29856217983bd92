/*
 * Holds one course chapter: text fields, optional audio and video media, a clock-in item,
 * homework, and the end and homework-submitted flags. String getters turn null into "", but the
 * audio, video, clock-in and homework getters return null when a chapter has none, so callers must
 * check those. Only homeWorkViewType has a setter.
 */
package com.zenvedex.training_camp.bean;

import com.zenvedex.mobile.model.MediaBean;

public class CourseChapterBean {
    private String docId;
    private String pid;
    private String title;
    private String author;
    private String content;
    private MediaBean audio;
    private MediaBean video;
    private ClockInItemBean clockin;
    private WorkBean homework;
    private boolean end;
    private boolean homeworkSubmited;
    /**
     * The only field that can change after creation; the other fields have getters only.
     */
    private int homeWorkViewType;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public String getPid() {
        return pid == null ? "" : pid;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public MediaBean getAudio() {
        return audio;
    }

    public MediaBean getVideo() {
        return video;
    }

    public ClockInItemBean getClockin() {
        return clockin;
    }

    public WorkBean getHomework() {
        return homework;
    }

    /**
     * false when the field was never set, the same as for homeworkSubmited.
     */
    public boolean isEnd() {
        return end;
    }

    public boolean isHomeworkSubmited() {
        return homeworkSubmited;
    }

    public int getHomeWorkViewType() {
        return homeWorkViewType;
    }

    public void setHomeWorkViewType(int homeWorkViewType) {
        this.homeWorkViewType = homeWorkViewType;
    }
}
