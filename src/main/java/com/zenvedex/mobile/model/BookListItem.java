/*
 * Holds a page of book list records. The record type is Serializable, so a record can travel whole
 * through Java serialization, while the outer page object cannot. Most record fields have setters,
 * so records can also be built or edited locally, and string getters return empty strings for
 * missing values.
 */
package com.zenvedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookListItem {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    /**
     * No serialVersionUID is declared, so the default one is computed from the class's structure.
     * Adding, removing or renaming fields makes records serialized earlier fail to read back.
     */
    public static class RecordsBean implements Serializable {
        private String docId;
        private String title;
        private String cover;
        private String introduction;
        private String totalNm;
        private String browseCntNm;
        private String price;
        private String contentType;
        private int chargeState;
        private String shareUrl;

        public String getDocId() {
            return docId == null ? "" : docId;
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

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getTotalNm() {
            return totalNm == null ? "" : totalNm;
        }

        public void setTotalNm(String totalNm) {
            this.totalNm = totalNm;
        }

        public String getBrowseCntNm() {
            return browseCntNm == null ? "" : browseCntNm;
        }

        public void setBrowseCntNm(String browseCntNm) {
            this.browseCntNm = browseCntNm;
        }

        public String getPrice() {
            return price == null ? "" : price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getContentType() {
            return contentType == null ? "" : contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public int getChargeState() {
            return chargeState;
        }

        public void setChargeState(int chargeState) {
            this.chargeState = chargeState;
        }

        /**
         * This field is write-only here: it is stored and serialized with the record, but nothing
         * in this class reads it.
         */
        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }
}
