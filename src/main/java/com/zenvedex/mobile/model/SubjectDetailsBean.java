/*
 * Subject detail: title, introduction, cover, a total count and a nested ArticlesBean holding
 * RecordsBean articles. Getters shield callers from nulls at each level: getArticles yields an
 * empty ArticlesBean, whose getRecords yields an empty list. So getArticles().getRecords() can be
 * iterated even when the articles are absent.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class SubjectDetailsBean {
    private String title;
    private String introduction;
    private String cover;
    private int total;
    private ArticlesBean articles;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getIntroduction() {
        return introduction == null ? "" : introduction;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public int getTotal() {
        return total;
    }

    public ArticlesBean getArticles() {
        // A missing articles object gives a new empty ArticlesBean on every call, not stored here,
        // so records added to its list vanish on the next call.
        return articles == null ? new ArticlesBean() : articles;
    }

    /**
     * Wrapper whose only content is the records list.
     */
    public static class ArticlesBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            if (records == null) {
                records = new ArrayList<>();
            }
            return records;
        }

        /**
         * One article row: docId, title, cover and both counts can be set, while introduction can
         * only be read. String getters return "" for null.
         */
        public static class RecordsBean {
            private String docId;
            private String title;
            private String cover;
            private String introduction;
            private int browseCnt;
            private int likeCnt;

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

            public int getBrowseCnt() {
                return browseCnt;
            }

            public void setBrowseCnt(int browseCnt) {
                this.browseCnt = browseCnt;
            }

            public int getLikeCnt() {
                return likeCnt;
            }

            public void setLikeCnt(int likeCnt) {
                this.likeCnt = likeCnt;
            }
        }
    }
}
