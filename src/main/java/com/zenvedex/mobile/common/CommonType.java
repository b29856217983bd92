/*
 * Shared constants: string keys for content kinds, screens and stored-preference names, plus
 * integer media-type codes in the nested MediaType class. Callers compare or pass these values, so
 * changing a string changes what matches.
 */
package com.zenvedex.mobile.common;

/**
 * 公共类型集合
 */

public class CommonType {

    /**
     * 阅读党
     */
    public static final String READING_PARTY = "readbook";

    /**
     * 听书
     */
    public static final String LISTEN_BOOK = "listenbook";

    /**
     * 杂志包
     */
    public static final String MAGAZINE_PACKAGE = "magazinePackage";

    /**
     * 特刊
     */
    public static final String SPECIAL = "special";

    /**
     * 杂志
     */
    public static final String MAGAZINE = "magazine";

    /**
     * 文章
     */
    public static final String ARTICLE = "article";

    /**
     * 文章详情
     */
    public static final String ARTICLE_DETAIL = "article_detail";

    /**
     * 课程
     */
    public static final String COURSE = "course";

    /**
     * 书单
     */
    public static final String BOOK_LIST = "booklist";

    /**
     * 访谈
     */
    public static final String INTERVIEW = "interview";

    /**
     * 社区类型
     */
    public static final String COMMUNITY_TYPE = "circle";

    /**
     * vip
     */
    public static final String VIP_SVIP = "VIP_SVIP";

    /**
     * 沉浸式
    */
    public static final String CONTENT_PIC = "contPicture";

    /**
     * 意见反馈
     */
    public static final String FEED_BACK = "feedback";

    /**
     * 训练营
     */
    public static final String TRAINING_CAMP = "trainingCamp";

    /**
     * 训练营介绍
     */
    public static final String TRAINING_CAMP_INTRODUCTION = "trainingCampIntroduction";

    /**
     * 作业
     */
    public static final String TC_HOME_WORK = "trainHomeWork";

    /**
     * 阅读时长存储
     */
    public static final String READ_TIME_SP = "readTimeSp";

    /**
     * 阅读时长本地
     */
    public static final String READ_TIME_DATA = "readTimeData";

    /**
     * 主编问答选题
     */
    public static final String EDITOR_FAQ = "主编问答";

    /**
     * 本地sp
     */
    public static final String LOCAL_SP = "readerSp";

    /**
     * 夜间模式
     */
    public static final String NIGHT_MODE = "isNight";

    /**
     * 早安夜听主题
     */
    public static final String GOOD_MORNING = "早安夜听";

    /**
     * A separate constant from GOOD_MORNING, which holds a Chinese label; code matching one value
     * will not match the other.
     */
    public static final String GOOD_MORNING_ = "contradio";

    /**
     * Likewise separate from EDITOR_FAQ; the two values never compare equal.
     */
    public static final String EDITOR_FAQ_ = "editorqa";
    /**
     * Shares its simple name with okhttp3.MediaType, so a class using both must qualify one. Its
     * codes run from 1 to 7 with no repeats, and LISTEN_BOOK here is an int unrelated to the
     * String LISTEN_BOOK above.
     */
    public class MediaType {

        /**
         * 自由文章
         */
        public static final int FREE_ARTICLE = 1;

        /**
         * 自由听书
         */
        public static final int FREE_AUDIO = 2;

        /**
         * 视频
         */
        public static final int FREE_VIDEO = 3 ;

        /**
         * 听书
         */
        public static final int LISTEN_BOOK = 4;

        /**
         * 课程
         */
        public static final int COURSE = 5;

        /**
         * 特刊
         */
        public static final int SPECIAL = 6;

        /**
         * 杂志
         */
        public static final int MAGAZINE = 7;
    }
}
