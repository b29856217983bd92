/*
 * Holds a page of subject records parsed from a response. Its getters never return null: missing
 * strings read as empty, and a missing record list is replaced by an empty one.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class AllSubjectListBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        // The empty list is stored in the field, so items a caller adds to it stay with this bean
        // and later reads return the same list.
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    public static class RecordsBean {
        private String docId;
        private String title;
        private String cover;
        private String introduction;
        private int total;

        public String getDocId() {
            return docId == null ? "" : docId;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getIntroduction() {
            return introduction == null ? "" : introduction;
        }

        public int getTotal() {
            return total;
        }
    }
}
