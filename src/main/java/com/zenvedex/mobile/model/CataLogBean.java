/*
 * Holds a page of catalog records, each a media entry with titles, cover images, media links,
 * price, duration, free and charge flags, and playing state. Records implement both Serializable
 * and Parcelable; the parcel path writes and reads every field in one fixed order. Records are
 * equal when their docIds match, so collection lookups find the same entry from different
 * instances. getListenStateStr turns the playing state into display text.
 */
package com.zenvedex.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CataLogBean implements Serializable {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    /**
     * Stores the given list as is, so the caller's list becomes this page's records. Null is
     * allowed and becomes a new empty list on the next getRecords call.
     */
    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean implements Serializable, Parcelable {
        private String docId;
        private String title;
        private String author;
        private String parentTitle;
        private String cover;
        private String miniCover;
        private String mediaUrl;
        private String videoUrl;
        private String videoCover;
        private String contentType;
        private String price;
        private int duration; // 秒
        private String durationNm;
        private int free; // 1 可试听
        private int chargeState;
        private boolean listen; // 已听
        private int listenState; // 301 播放中 468 播放过

        /**
         * Leaves every field at null, 0 or false; the getters still return empty strings for the
         * null ones.
         */
        public RecordsBean() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected RecordsBean(Parcel in) {
            // Null strings survive the round trip because writeString and readString both carry
            // null, and the getters turn them into empty strings.
            docId = in.readString();
            title = in.readString();
            author = in.readString();
            parentTitle = in.readString();
            cover = in.readString();
            miniCover = in.readString();
            mediaUrl = in.readString();
            videoUrl = in.readString();
            videoCover = in.readString();
            contentType = in.readString();
            price = in.readString();
            duration = in.readInt();
            durationNm = in.readString();
            free = in.readInt();
            chargeState = in.readInt();
            // The boolean travels as one byte, 1 for true, and any nonzero byte reads back as
            // true.
            listen = in.readByte() != 0;
            listenState = in.readInt();
        }

        /**
         * Android finds this static field by its exact name and uses it to rebuild records from a
         * parcel and to create arrays of them.
         */
        public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
            @Override
            public RecordsBean createFromParcel(Parcel in) {
                return new RecordsBean(in);
            }

            @Override
            public RecordsBean[] newArray(int size) {
                return new RecordsBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any field added to the record must be written here and read in the Parcel
            // constructor at the same position. A mismatch shifts every later read, for example an
            // int read where a string was written.
            dest.writeString(docId);
            dest.writeString(title);
            dest.writeString(author);
            dest.writeString(parentTitle);
            dest.writeString(cover);
            dest.writeString(miniCover);
            dest.writeString(mediaUrl);
            dest.writeString(videoUrl);
            dest.writeString(videoCover);
            dest.writeString(contentType);
            dest.writeString(price);
            dest.writeInt(duration);
            dest.writeString(durationNm);
            dest.writeInt(free);
            dest.writeInt(chargeState);
            dest.writeByte((byte) (listen ? 1 : 0));
            dest.writeInt(listenState);
        }

        public String getDocId() {
            return docId == null ? "" : docId;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getAuthor() {
            return author == null ? "" : author;
        }

        public String getParentTitle() {
            return parentTitle == null ? "" : parentTitle;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getMiniCover() {
            return miniCover == null ? "" : miniCover;
        }

        public String getMediaUrl() {
            return mediaUrl == null ? "" : mediaUrl;
        }

        public String getVideoUrl() {
            return videoUrl == null ? "" : videoUrl;
        }

        public String getVideoCover() {
            return videoCover == null ? "" : videoCover;
        }

        public String getContentType() {
            return contentType == null ? "" : contentType;
        }

        public String getPrice() {
            return price == null ? "" : price;
        }

        public int getDuration() {
            return duration;
        }

        public String getDurationNm() {
            return durationNm == null ? "" : durationNm;
        }

        public int getFree() {
            return free;
        }

        public int getChargeState() {
            return chargeState;
        }

        public boolean isListen() {
            return listen;
        }

        public int getListenState() {
            return listenState;
        }

        public void setListenState(int listenState) {
            this.listenState = listenState;
        }

        public String getListenStateStr() {
            // Example: a new record has listenState 0, which matches neither case and gets the
            // default text. Only 301 and 468 have their own labels.
            switch (listenState) {
                case 301:
                    return "播放中";
                case 468:
                    return "播放过";
                default:
                    return "未播放";
            }
        }

        /**
         * Records are the same when their docIds are.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RecordsBean)) return false;
            // Compares through getDocId, so a null docId counts as an empty string, and two
            // records without ids are equal to each other.
            return getDocId().equals(((RecordsBean) o).getDocId());
        }

        @Override
        public int hashCode() {
            // Hashes the same docId string that equals compares, so equal records share a hash
            // code as HashSet and HashMap require.
            return getDocId().hashCode();
        }
    }
}
