/*
 * Models one section of a home feed and the content records it holds, turning type strings and
 * price fields into int item types and display text. HomeList maps its own type string to an item
 * type through getItemType. Each CommenRecord builds labels from its price, discount and state
 * fields, taking a state code and, in some methods, that item type as arguments. A CommenRecord
 * may in turn carry FreeZoneChild entries, whose type string selects one of three child item
 * types. Most String getters return "" instead of null, so callers can concatenate or compare the
 * results without null checks.
 */
package com.zenvedex.mobile.model;

import android.text.TextUtils;

import cn.britenor.library.core.BaseApplication;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.helper.StateHelper;
import com.zenvedex.mobile.music.CommonBase;
import com.zenvedex.mobile.util.SystemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The int codes below are the item types returned by getItemType, getEditorContentType and
 * getChildItemType. getBuyCntNmInfo uses TRAINING_CAMP and BOOK_LIST as case labels beside the
 * literal 713, so making any two of these equal would stop that switch from compiling.
 */
public class HomeList implements Serializable {
    public static final int BANNER = 841;//Banner
    public static final int INTERVIEW = 789;//访谈
    public static final int FREE_ZONE = 451;//免费专区
    public static final int FREE_ZONE_EDITOR = 772;//编辑问答
    public static final int FREE_ZONE_MORNING = 475;//朗读打卡
    public static final int VIP_ZONE = 546;//VIP专区
    public static final int CATEGORY = 320;//分类
    public static final int SUBJECT= 305;//专题，活动
    public static final int EDITOR_CHOICE= 278;//编辑推荐
    public static final int BOOK_LIST= 239;//书单
    public static final int FREE_ZONE_CHILD_HEAD= 923;//免费专区子item的标题
    public static final int TRAINING_CAMP= 500;//训练营
    public static final int VIP_RECOMMAND = 501; //vip推荐

    // 栏目类型，如 banner、vipZone、freeZone、classify、editorChoise 等
    private String type;
    private String title;
    private boolean showMore;

    /**
     * Never returns null, so an unset type reads as "". getItemType, however, checks the raw
     * field, where null maps to BANNER.
     */
    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    // 713 听书，334 专栏，336 课程
    public int getItemType() {
        // The null test must come first because later branches call type.equals. Unknown strings
        // fall through to BANNER just like null and "banner": for example "editorChoise" gives
        // EDITOR_CHOICE (278), while "editorChoice" gives BANNER.
        if (type == null || type.equals("banner")) {
            return BANNER;
        } else if (type.equals("vipZone")) {
            return VIP_ZONE;
        }
        else if (type.equals("freeZone")) {
            return FREE_ZONE;
        } else if ("listenbook".equals(type)){
            return 713;
        }else if ("interview".equals(type)) {
            return INTERVIEW;
        } else if ("special".equals(type)) {
            return 334;
        } else if ("course".equals(type)) {
            return 336;
        } else if (type.equals("classify")) {
            return CATEGORY;
        } else if ("booklist".equals(type)) {
            return BOOK_LIST;
        } else if (type.equals("editorChoise")) {
            return EDITOR_CHOICE;
        } else if (type.equals("activity")) {
            return SUBJECT;
        }else if ("trainingCamp".equals(type)) {
            return TRAINING_CAMP;
        }else if ("vipCardCommend".equals(type)) {
            return VIP_RECOMMAND;
        }
        else {
            return BANNER;
        }
    }

    /**
     * Package-private and null until set.
     */
    List<CommenRecord> records;

    /**
     * A null list yields a new empty list that is not stored back. Items added to it are therefore
     * lost, and the next call returns another empty list; attach entries with setRecords instead.
     */
    public List<CommenRecord> getRecords() {
        return records == null ? new ArrayList<>() : records;
    }


    public void setRecords(List<CommenRecord> records) {
        this.records = records;
    }

    /**
     * One content item within a section. Inherited accessors such as getDiscount, getPrice,
     * getChargeState, getVipEquity, getGoodsState and getTotal feed the label methods below. Those
     * methods combine the inherited values with a state code and price string passed in by the
     * caller.
     */
    public static class CommenRecord extends CommonBase implements Serializable {

        //专栏：:special、课程:course、听书:listenbook、训练营：trainingCamp、书单:booklist
        private int location;
        private String link;
        /**
         * midiaUrl and mediaUrl, declared further down, are separate fields with separate
         * accessors; setting one leaves the other unchanged.
         */
        private String midiaUrl;
        private String contentType;
        private String articleId;
        private int countdownDay;
        private String learnStartDt;
        private String learnEndDt;
        private String joinStartDt;
        private String joinEndDt;

        public String getArticleId() {
            return articleId == null ? "" : articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        private boolean expired;

        public boolean isExpired() {
            return expired;
        }

        public void setExpired(boolean expired) {
            this.expired = expired;
        }

        private String priceSuffix;

        public String getPriceSuffix() {
            return priceSuffix == null ? "" : priceSuffix;
        }

        public void setPriceSuffix(String priceSuffix) {
            this.priceSuffix = priceSuffix;
        }

        private String detailCover;

        public String getDetailCover() {
            return detailCover == null ? "" : detailCover;
        }

        public void setDetailCover(String detailCover) {
            this.detailCover = detailCover;
        }


        public int getLocation() {
            return location;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        /**
         * Protected, unlike its neighbours. getListenInfo reads the raw field, so a null here
         * becomes "" only at that method's final null check.
         */
        protected String lineationPrice;

        public String getLineationPrice() {
            return lineationPrice == null ? "" : lineationPrice;
        }

        public void setLineationPrice(String lineationPrice) {
            this.lineationPrice = lineationPrice;
        }

        private String tag;
        private String type;

        public String getTag() {
            return tag == null ? "" : tag;
        }

        private String smallTitle;
        /**
         * Public field with no accessor; it is read and written directly.
         */
        public String linkType;

        public String getSmallTitle() {
            return smallTitle == null ? "" : smallTitle;
        }

        public int getTagShowType() {
            return tagShowType;
        }

        /**
         * Only the values 1 and 2 are given text by getTagShowTypeString and
         * getTagShowTypeDescString; any other value yields "" from both.
         */
        private int tagShowType;


        /**
         * Builds a short price label from stateType. Case 2 shows lineationPrice. Case 3 shows the
         * price, or lineationPrice when the price is zero or less, and in both cases a discount
         * replaces the text with the discount price. The default branch ignores discounts.
         * Example: stateType 3, price "9.9" and no discount give "9.9 读贝"; price "0" gives
         * lineationPrice. In case 3 and the default branch, price must parse as a float, or
         * Float.valueOf throws.
         */
        public String getListenInfo(int stateType, String price) {
            String desc = "";
            switch (stateType) {
                case 1: {
                    desc = "文稿";
                }
                break;
                case 2: {
                    desc = lineationPrice;
                    if (null != getDiscount() && getDiscount().isDiscount()) {
                        desc = getDiscount().getDiscountPrice() + " 读贝";
                    }
                }
                break;
                case 3: {
                    desc = Float.valueOf(price) <= 0 ? lineationPrice : price + " 读贝";
                    if (null != getDiscount() && getDiscount().isDiscount()) {
                        desc = getDiscount().getDiscountPrice() + " 读贝";
                    }
                }
                break;
                default: {
                    desc = Float.valueOf(price) <= 0 ? lineationPrice : price + " 读贝";
                }
                break;
            }
            // Turns a null lineationPrice into "" when cases 2, 3 or default select it without a
            // discount.
            return desc == null ? "" : desc;
        }

        /**
         * Picks the action or price label for an item whose itemType uses the codes from
         * getItemType. The label starts as the free-claim text, and case 3 keeps it when the price
         * is zero or less. With showPayview 3, even 334 and 713 items get a plain price label.
         * Otherwise, 334 appends formart to the price, 713 shows the buy label and other types
         * show the price, with the discount price used in place of the price when a discount is
         * active. Example: itemType 334, stateType 3, price "12", formart "/月", showPayview 1 and
         * no discount give "12 读贝/月".
         */
        public String getStateInfo(int itemType, int stateType, String price, String formart, int showPayview) {
            String desc = "免费领取";
            switch (stateType) {
                case 1: {
                    if (itemType == 713) {
                        desc = "播放";
                    } else if (itemType == 334) {
                        desc = "已订阅";
                    } else if (itemType == 336) {
                        desc = "";
                    } else if (itemType == TRAINING_CAMP) {
                        desc = "已购买";
                    } else {
                        // Item types other than the four above produce null, which the final check
                        // turns into "".
                        desc = null;
                    }
                }
                break;
                case 2: {
                    desc = "";
                }
                break;
                case 3: {
                    // Price must parse as a float, or Float.valueOf throws before any label is
                    // chosen.
                    if (!(Float.valueOf(price) <= 0)) {
                        if (showPayview == 3) {
                            if (null != getDiscount() && getDiscount().isDiscount()) {
                                desc = getDiscount().getDiscountPrice() + " 读贝";
                            } else {
                                desc = price + " 读贝";
                            }
                        } else if (null != getDiscount() && getDiscount().isDiscount()) {
                            if (itemType == 334) {
                                desc = getDiscount().getDiscountPrice() + " 读贝" + formart;
                            } else if (itemType == 713) {
                                desc = "购买";
                            } else {
                                desc = getDiscount().getDiscountPrice() + " 读贝";
                            }
                        } else {
                            if (itemType == 334) {
                                desc = price + " 读贝" + formart;
                            } else if (itemType == 713) {
                                desc = "购买";
                            } else {
                                desc = price + " 读贝";
                            }
                        }
                    }
                }
                break;
                // This branch ignores discounts and showPayview. Only the 713 path parses price;
                // the other paths concatenate the string as given, so non-numeric text is rejected
                // only for 713.
                default: {
                    if (itemType == 334) {
                        desc = price + " 读贝" + formart;
                    } else if (itemType == 713) {
                        desc = Float.valueOf(price) <= 0 ? "免费领取" : "购买";
                    } else {
                        desc = price + " 读贝";
                    }
                }
                break;
            }
            return desc == null ? "" : desc;
        }

        public String getTagShowTypeString() {
            String canLearnDesc = "";
            if (tagShowType == 1) {
                canLearnDesc = "开营倒计时";
            } else if (tagShowType == 2) {
                canLearnDesc = "学习周期";
            }
            return canLearnDesc;
        }

        /**
         * Supplies the value that goes with getTagShowTypeString's label; both switch on
         * tagShowType the same way and must stay in step. For tagShowType 1 with countdownDay 5,
         * this gives "5天". Type 2 joins the learning start and end dates, and unset dates read as
         * "", leaving only the 至 separator.
         */
        public String getTagShowTypeDescString() {
            String canLearnDesc = "";
            if (tagShowType == 1) {
                canLearnDesc = countdownDay  + "天";
            } else if (tagShowType == 2) {
                canLearnDesc = getLearnStartDt() + "至" + getLearnEndDt();
            }
            return canLearnDesc;
        }

        public int getCountdownDay() {
            return countdownDay;
        }

        public String getLearnStartDt() {
            return learnStartDt == null ? "" : learnStartDt;
        }

        public String getLearnEndDt() {
            return learnEndDt == null ? "" : learnEndDt;
        }

        public String getJoinStartDt() {
            return joinStartDt == null ? "" : joinStartDt;
        }

        public String getJoinEndDt() {
            return joinEndDt == null ? "" : joinEndDt;
        }

        /**
         * Variant without itemType. Cases 1 and 2 ignore price. Case 3 checks, in order: a price
         * of zero or less gives the free-claim label, goods state 1 gives the member-free label,
         * then comes the discount price, then the plain price. Example: price "5", goods state 0
         * and no discount give "5 读贝". Case 3 and the default branch parse price with
         * Float.valueOf, which throws on null or non-numeric text.
         */
        public String getStateInfo(int stateType, String price, int showPayview) {
            String desc = "免费领取";
            switch (stateType) {
                case 1: {
                    desc = "已购买";
                }
                break;
                case 2: {
                    desc = "免费领取";
                }
                break;
                case 3: {
                    desc = Float.valueOf(price) <= 0 ? "免费领取" :
                            getGoodsState() == 1 ? "会员免费"
                                    :
                                    (null != getDiscount() && getDiscount().isDiscount() ? (getDiscount().getDiscountPrice() + " 读贝") : (price + " 读贝"));
                }
                break;
                default: {
                    desc = Float.valueOf(price) <= 0 ? "免费领取" : price + " 读贝";
                }
                break;
            }
            return desc == null ? "" : desc;
        }

        public String getEditorChoiseType() {
            return editorChoiseType;
        }

        public void setEditorChoiseType(String editorChoiseType) {
            this.editorChoiseType = editorChoiseType;
        }

        private String editorChoiseType;

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Independent of HomeList's own showMore; each level keeps its own flag.
         */
        public boolean isShowMore() {
            return showMore;
        }

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }


        /**
         * Holds FreeZoneChild entries, a different element type from the outer HomeList records,
         * and handles null the same way: it returns a new list that is not stored back.
         */
        public List<FreeZoneChild> getRecords() {
            return records == null ? new ArrayList<>() : records;
        }

        public void setRecords(List<FreeZoneChild> records) {
            this.records = records;
        }

        private boolean showMore;
        List<FreeZoneChild> records;

        public String getContentType() {
            return contentType == null ? "" : contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        /**
         * "booklist" and any unknown value give "", whereas getEditorContentType does map
         * "booklist".
         */
        public String getContentTypeStr() {
            String desc = "";
            switch (getContentType()) {
                case "special": {
                    desc = "专栏";
                }
                break;
                case "course": {
                    desc = "课程";
                }
                break;
                case "listenbook": {
                    desc = "听书";
                }
                break;
                case "trainingCamp": {
                    desc = "训练营";
                }
                break;

            }
            return desc;
        }

        /**
         * Maps contentType to the same item-type codes that getItemType produces. Empty or unknown
         * contentType returns 0, which matches none of those codes.
         */
        public int getEditorContentType() {
            int desc = 0;
            switch (getContentType()) {
                case "special": {
                    desc = 334;
                }
                break;
                case "course": {
                    desc = 336;
                }
                break;
                case "listenbook": {
                    desc = 713;
                }
                break;
                case "trainingCamp": {
                    desc = HomeList.TRAINING_CAMP;
                }
                break;
                case "booklist": {
                    desc = BOOK_LIST;
                }
                break;
            }
            return desc;
        }

        private int free;
        private int buy;

        private String mediaUrl;
        private String duration;
        private String miniCover;
        private String introduction;
        String latestTitle;
        private String chargeType;
        private String buyCntNm;

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public int getBuy() {
            return buy;
        }

        public void setBuy(int buy) {
            this.buy = buy;
        }

        public String getMediaUrl() {
            return mediaUrl == null ? "" : mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public String getDuration() {
            return duration == null ? "" : duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getMiniCover() {
            return miniCover == null ? "" : miniCover;
        }

        public void setMiniCover(String miniCover) {
            this.miniCover = miniCover;
        }

        public String getIntroduction() {
            return introduction == null ? "" : introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getLatestTitle() {
            return latestTitle == null ? "" : latestTitle;
        }

        public void setLatestTitle(String latestTitle) {
            this.latestTitle = latestTitle;
        }

        public String getChargeType() {
            return chargeType == null ? "" : chargeType;
        }

        public void setChargeType(String chargeType) {
            this.chargeType = chargeType;
        }

        public String getBuyCntNm() {
            return buyCntNm == null ? "" : buyCntNm;
        }

        public void setBuyCntNm(String buyCntNm) {
            this.buyCntNm = buyCntNm;
        }

        /**
         * Builds the secondary info line for the given item type. Training camps format the author
         * and total into a string resource, 713 items show the duration, and book lists show the
         * total count, e.g. a total of 8 gives "共8本". Every other type falls back to buyCntNm.
         */
        public String getBuyCntNmInfo(int type) {

            String buyCntNmInfo = "";
            switch (type) {
                case HomeList.TRAINING_CAMP:
                    buyCntNmInfo = String.format(BaseApplication.getContext().getString(R.string.author_course_count), getAuthor(), getTotal());
                    break;
                case 713: {
                    if (TextUtils.isEmpty(duration)) {
                        buyCntNmInfo = "时长";
                    } else {
                        try {
                            // duration is parsed as a whole number and multiplied by 1000 before
                            // formatting, so "90" is passed as 90000. A decimal such as "90.5"
                            // fails Long.parseLong, and that exception, like any other, leaves
                            // just the label without a time.
                            buyCntNmInfo = "时长" + SystemUtil.formatTime(Long.parseLong(duration) * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            buyCntNmInfo = "时长";
                        }
                    }
                }
                break;
                case HomeList.BOOK_LIST: {
                    buyCntNmInfo = "共" + getTotal() + "本";
                }
                break;
                default:
                    buyCntNmInfo = this.buyCntNm == null ? "" : buyCntNm;
                    break;
            }
            return buyCntNmInfo;

        }

        private String author;

        public String getAuthor() {
            return author == null ? "" : author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBrowseCnt() {
            return browseCnt;
        }

        public void setBrowseCnt(int browseCnt) {
            this.browseCnt = browseCnt;
        }

        private int browseCnt;
        private String browseCntNm;

        public String getBrowseCntNm() {
            return browseCntNm == null ? "" : browseCntNm;
        }

        public void setBrowseCntNm(String browseCntNm) {
            this.browseCntNm = browseCntNm;
        }

        public String getMidiaUrl() {
            return midiaUrl == null ? "" : midiaUrl;
        }

        public void setMidiaUrl(String midiaUrl) {
            this.midiaUrl = midiaUrl;
        }


        public String getLink() {
            return link == null ? "" : link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * Asks StateHelper for a state code built from the inherited charge state, VIP equity,
         * discount and price. The result is true only for codes 104, 105, 107 and 108; every other
         * code gives false.
         */
        public boolean noBuy() {
            int stateType = StateHelper.getStateType(getChargeState(), getVipEquity(), getDiscount(), getPrice());
            switch (stateType) {
                case 104:
                case 105:
                case 107:
                case 108:
                    return true;
                default:
                    return false;
            }
        }


        /**
         * A child entry of a record. Only its type string decides the child item type; the other
         * fields are display data.
         */
        public static class FreeZoneChild implements Serializable {
            private String docId;
            private String title;
            private String mediaUrl;
            private String duration;
            private String miniCover;
            private String contentType;
            private String head;
            private boolean isShowMore;
            private String type;
            private int headType;
            private int listenState;
            private String cover;

            @Override
            public String toString() {
                // Prints raw field values, so unset strings appear as null here even though their
                // getters return "".
                return "FreeZoneChild{" +
                        "docId='" + docId + '\'' +
                        ", title='" + title + '\'' +
                        ", mediaUrl='" + mediaUrl + '\'' +
                        ", duration='" + duration + '\'' +
                        ", miniCover='" + miniCover + '\'' +
                        ", contentType='" + contentType + '\'' +
                        ", head='" + head + '\'' +
                        ", isShowMore=" + isShowMore +
                        ", type='" + type + '\'' +
                        ", headType=" + headType +
                        ", listenState=" + listenState +
                        ", cover='" + cover + '\'' +
                        '}';
            }

            public String getCover() {
                return cover == null ? "" : cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getListenState() {
                return listenState;
            }

            public void setListenState(int listenState) {
                this.listenState = listenState;
            }

            public int getHeadType() {
                return headType;
            }

            public void setHeadType(int headType) {
                this.headType = headType;
            }

            /**
             * Unlike the other String getters here, it returns the field as is, so the result can
             * be null. getChildItemType compares against the literals first, so null is handled
             * there.
             */
            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * "contRadio" gives FREE_ZONE_MORNING and "editorQa" gives FREE_ZONE_EDITOR. Null,
             * empty or any other type becomes FREE_ZONE_CHILD_HEAD.
             */
            public int getChildItemType() {
                if ("contRadio".equals(type)) {
                    return FREE_ZONE_MORNING;
                } else if ("editorQa".equals(type)) {
                    return FREE_ZONE_EDITOR;
                } else {
                    return FREE_ZONE_CHILD_HEAD;
                }

            }

            public String getHead() {
                return head == null ? "" : head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public boolean isShowMore() {
                return isShowMore;
            }

            public void setShowMore(boolean showMore) {
                isShowMore = showMore;
            }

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

            public String getMediaUrl() {
                return mediaUrl == null ? "" : mediaUrl;
            }

            public void setMediaUrl(String mediaUrl) {
                this.mediaUrl = mediaUrl;
            }

            public String getDuration() {
                return duration == null ? "" : duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getMiniCover() {
                return miniCover == null ? "" : miniCover;
            }

            public void setMiniCover(String miniCover) {
                this.miniCover = miniCover;
            }

            public String getContentType() {
                return contentType == null ? "" : contentType;
            }

            public void setContentType(String contentType) {
                this.contentType = contentType;
            }
        }
    }
}
