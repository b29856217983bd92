/*
 * Holds a page of interview records, each with an id, title, cover and introduction. getRecords
 * creates and keeps an empty list when none was loaded.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class InterviewItem {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    /**
     * Id, title and cover can be changed after loading, while introduction has only a getter. Each
     * getter returns an empty string for a missing value.
     */
    public static class RecordsBean {
        private String docId;
        private String title;
        private String cover;
        private String introduction;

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

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getIntroduction() {
            return introduction == null ? "" : introduction;
        }
    }
}
