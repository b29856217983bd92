/*
 * Models the discovery feed response. On the first page, topArticles, hotTopics and the nested
 * articles list are filled; later pages fill the flat records list. Both article paths use
 * ArticlesBean.RecordsBean, so items from either page share one type. Lists are created on first
 * access and kept, but getArticles builds a fresh empty ArticlesBean on every call when none was
 * loaded. Every type here is Serializable, so the whole response can be written out as one object
 * graph.
 */
package com.zenvedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The first page carries top articles, hot topics and articles; later pages carry records.
 */
public class FindList implements Serializable {
    private List<TopArticlesBean> topArticles;
    private List<HotTopicsBean> hotTopics;
    private ArticlesBean articles;
    /**
     * Shares its element type with articles.records, so first-page and later-page items can go
     * into one list.
     */
    private List<ArticlesBean.RecordsBean> records;
    private int updatedCnt;

    public List<TopArticlesBean> getTopArticles() {
        if (topArticles == null) {
            topArticles = new ArrayList<>();
        }
        return topArticles;
    }

    public List<HotTopicsBean> getHotTopics() {
        if (hotTopics == null) {
            hotTopics = new ArrayList<>();
        }
        return hotTopics;
    }

    /**
     * Stores the list as given. Passing null is allowed, because getHotTopics recreates an empty
     * list on the next read.
     */
    public void setHotTopics(List<HotTopicsBean> hotTopics) {
        this.hotTopics = hotTopics;
    }

    public ArticlesBean getArticles() {
        // The fallback is not stored. When articles is null, each call returns a new object, and
        // items added to its list are lost by the next call.
        return articles == null ? new ArticlesBean() : articles;
    }

    public List<ArticlesBean.RecordsBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    public int getUpdatedCnt() {
        return updatedCnt;
    }

    /**
     * Has the same fields as ArticlesBean.RecordsBean but is a separate type, so the two cannot
     * share a typed list.
     */
    public static class TopArticlesBean implements Serializable {
        private String docId;
        private String title;
        private String cover;
        private String introduction;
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

        public String getIntroduction() {
            return introduction == null ? "" : introduction;
        }

        public int getBrowseCnt() {
            return browseCnt;
        }

        public int getLikeCnt() {
            return likeCnt;
        }
    }

    /**
     * Hot topic entry with only an id, title and cover. Its getters return empty strings for
     * missing values.
     */
    public static class HotTopicsBean implements Serializable {
        private String docId;
        private String title;
        private String cover;

        public String getDocId() {
            return docId == null ? "" : docId;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }
    }

    /**
     * Wrapper for the first page's article list. getRecords creates and keeps an empty list on
     * first access, so the wrapper can be iterated directly.
     */
    public static class ArticlesBean implements Serializable {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            if (records == null) {
                records = new ArrayList<>();
            }
            return records;
        }

        public static class RecordsBean implements Serializable {
            private String docId;
            private String title;
            private String cover;
            private String introduction;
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

            public String getIntroduction() {
                return introduction == null ? "" : introduction;
            }

            public int getBrowseCnt() {
                return browseCnt;
            }

            public int getLikeCnt() {
                return likeCnt;
            }
        }
    }
}
