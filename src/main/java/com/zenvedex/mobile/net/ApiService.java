/*
 * Declares the app's main server endpoints as a Retrofit interface that RetrofitHelper.getServer
 * can turn into a working client. Every method is a POST that sends any argument as a RequestBody
 * and parses the JSON reply into BaseResult. The type argument of BaseResult picks the Gson
 * target, so paths listed twice, such as likeList and discovery/article/list, read one reply in
 * two shapes. An optional url_name header chooses the base address in RetrofitHelper's
 * interceptor, which strips that header before sending. When the device is offline, each call
 * completes with a reply whose JSON code is 1 rather than with an error.
 */
package com.zenvedex.mobile.net;

import com.zenvedex.mobile.adv.AdvDataBean;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.circles.bean.FriendCircleBean;
import com.zenvedex.mobile.community.bean.CTagBean;
import com.zenvedex.mobile.community.bean.CommunityBean;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.community.bean.TrendCommentBean;
import com.zenvedex.mobile.find.bean.VideoItemBean;
import com.zenvedex.mobile.model.AllSubjectListBean;
import com.zenvedex.mobile.model.CircleHomeBean;
import com.zenvedex.mobile.model.ClassifyBean;
import com.zenvedex.mobile.model.ClassifyTypeBean;
import com.zenvedex.mobile.model.CollectionBean;
import com.zenvedex.mobile.model.CouponBean;
import com.zenvedex.mobile.model.DiscountsSizeBean;
import com.zenvedex.mobile.model.DownLoadBean;
import com.zenvedex.mobile.model.DownloadListBean;
import com.zenvedex.mobile.model.FindArticleBean;
import com.zenvedex.mobile.model.FindList;
import com.zenvedex.mobile.model.HomeList;
import com.zenvedex.mobile.model.IntentBean;
import com.zenvedex.mobile.model.ListenBookBean;
import com.zenvedex.mobile.model.LoveContentBean;
import com.zenvedex.mobile.model.ManagerFunnyBean;
import com.zenvedex.mobile.model.MedalBean;
import com.zenvedex.mobile.model.MyCircleInfo;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.model.ReadingPartyBaseBean;
import com.zenvedex.mobile.model.SolicitContributionsBean;
import com.zenvedex.mobile.model.SolicitContributionsDetailBean;
import com.zenvedex.mobile.model.SubjectDetailsBean;
import com.zenvedex.mobile.model.SubjectListBean;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.model.UpDateBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.model.UserLevelBean;
import com.zenvedex.mobile.model.VipGuideBean;
import com.zenvedex.mobile.model.WebViewBean;
import com.zenvedex.mobile.model.YouZanLoginBean;
import com.zenvedex.training_camp.bean.CertificateBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Methods return Flowable, except initYouZanToken, which returns Observable; methods declared with
 * a raw BaseResult leave the data field untyped. The url_name values used here are user, newbase
 * and circle, which the interceptor maps to Contacts.MOCKY_URL, Contacts.NEW_BASE_URL and
 * Contacts.CIRCLE_BASE_RUL. Methods without the header go to Contacts.BASE_URL. Whatever the base,
 * the interceptor keeps only the path segments after the first and ends each with a slash, so the
 * first segment of the resolved URL never reaches the server.
 */
public interface ApiService {

    /*广告数据接口*/
    @POST("api/reader/splash")
    Flowable<BaseResult<List<AdvDataBean>>> getAdv(@Body RequestBody requestBody);

    /**
     * 文章接口地址
     *
     * @param requestBody
     * @return
     */
    @POST("api/reader/discovery/article/list")
    Flowable<BaseResult<FindArticleBean>> getArticleBean(@Body RequestBody requestBody);

    /**
     * 检查更新
     *
     * @param requestBody
     * @return
     */
    @POST("api/reader/update")
    Flowable<BaseResult<UpDateBean>> update(@Body RequestBody requestBody);

    //首页数据
    @POST("api/reader/index/v1.5.0")
    Flowable<BaseResult<List<HomeList>>> getHomeList(@Body RequestBody requestBody);

    /**
     * 分类
     *
     * @param offset
     * @return
     */
    @POST("api/reader/classify/name")
    Flowable<BaseResult<ClassifyTypeBean>> getAllClassifyType(@Body RequestBody offset);

    /*收藏列表*/
    @POST("api/reader/content/likeList")
    Flowable<BaseResult<BaseDateBean<List<LoveContentBean>>>> getLoveArticle(@Body RequestBody offset);

    /*收藏列表（分页）*/
    @POST("api/reader/content/likeList")
    Flowable<BaseResult<PageBean<CollectionBean>>> getCollectionList(@Body RequestBody offset);

    /**
     * 发现列表接口
     *
     * @param requestBody
     * @return
     */
    @POST("api/reader/discovery")
    Flowable<BaseResult<FindList>> getFindListData(@Body RequestBody requestBody);

    /**
     * 发现列表更多接口
     *
     * @param requestBody
     * @return
     */
    @POST("api/reader/discovery/article/list")
    Flowable<BaseResult<FindList>> getFindMoreListData(@Body RequestBody requestBody);

    /**
     * 分类详情列表
     *
     * @param offset
     * @return
     */
    @POST("api/reader/classify/list")
    Flowable<BaseResult<ClassifyBean>> getClassifyDetailList(@Body RequestBody offset);

    /**
     * 邀稿接口
     *
     * @param offset
     * @return
     */
    @POST("api/reader/draftcollect/list")
    Flowable<BaseResult<SolicitContributionsBean>> getSolicitContributionList(@Body RequestBody offset);

    /**
     * 邀稿详情接口
     *
     * @param offset
     * @return
     */
    @POST("api/reader/draftcollect/detail")
    Flowable<BaseResult<SolicitContributionsDetailBean>> getSolicitContributionDetail(@Body RequestBody offset);

    /**
     * 专题活动 静读听说和帮你练活动接口
     *
     * @param offset
     * @return
     */
    @POST("api/reader/activity/list")
    Flowable<BaseResult<SubjectListBean>> getSubjectBean(@Body RequestBody offset);

    /**
     * 过去活动详情数据接口
     *
     * @param offset
     * @return
     */
    @POST("api/reader/activity/detail")
    Flowable<BaseResult<WebViewBean>> getWebViewBean(@Body RequestBody offset);

    /**
     * 首页专题活动 静读听说和帮你练活动接口
     *
     * @param offset
     * @return
     */
    @POST("api/reader/discovery/topic/list")
    Flowable<BaseResult<AllSubjectListBean>> getSubjectList(@Body RequestBody offset);

    /**
     * 首页专题活动详情接口
     *
     * @param offset
     * @return
     */
    @POST("api/reader/discovery/topic/detail")
    Flowable<BaseResult<SubjectDetailsBean>> getSubjectDetailsBean(@Body RequestBody offset);

    /**
     * 由于会员接口
     *
     * @return
     */
    @POST("api/reader/vip/guide")
    Flowable<BaseResult<VipGuideBean>> getVipGuide();

    /**
     * 每日音频
     *
     * @param offset
     * @return
     */
    @POST("api/reader/listenbook/list")
    Flowable<BaseResult<ListenBookBean>> getListentBook(@Body RequestBody offset);

    /**
     * 记录浏览量接口
     *
     * @param offset
     * @return
     */
    @POST("api/reader/content/callMaidian")
    Flowable<BaseResult> sendBrowse(@Body RequestBody offset);

    /**
     * 推送的cid
     *
     * @param offset
     * @return
     */
    @POST("api/reader/push/collect/insert")
    Flowable<BaseResult> sendPushCid(@Body RequestBody offset);

    /**
     * 点赞
     *
     * @param offset
     * @return
     */
    @POST("api/reader/content/praise")
    Flowable<BaseResult<Integer>> praise(@Body RequestBody offset);

    /**
     * 提交邀稿
     *
     * @param offset
     * @return
     */
    @POST("api/reader/draftcollect/submit")
    Flowable<BaseResult<NoDateBean>> submitContribution(@Body RequestBody offset);


    /**
     * 百宝阁
     *
     * @param body
     * @return
     */
    @Headers("url_name:newbase")
    @POST("market/coupon/count")
    Flowable<BaseResult<DiscountsSizeBean>> registerEventDiscountsSize(@Body RequestBody body);

    /**
     * 红包
     *
     * @return
     */
    @Headers("url_name:newbase")
    @POST("market/coupon/receive")
    Flowable<BaseResult<CouponBean>> getNewCouponBean();

    /**
     * 绑定
     *
     * @param body
     * @return
     */
    @POST("api/reader/reg/bind/third")
    Flowable<BaseResult<SubmitBean>> bindThrid(@Body RequestBody body);

    /**
     * 上传用户信息
     *
     * @param body
     * @return
     */
    @POST("api/reader/user/info/save")
    Flowable<BaseResult<UserInfo>> editeUserInfo(@Body RequestBody body);

    /**
     * 获取账号信息
     *
     * @return
     */
    @POST("api/reader/user/getuserinfo")
    Flowable<BaseResult<UserInfo>> getuserinfo();

    /**
     * 公众号文章反馈
     *
     * @param offset
     * @return
     */
    @POST("api/reader/user/feedback/submit")
    Flowable<BaseResult<NoDateBean>> pushFeedMsg(@Body RequestBody offset);


    /**
     * The reply nests its list inside BaseDateBean, the same wrapper getLoveArticle uses, so
     * callers unwrap both the same way. It has no url_name header, so the interceptor sends it to
     * Contacts.BASE_URL like most methods here.
     */
    @POST("api/reader/push/list")
    Flowable<BaseResult<BaseDateBean<List<IntentBean>>>> getMyMessage(@Body RequestBody body);

    /**
     * Sends no argument, so the body text the interceptor logs is empty and its disk cache key is
     * the rewritten URL alone. The same holds for every other body-less method in this interface.
     */
    @POST("api/reader/user/integral")
    Flowable<BaseResult<UserLevelBean>> loadLevelData();

    /**
     * Reads the medal reply as a list, while loadNewMedalData on the sibling latest path reads a
     * single MedalBean. The two replies therefore need separate handling even though they share a
     * model class.
     */
    @POST("api/reader/medal/list")
    Flowable<BaseResult<List<MedalBean>>> loadMedalData();

    /**
     * Single-object counterpart of loadMedalData; it takes no body and uses the default base.
     */
    @POST("api/reader/medal/latest")
    Flowable<BaseResult<MedalBean>> loadNewMedalData();

    /**
     * 加积分
     *
     * @param body
     * @return
     */
    @POST("api/reader/user/integral/add")
    Flowable<BaseResult> addPoint(@Body RequestBody body);


    /**
     * 圈子
     *
     * @return
     */
    @Headers("url_name:circle")
    @POST("api/reader/circle/tag/v1.5.0")
    Flowable<BaseResult<List<CTagBean>>> getCircleTags();

    /**
     * 朋友圈广场
     */
    @POST("api/reader/circle/list")
    @Headers("url_name:circle")
    Flowable<BaseResult<CircleHomeBean>> getFriendCircle(@Body RequestBody body);

    /**
     * 朋友圈广场加载更多
     */
    @POST("reader/circle/loadmore")
    Flowable<BaseResult<FriendCircleBean>> getFriendCircleLoadMore(@Body RequestBody body);

    /**
     * 获取推荐可能感兴趣的读者-用户信息
     *
     * @return
     */
    @Headers("url_name:circle")
    @POST("api/reader/circle/recommend/users")
    Flowable<BaseResult<PageBean<TrendBean>>> getRecommendUser(@Body RequestBody requestBody);


    /**
     * 获取推荐可能感兴趣的圈子
     *
     * @return
     */
    @Headers("url_name:circle")
    @POST("api/reader/circle/recommend/circles")
    Flowable<BaseResult<List<CommunityBean>>> getRecommendCircle();

    /**
     * 我的圈子列表信息
     *
     * @return
     */
    @Headers("url_name:circle")
    @POST("api/reader/user/mycircle")
    Flowable<BaseResult<MyCircleInfo>> loadMyCircleInfo();

    /**
     * 查询最新的证书
     *
     * @return
     */
    @Headers("url_name:circle")
    @POST("api/reader/camp/credential/latest")
    Flowable<BaseResult<CertificateBean>> getCredential();

    /**
     * 查询全部证书个数
     *
     * @return
     */
    @Headers("url_name:circle")
    @POST("api/reader/camp/credential/count")
    Flowable<BaseResult<Integer>> loadCredentialCount();

    /**
     * 消除未读消息数
     *
     * @return
     */
    @Headers("url_name:circle")
    @POST("api/reader/user/my/reply/markasread")
    Flowable<BaseResult> markasread();

    /**
     * Shares the circle base with markasread above. The reply here is a plain list of
     * TrendCommentBean with no PageBean wrapper, unlike getRecommendUser, which wraps TrendBean in
     * PageBean.
     */
    @Headers("url_name:circle")
    @POST("api/reader/user/my/reply")
    Flowable<BaseResult<List<TrendCommentBean>>> replaTome(@Body RequestBody body);

    /**
     * 获取视频列表
     *
     * @return
     */
    @POST("api/reader/video/list")
    Flowable<BaseResult<PageBean<VideoItemBean>>> getVideoList(@Body RequestBody requestBody);

    //---------获取下载列表、缓存列表------------
    @Headers("url_name:user")
    @POST("v2/5c0506cc330000e900d01eff")
    Flowable<BaseResult<List<DownLoadBean>>> getDownLoadList(@Body RequestBody requestBody);

    /**
     * Detail counterpart of getDownLoadList; both carry the user header and so go to
     * Contacts.MOCKY_URL. When Contacts.BASE_URL has no path of its own, the v2 prefix is the
     * segment the interceptor drops, so only the id segment follows that base, with a trailing
     * slash.
     */
    @Headers("url_name:user")
    @POST("v2/5c09fedc3500004d00a85ece")
    Flowable<BaseResult<List<DownloadListBean>>> getDownLoadListDetails(@Body RequestBody requestBody);

    //---------end-----------

    @POST("api/reader/youzan/login")
    Observable<BaseResult<YouZanLoginBean>> initYouZanToken();

    /**
     * 管理者留言
     *
     * @return
     */
    @POST("api/reader/user/tag/list")
    Flowable<BaseResult<List<ManagerFunnyBean>>> getManagerFunny();

    /**
     * Pairs with getManagerFunny on the same user/tag path; it posts a caller-built body and reads
     * the reply as NoDateBean.
     */
    @POST("api/reader/user/tag/setLike")
    Flowable<BaseResult<NoDateBean>> setLikeManagerFunny(@Body RequestBody requestBody);

    /**
     * 获取征文列表接口
     *
     * @return
     */
    @POST("api/reader/contribute/list")
    Flowable<BaseResult<PageBean<ReadingPartyBaseBean>>> getBillBoardList(@Body RequestBody requestBody);

}
