/*
 * Central table of ARouter navigations. Each static method names a route path, attaches the extras
 * the target screen reads under fixed keys, and calls navigation(), so callers never deal with
 * paths or key strings. Many overloads only fill in defaults and hand off to one full variant: the
 * course and special forms set vipStatus to -1 and goodsState to 0. Rule pages all go through one
 * private method that takes a URL and a title. The compiler checks neither route paths nor key
 * names.
 */
package com.zenvedex.mobile.helper;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvedex.mobile.mini.R;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.model.CourseSpecialBase;

import java.io.Serializable;

/**
 * JumpHelper has no fields or instance state, and every method starts a fresh request from the
 * ARouter singleton.
 */
public class JumpHelper {

    /*************************************公共模块*********************************/
    //跳转到登录页面
    public static void openLoginActivity() {
        // The login route carries no extras.
        ARouter.getInstance()
                .build("/login/loginActivity")
                .navigation();
    }

    //跳转到绑定手机
    public static void openBindPhoneActivity() {
        ARouter.getInstance()
                .build("/login/bindPhoneActivity")
                .navigation();
    }

    //已经绑定成功了
    public static void openBindSuccessActivity(String mobile) {
        // The number is sent under the key "phone", not "mobile", and the target must read that
        // key.
        ARouter.getInstance()
                .build("/login/bindSuccessActivity")
                .withString("phone", mobile)
                .navigation();
    }

    //跳转到个人信息页面
    public static void openPersonInfoActivity() {
        ARouter.getInstance()
                .build("/temp4/personInfoActivity")
                .navigation();
    }

    //跳转到文章页面
    public static void openManuscriptActivity(String id, String isComment) {
        // Both values are sent as strings, with the id under "docId" and the comment flag under
        // "flag". The flag therefore arrives as text, not as a boolean.
        ARouter.getInstance()
                .build("/temp1/manuscriptActivity")
                .withString("docId", id)
                .withString("flag", isComment)
                .navigation();
    }

    //跳转到评论详情页面带有回复和弹出软键盘
    public static void openCommentDetailActivity(String data, boolean isCmtType) {
        // This overload hard-wires isShowEdit to true, so it always sends comment=true.
        openCommentDetailActivity(data, isCmtType, true);
    }

    //带有评论或者回复的详情界面
    public static void openCommentDetailActivity(String data, boolean isCmtType, boolean isShowEdit) {
        // The key names differ from the parameter names: isCmtType is sent as "show" and
        // isShowEdit as "comment". Swapping the arguments would switch which state the target
        // opens in.
        ARouter.getInstance()
                .build("/temp2/commentDetailActivity")
                .withString("docId", data)
                .withBoolean("show", isCmtType)
                .withBoolean("comment", isShowEdit)
                .navigation();
    }

    //规则和使用的通用界面
    private static void openRulesUseActivity(String url, String title) {
        // This is the only target of the rule-page methods near the end of the class. url and
        // title pass through unchanged.
        ARouter.getInstance()
                .build("/rule/RulesUseActivity")
                .withString("url", url)
                .withString("title", title)
                .navigation();

    }

    //跳转到续费规则
    public static void openxufeiActivity() {
        ARouter.getInstance()
                .build("/xufei/XfRulerActivity")
                .navigation();
    }
    /*************************************公共模块 end*********************************/


    /*************************************听书模块*********************************/
    //听书详情页面
    public static void openListenBookActivity(String docId) {
        // The book id is sent under "docId", and openBookDetailsActivity reuses this same route.
        ARouter.getInstance()
                .build("/detailbook/BookDetailsActivity")
                .withString("docId", docId)
                .navigation();
    }
    /*************************************听书模块 end*********************************/


    /*************************************课程模块*********************************/

    //跳转到课程详情
    public static void openCourseActivity(String specialId, int selected, boolean isBuy, int isVip, int isBook) {
        // Course and special details share one route and the same keys. pageType alone tells them
        // apart: 289 here and 436 in openSpecialActivity. selected is sent as "chargeState", isBuy
        // as "isDiscount", isVip as "vipStatus" and isBook as "goodsState".
        ARouter.getInstance()
                .build("/course/CourseSpecialDetailActivity")
                .withString("docId", specialId)
                .withInt("pageType", 289)
                .withInt("chargeState", selected)
                .withBoolean("isDiscount", isBuy)
                .withInt("vipStatus", isVip)
                .withInt("goodsState", isBook)
                .navigation();
    }

    public static void openCourseActivity(String specialId, int selected, boolean isBuy) {
        // The short form fills the defaults, so (id, 1, false) sends chargeState 1, isDiscount
        // false, vipStatus -1 and goodsState 0.
        openCourseActivity(specialId, selected, isBuy, -1, 0);
    }

    public static void openCourseActivity(String specialId, int selected, boolean isBuy, int isBook) {
        // Forwards the caller's isBook but still fixes vipStatus at -1.
        openCourseActivity(specialId, selected, isBuy, -1, isBook);
    }
    /*************************************课程模块 end*********************************/


    /*************************************杂志模块*********************************/
    public static void openMagazineActivity(String id, String year, String issue) {
        // Defaults isPackage to false before building the issue title.
        openMagazineActivity(id, year, issue, false);
    }

    public static void openMagazineActivity(String id, String year, String issue, boolean isPager) {
        // Builds the title from the year and issue. A year "Y" and issue "5" give "Y年 第5期", which
        // the route method below shows as "目录 | Y年 第5期".
        openMagazineActivity(id, year + "年 第" + issue + "期", isPager);
    }

    //杂志详情页面
    public static void openMagazineActivity(String id, String title) {
        // Defaults isPackage to false.
        openMagazineActivity(id, title, false);
    }

    public static void openMagazineActivity(String id, String title, boolean isPager) {
        // The "目录 | " prefix is always added here, so callers pass the bare title. A title that
        // already has the prefix would show it twice.
        ARouter.getInstance()
                .build("/magazine/MagazineCataloguesActivity")
                .withString("magazineId", id)
                .withString("title", "目录 | " + title)
                .withBoolean("isPackage", isPager)
                .navigation();
    }

    public static void openMagazineActivity(String id, String title, boolean isPager, String articleId) {
        // Same route, keys and title prefix as the variant above, plus an "articleId" extra.
        ARouter.getInstance()
                .build("/magazine/MagazineCataloguesActivity")
                .withString("magazineId", id)
                .withString("title", "目录 | " + title)
                .withString("articleId", articleId)
                .withBoolean("isPackage", isPager)
                .navigation();
    }
    /*************************************杂志模块 end*********************************/


    /*************************************专栏专题*********************************/
    //专题详情
    public static void openSpecialActivity(String specialId, int selected, boolean isBuy, int isVip, int isBook) {
        // Mirrors openCourseActivity with the same route and keys and differs only in pageType
        // 436.
        ARouter.getInstance()
                .build("/course/CourseSpecialDetailActivity")
                .withString("docId", specialId)
                .withInt("pageType", 436)
                .withInt("chargeState", selected)
                .withBoolean("isDiscount", isBuy)
                .withInt("vipStatus", isVip)
                .withInt("goodsState", isBook)
                .navigation();
    }

    //专题的延伸方法
    public static void openSpecialActivity(String specialId, int selected, boolean isBuy) {
        // Uses the same defaults as the course short form: vipStatus -1 and goodsState 0.
        openSpecialActivity(specialId, selected, isBuy, -1, 0);
    }

    //专栏的延伸方法
    public static void openSpecialActivity(String specialId, int selected, boolean isBuy, int isBook) {
        // Forwards isBook and keeps vipStatus fixed at -1.
        openSpecialActivity(specialId, selected, isBuy, -1, isBook);
    }

    /*************************************专栏专题 end*********************************/

    /*************************************隐私和协议*********************************/
    //隐私和协议
    public static void openPrivacyOrServerActivity(String tag) {
        // The "tag" string is the only value the target receives.
        ARouter.getInstance()
                .build("/temp3/privacyOrServerActivity")
                .withString("tag", tag)
                .navigation();
    }

    /*************************************隐私和协议 end*********************************/


    /*************************************音频播放*********************************/
    public static void openAudioPlayActivity(Activity context) {
        //原生动画跳转
        ARouter.getInstance().build("/audio/AudioPlayActivity").withTransition(R.anim.enter_audio_play_detail_slide_in, R.anim.exit_audio_play_detail_slide_out).navigation(context);

    }
    /*************************************音频播放 end*********************************/


    /*************************************专题详情*********************************/
    public static void openaSubjectDetail(String specialId) {
        // The subject id is sent under "docId", the same key the other detail routes use.
        ARouter.getInstance()
                .build("/subject/SubjectDetailsActivity")
                .withString("docId", specialId)
                .navigation();
    }
    /*************************************专题详情 end*********************************/


    //跳转到评论详情页面带有回复和弹出软键盘
    public static void openCommentDetailActivity(String data) {
        // Chains two overloads and ends in openCommentDetailActivity(data, true, true), so "show"
        // and "comment" are both sent as true.
        openCommentDetailActivity(data, true);
    }


    /*************************************课程专栏*********************************/
    public static void openArticleActivity(Serializable data, int index, int isCurrentPat) {
        // The whole article list goes as one Serializable extra, with the start index under
        // "position" and isCurrentPat under "buy". Every object reachable from data must be
        // Serializable, or writing the extras throws when the screen is started.
        ARouter.getInstance()
                .build("/temp5/articleActivity")
                .withInt("position", index)
                .withInt("buy", isCurrentPat)
                .withSerializable("articleList", data)
                .navigation();
    }
    /*************************************课程专栏 end*********************************/
    /*************************************杂志选择封面*********************************/
    //无参数方式
    public static void openCoverSelectActivity() {
        // The magazine list route takes no extras.
        ARouter.getInstance()
                .build("/magazine/AllMagazineActivity")
                .navigation();

    }
    /*************************************杂志选择封面 end*********************************/


    /*************************************读书清单*********************************/
    //进入列表
    public static void openBookListActivity() {
        ARouter.getInstance()
                .build("/bookList/BookListActivity")
                .navigation();
    }

    //进入详情
    public static void openBookListDetailActivity(String docId, int chargeState) {
        // Sends chargeState as an int next to "docId", the same key name the course routes use.
        ARouter.getInstance()
                .build("/bookList/BookListDetailActivity")
                .withString("docId", docId)
                .withInt("chargeState", chargeState)
                .navigation();
    }

    //进入听书详情
    public static void openBookDetailsActivity(String id) {
        // An alias of openListenBookActivity, so both methods open the same book-detail route with
        // the same "docId" key.
        openListenBookActivity(id);
    }
    /*************************************读书清单 end*********************************/



    /*************************************马上学习*********************************/
    //课程批量下载
    public static void openDownloadBatchActivity(CataLogBean data, CourseSpecialBase.RecordsBean bean) {
        // Both beans go as Serializable extras under "cataLogBean" and "recordsBean", and the
        // target reads them by those names.
        ARouter.getInstance()
                .build("/down/DownloadBatchActivity")
                .withSerializable("cataLogBean", data)
                .withSerializable("recordsBean", bean)
                .navigation();
    }
    /*************************************马上学习 end*********************************/


    /*************************************大家说*********************************/
    //大家说详情
    public static void openInterViewDetailActivity(String docId) {
        // The detail route keys on "docId". The list route below takes no extras.
        ARouter.getInstance()
                .build("/course/InterViewDetailActivity")
                .withString("docId", docId)
                .navigation();
    }

    //大家说列表
    public static void openInterViewListActivity() {
        ARouter.getInstance()
                .build("/course/InterViewListActivity")
                .navigation();

    }
    /*************************************大家说 end*********************************/


    /*************************************搜索*********************************/
    //搜索主界面
    public static void openSearchActivity() {
        ARouter.getInstance()
                .build("/search/SearchActivity")
                .navigation();
    }
    /*************************************搜索 end*********************************/


    /*************************************签到模块*********************************/
    public static void openDailySignActivity() {
        ARouter.getInstance()
                .build("/dailysign/DailySignActivity")
                .navigation();
    }
    /*************************************签到模块 end*********************************/


    /*************************************分享赚会员*********************************/
    //收益榜单
    public static void openIncomeRankActivity(String docID) {
        // The one-argument form sends no "type" extra. The overload below adds sort under "type".
        ARouter.getInstance()
                .build("/share_income/IncomeRankActivity")
                .withString("docId", docID)
                .navigation();
    }

    //收益榜单
    public static void openIncomeRankActivity(String docID, String sort) {
        // Uses the same route as above, with sort sent as a string under "type".
        ARouter.getInstance()
                .build("/share_income/IncomeRankActivity")
                .withString("docId", docID)
                .withString("type", sort)
                .navigation();
    }

    //分享赚会员
    public static void openShareEarnActivity(String docId) {
        // The earn page takes only "docId". The VIP variant below also sends type as a string
        // under "type".
        ARouter.getInstance()
                .build("/share_income/ShareEarnActivity")
                .withString("docId", docId)
                .navigation();
    }

    //我要分佣
    public static void openShareEarnVipActivity(String docId, String type) {
        ARouter.getInstance()
                .build("/share_income/ShareEarnVipActivity")
                .withString("docId", docId)
                .withString("type", type)
                .navigation();
    }

    //收益详情
    public static void openInComeDetailActivity() {
        ARouter.getInstance()
                .build("/share_income/InComeDetailActivity")
                .navigation();
    }
    /*************************************分享赚会员 end*********************************/


    /*************************************杂志集合详情*********************************/
    //杂志集合详情
    public static void openMagazinePackageActivity(String docId, String title, String free) {
        // free is sent as a string under "isPackage", while openMagazineActivity sends that key as
        // a boolean. This title gets no "目录 | " prefix.
        ARouter.getInstance()
                .build("/magazine/CoolectDetailActivity")
                .withString("magazineId", docId)
                .withString("title", title)
                .withString("isPackage", free)
                .navigation();
    }
    /*************************************杂志集合详情 end*********************************/


    /*************************************会员广场*********************************/
    public static void openVipSquareActivity(String docId) {
        // The id is sent under "vipId", not "docId".
        ARouter.getInstance()
                .build("/vip/VipSquareActivity")
                .withString("vipId", docId)
                .navigation();
    }
    /*************************************会员广场 end*********************************/


    /*************************************圈子*********************************/
    public static void openCommunityActivity(int index) {
        // index is sent as the int extra "communityId".
        ARouter.getInstance()
                .build("/community/CommunityActivity")
                .withInt("communityId", index)
                .navigation();

    }
    /*************************************圈子 end*********************************/


    /*************************************我的钱包*********************************/
    //优惠券使用规则
    public static void openCouponUseRuleActivity() {
        // Each rule page below differs only in the URL and title it gives openRulesUseActivity.
        openRulesUseActivity("http://wap.reading-portal.example/coupon", "使用规则");
    }

    //兑换码规则
    public static void openExchangeRuleActivity() {
        openRulesUseActivity("http://wap.reading-portal.example/exchangeRules", "兑换规则");
    }

    //跳转到读者会员用户协议
    public static void openVIPSLAActivity() {
        openRulesUseActivity("http://wap.reading-portal.example/vipAgreementAndroid", "读者会员服务协议");
    }

    //跳转到分享规则
    public static void openShareRuleActivity() {
        openRulesUseActivity("http://wap.reading-portal.example/sharingRules", "分享规则");
    }

    //跳转到自动续费规则
    public static void openAutoRenewSLAActivity() {
        openRulesUseActivity("http://wap.reading-portal.example/RenewalAgreement", "续费协议");
    }

    //我的成长-成长规则
    public static void openGrowUpRuleActivity() {
        openRulesUseActivity("http://wap.reading-portal.example/xxxx", "成长规则");
    }

    //我的成长-勋章规则
    public static void openMedalRuleActivity() {
        openRulesUseActivity("http://wap.reading-portal.example/xxxx", "勋章规则");
    }
    /*************************************我的钱包 end*********************************/


    /*************************************动态*********************************/
    //动态分类列表
    public static void openCircleBaseListActivity(String title, String useId) {
        // Both extras are strings. useId is the key the circle and home routes below also read.
        ARouter.getInstance()
                .build("/community/CircleBaseListActivity")
                .withString("title", title)
                .withString("useId", useId)
                .navigation();
    }


    public static void openMyCircleActivity(String useId) {
        // Sends only "useId", the same key as the category list.
        ARouter.getInstance()
                .build("/community/MyCircleActivity")
                .withString("useId", useId)
                .navigation();

    }

    public static void openOtherHomeActivity(String useId) {
        // Uses the same "useId" key as the other community routes.
        ARouter.getInstance()
                .build("/community/OtherHomeActivity")
                .withString("useId", useId)
                .navigation();

    }
    /*************************************动态 end*********************************/


    /*************************************荐读*********************************/
    //热门荐读
    public static void openReadRecommendActivity(String bookId) {
        ARouter.getInstance()
                .build("/find/ReadRecommendActivity")
                .navigation();
    }
    /*************************************荐读 end *********************************/


    /*************************************训练营*********************************/
    //训练营课程详情
    public static void openTrainingCampClassDetailActivity(String docId) {
        // Course detail keys on "docId". The camp detail and introduction routes use
        // "trainingCampId".
        ARouter.getInstance()
                .build("/tc/TrainingDetailActivity")
                .withString("docId", docId)
                .navigation();
    }

    public static void openTrainingCampActivity(String docId) {//特训营详情
        // The parameter is named docId, but it is sent under "trainingCampId".
        ARouter.getInstance()
                .build("/tc/TrainingCampActivity")
                .withString("trainingCampId", docId)
                .navigation();
    }

    public static void openTrainingCampListActivity() {//我的特训营列表
        ARouter.getInstance()
                .build("/tc/TrainingCampListActivity")
                .navigation();
    }

    public static void openCollectActivity() {//我收藏的
        ARouter.getInstance()
                .build("/me/collectionActivity")
                .navigation();
    }

    public static void openMyCertificateActivity() {//我的证书
        ARouter.getInstance()
                .build("/tc/MyCertificateActivity")
                .navigation();
    }

    public static void openWorkHomeActivity(String tcCourseId){//作业首页
        // The id is sent under "tcCourseId", its own key.
        ARouter.getInstance()
                .build("/tc/WorkActivity")
                .withString("tcCourseId",tcCourseId)
                .navigation();
    }


    public static void openTrainingCampIntroductionActivity(String trainingCampId){//特训营介绍
        // Sends the same "trainingCampId" key as the camp detail route.
        ARouter.getInstance()
                .build("/tc/TrainingCampIntroductionActivity")
                .withString("trainingCampId",trainingCampId)
                .navigation();
    }
    /*************************************训练营 end*********************************/
}
