/*
 * Holds a page of collected articles: a total count and records with id, title, cover, price and
 * purchase flag. Each string getter returns an empty string for a missing value.
 */
package com.zenvedex.mobile.model;

import java.util.ArrayList;
import java.util.List;

public class ArticleCollectionBean {
    /**
     * Read as sent and never derived from records, so it need not equal getRecords().size().
     */
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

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
        private String price;
        private String buy; // "1" 已购
        private int magazineNum;

        public String getDocId() {
            return docId == null ? "" : docId;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getPrice() {
            return price == null ? "" : price;
        }

        public String getBuy() {
            return buy == null ? "" : buy;
        }

        public int getMagazineNum() {
            return magazineNum;
        }
    }
}
