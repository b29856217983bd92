/*
 * Holds string constants for navigation: route paths of the form "/group/name" and the key names
 * used for values passed along with a route. Nested classes group the constants by feature area.
 * Every field is a static final String built from literals, so each is a compile-time constant
 * that the compiler inlines into callers; changing a value only takes effect in code that is
 * compiled again.
 */
package cn.britenor.provider;

public class PDRouterPath {
    /**
     * The first five paths each sit alone in their own group, temp1 to temp5.
     */
    public static final String PATH_MANUSCRIPT = "/temp1/manuscriptActivity";
    public static final String PATH_COMMENT_DETAIL = "/temp2/commentDetailActivity";
    public static final String PATH_PRIVACY_SERVER = "/temp3/privacyOrServerActivity";
    public static final String PATH_PERSON_INFO = "/temp4/personInfoActivity";
    public static final String PATH_ARTICLE = "/temp5/articleActivity";
    public static final String PATH_RULE_USER = "/rule/RulesUseActivity";

    public static final String PATH_RULE_XUFEI = "/xufei/XfRulerActivity";
    public static final String READREAOMMAND = "/find/ReadRecommendActivity";
    /**
     * Same strings as SHARE_INCOME.SHARE_TYPE_KEY, KEY_VIP_ID and SHARE_DOC_ID_KEY, so a value put
     * under one of these constants is read back by its twin.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_DOC_ID = "docId";

    public static class Login {
        public static final String PATH_LOGIN = "/login/loginActivity";
        public static final String PATH_BIND_PHONE = "/login/bindPhoneActivity";
        public static final String PATH_BIND_SUCCESS = "/login/bindSuccessActivity";
    }

    public static class Service {
        /**
         * The last segment repeats PAY_SERVICE_NAME as a literal instead of deriving it the way
         * SHARE_INCOME does, so the two are kept equal by hand.
         */
        public static final String PATH_PAY_SERVICE = "/pay/payServiceImpl";
        public static final String PAY_SERVICE_NAME = "payServiceImpl";
    }
    public static class  Me{
        public static final String PATH_COLLECTION = "/me/collectionActivity";
    }

    public static class  Home{
        //系列册页

        public static final String KEY_MAGAZINE_ID = "magazineId";
        public static final String KEY_MAGAZINE_TITLE = "title";
         //系列封面
        public static final String PATH_COVERSELECT = "/magazine/AllMagazineActivity";

        public static final String KEY_MAGAZINE_PACKAGE_ID = "magazineId";
        /**
         * KEY_MAGAZINE_PACKAGE_COVER and KEY_MAGAZINE_IS_PACKAGE hold the same "isPackage" key;
         * putting both on one route leaves only the value written last.
         */
        public static final String KEY_MAGAZINE_PACKAGE_COVER = "isPackage";
        public static final String KEY_MAGAZINE_PACKAGE_TITLE = "title";
        public static final String KEY_MAGAZINE_IS_PACKAGE = "isPackage";

        public static final String PATH_MAGAZINE_PACKAGE = "/magazine/CoolectDetailActivity";

        public static final String PATH_MAGAZINE = "/magazine/MagazineCataloguesActivity";

        public static final String  PATH_LISTENBOOK ="/home/ListenBookActivity";
        //书单
        public static final String PATH_BOOKLIST = "/bookList/BookListActivity";
        public static final  String PATH_BOOKLISTDETAILS ="/bookList/BookListDetailActivity";
    }
    public static class Coupon {
        public static final String PATH_CHOOSECOUPON="/coupon/ChooseCouponActivity";
    }
    public static class DETAILBOOK{
        public static final String PATH_BOOKDETAILS="/detailbook/BookDetailsActivity";
    }

    public static class COURSE{
        public static final String PATH_COURSESPECIALLIST="/course/CourseSpecialListActivity";
        public static final String PATH_COURSESPECIALDETAIL="/course/CourseSpecialDetailActivity";
        //采访
        public static final String PATH_INTENTERLIST="/course/InterViewListActivity";
        public static final String PATH_INTENTERVIEWDETAIL="/course/InterViewDetailActivity";
    }

    public static class AUDIOMEDIA{
        //音频处理类
        public static final String PATH_AUDIOPLAY ="/audio/AudioPlayActivity";
    }
    public static class SUBJECT{
        //音频专栏详情
        public static final String PATH_SUBJECT_DETAIL = "/subject/SubjectDetailsActivity";
    }
    public static class DOWNLOAD{
        //PS：批量下载
        public static final String PATH_DOWMLOAD ="/down/DownloadBatchActivity";
    }
    public static class SEARCH{
        //搜索
        public static final String PATH_SEARCH ="/search/SearchActivity";
    }

    public static class DAILYSIGN{
        //dailySign
        public static final String PATH_DAILYSIGN = "/dailysign/DailySignActivity";
    }
    public static class SHARE_INCOME{
        public static final String SHARE_INCOME_NAME = "shareIncomeServiceImpl";
        /**
         * Derived from SHARE_INCOME_NAME, giving "/share_income/shareIncomeServiceImpl"; renaming
         * the service name moves this path as well.
         */
        public static final String PATH_SHARE_INCOME_SERVICE = "/share_income/"+SHARE_INCOME_NAME;
        public static final String SHARE_DOC_ID_KEY = "docId";
        /**
         * KEY_VIP_ID and SHARE_TYPE_KEY are the same "type" key, so a route carrying both would
         * keep only the last value written.
         */
        public static final String KEY_VIP_ID = "type";
        //收益排行榜
        public static final String SHARE_TYPE_KEY = "type";
        public static final String SHARE_INCOME_RANK = "/share_income/IncomeRankActivity";
        //分享赚钱
        public static final String SHARE_EARN = "/share_income/ShareEarnActivity";
        //会员分享赚钱
        public static final String SHARE_EARN_VIP = "/share_income/ShareEarnVipActivity";
        //收益明细
        public static final String SHARE_INCOME_DETAIl = "/share_income/InComeDetailActivity";

    }
    public static class VIP{
        public static final String VIP_SQUARE = "/vip/VipSquareActivity";
    }
    public static class COMMUNITY{
        public static final String PATH_COMMUNITY ="/community/CommunityActivity";
        public static final String PATH_MY_CIRCLE_LIST="/community/MyCircleActivity";
        public static final String PATH_CIRCLE_LIST = "/community/CircleBaseListActivity";
        public static final String PATH_CIRCLE_LIST_TITLE = "title";
        /**
         * The key string is "useId", which does not match the field name's "ID" stem, so readers
         * must use this constant rather than retyping the key.
         */
        public static final String PATH_CIRCLE_LIST_ID = "useId";
        public static final String PATH_OTHER_HOME = "/community/OtherHomeActivity";
        public static final String KEY_TREND_BEAN = "trendBean";
        public static final String KEY_COMMUNITY_ID = "communityId";
        public static final String KEY_COMMUNITY_NAME = "communityName";
        public static final String KEY_TREND_ID = "trendId";
        public static final String KEY_2_COMMENT = "toComment";
        public static final String KEY_COMMUNITY_BEAN = "communityBean";
    }
    public static class TRAINING_CAMP{
        /**
         * The camp id and the work id use different keys, "trainingCampId" and "tcCourseId", so
         * screens taking both can receive them together.
         */
        public static final String KEY_TRAINING_CAMP_ID = "trainingCampId";
        //工作
        public static final String KEY_TRAINING_WORK_ID ="tcCourseId";
        //我的证书
        public static final String PATH_MY_CERTIFICATE = "/tc/MyCertificateActivity";
        //实战营首页
        public static final String PATH_TRAINING_CAMP = "/tc/TrainingCampActivity";
        //作业打卡列表
        public static final String PATH_WORK_ACTIVITY = "/tc/WorkActivity";
        //文档列表
        public static final String PATH_TRAINING_CAMP_LIST ="/tc/TrainingCampListActivity";
        //实战营类详情
        public static final String PATH_TRAINING_CAMP_CLASS_DETAIL= "/tc/TrainingDetailActivity";
        //简介页
        public static final String PATH_TRAINING_CAMP_INTRODUCTION = "/tc/TrainingCampIntroductionActivity";
    }

}
