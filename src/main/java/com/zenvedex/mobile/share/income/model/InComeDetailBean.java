package com.zenvedex.mobile.share.income.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class InComeDetailBean {
    public String totalProfit; // 总收益
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    public static class RecordsBean {
        private String title;
        private String contentType;
        private String docProfit;
        private List<ListBean> list;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getContentType() {
            return contentType == null ? "" : contentType;
        }

        public String getDocProfit() {
            return docProfit == null ? "" : docProfit;
        }

        public List<ListBean> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public static class ListBean implements MultiItemEntity {
            private String title;
            private String type;
            private String contentType;
            private String docProfit;
            private String avatar;
            private String nickName;
            private long insertDt;
            private String singleProfit;
            private int status; // 0 明细 1 查看更多 2 收起
            private boolean alwaysShow;
            private boolean hasMore;
            private boolean last;
            private boolean open;

            public String getTitle() {
                return title == null ? "" : title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type == null ? "" : type;
            }

            public void setContentType(String contentType) {
                this.contentType = contentType;
            }

            public String getDocProfit() {
                return docProfit == null ? "" : docProfit;
            }

            public void setDocProfit(String docProfit) {
                this.docProfit = docProfit;
            }

            public String getAvatar() {
                return avatar == null ? "" : avatar;
            }

            public String getNickName() {
                return nickName == null ? "" : nickName;
            }

            public long getInsertDt() {
                return insertDt;
            }

            public String getSingleProfit() {
                return singleProfit == null ? "" : singleProfit;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public boolean isAlwaysShow() {
                return alwaysShow;
            }

            public void setAlwaysShow(boolean alwaysShow) {
                this.alwaysShow = alwaysShow;
            }

            public boolean isHasMore() {
                return hasMore;
            }

            public void setHasMore(boolean hasMore) {
                this.hasMore = hasMore;
            }

            public boolean isLast() {
                return last;
            }

            public void setLast(boolean last) {
                this.last = last;
            }

            public boolean isOpen() {
                return open;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }

            /**
             * The row kind is the status set while the records are flattened.
             */
            @Override
            public int getItemType() {
                return status;
            }
        }
    }
}
