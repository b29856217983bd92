/*
 * A list of subject RecordsBean entries, each with id, title, cover, content type and link, all
 * read-only. getRecords keeps an empty list on first use when none is set, and every String getter
 * in RecordsBean turns null into "".
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class SubjectListBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    public static class RecordsBean {
        private String docId;
        private String title;
        private String cover;
        private String contentType;
        private String link;

        public String getDocId() {
            return docId == null ? "" : docId;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getContentType() {
            return contentType == null ? "" : contentType;
        }

        public String getLink() {
            return link == null ? "" : link;
        }
    }
}
