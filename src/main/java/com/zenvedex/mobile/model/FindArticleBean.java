/*
 * Holds a page of discovery articles, each a RecordsBean with id, title, cover, browse count and
 * like count.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class FindArticleBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    /**
     * String getters return empty strings for missing values. The int counts read as 0 when
     * absent.
     */
    public static class RecordsBean {
        private String docId;
        private String title;
        private String cover;
        private int browseCnt;
        private int likeCnt;

        public String getDocId() {
            return docId == null ? "" : docId;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public int getBrowseCnt() {
            return browseCnt;
        }

        public int getLikeCnt() {
            return likeCnt;
        }
    }
}
