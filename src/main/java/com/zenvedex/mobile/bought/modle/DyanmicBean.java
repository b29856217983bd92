/*
 * Holds one page of bought items, each record carrying text such as title, cover, author, counts,
 * period and unlock date. Every String getter turns null into an empty string, and getRecords
 * creates an empty list when none was set, so callers need no null checks. Two helpers classify a
 * record by its contentType.
 */
package com.zenvedex.mobile.bought.modle;

import java.util.ArrayList;
import java.util.List;

public class DyanmicBean {
    private List<RecordsBean> records;

    /**
     * The new list is stored in the field, so items added to the returned list stay in the bean
     * and later calls return that same list.
     */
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
        private String author;
        private int total;
        private String number;
        private String durationNm;
        private String totalNm;
        private String year;
        private String period;
        private String unlockDt;
        private boolean graduated;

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

        public String getAuthor() {
            return author == null ? "" : author;
        }

        public int getTotal() {
            return total;
        }

        public String getNumber() {
            return number == null ? "" : number;
        }

        public String getDurationNm() {
            return durationNm == null ? "" : durationNm;
        }

        public String getTotalNm() {
            return totalNm == null ? "" : totalNm;
        }

        public String getYear() {
            return year == null ? "" : year;
        }

        public String getPeriod() {
            return period == null ? "" : period;
        }

        public String getUnlockDt() {
            return unlockDt == null ? "" : unlockDt;
        }

        public boolean isGraduated() {
            return graduated;
        }

        /**
         * Magazines are told apart by their content type, the same value the adapter switches on.
         */
        public boolean isMagazine() {
            // equals is called on the literal, so a null contentType gives false rather than
            // throwing.
            return "magazine".equals(contentType);
        }

        /**
         * The unlock line is shown for training camps that carry an unlock date.
         */
        public boolean showTrainingCampMsg() {
            // Reads the raw field, not getUnlockDt: a training camp with a null or empty unlockDt
            // gives false, while one holding only spaces still counts as having a date.
            return "trainingCamp".equals(contentType) && unlockDt != null && !unlockDt.isEmpty();
        }
    }
}
