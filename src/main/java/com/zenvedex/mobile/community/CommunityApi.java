package com.zenvedex.mobile.community;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.community.bean.CUserBean;
import com.zenvedex.mobile.community.bean.CommunityBean;
import com.zenvedex.mobile.community.bean.OtherHomeAuthorBean;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.community.bean.TrendCommentBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 圈子
 */
public interface CommunityApi {

    //加入免费圈子
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/freejoin")
    Flowable<BaseResult> freeCommunityJoin(@Body RequestBody body);

    //圈子详情
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/detail")
    Flowable<BaseResult<CommunityBean>> loadCommunityDetail(@Body RequestBody body);

    //获取圈子动态列表
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/topic/list")
    Flowable<BaseResult<List<TrendBean>>> loadCommunityTrendList(@Body RequestBody body);

    //获取我的圈子
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/usercirclelist")
    Flowable<BaseResult<List<CommunityBean>>> loadUserCircleList(@Body RequestBody body);

    //获取自己的动态列表
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/my/trends")
    Flowable<BaseResult<List<TrendBean>>> loadMyDynamicList(@Body RequestBody body);

    //获取单条动态详情
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/topic/detail")
    Flowable<BaseResult<TrendBean>> loadTrendDetail(@Body RequestBody body);

    //赞动态RxJava
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/topic/praise")
    Observable<BaseResult<Integer>> praiseTrendRxJava(@Body RequestBody body);

    //赞动态
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/topic/praise")
    Flowable<BaseResult<Integer>> praiseTrend(@Body RequestBody body);

    //发表动态
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/topic/add")
    Flowable<BaseResult<TrendBean>> publishTrend(@Body RequestBody body);

    //评论动态
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/topic/comment/add")
    Flowable<BaseResult<TrendCommentBean>> sendTrendComment(@Body RequestBody body);

    //获取一条动态的评论列表
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/topic/comment")
    Flowable<BaseResult<List<TrendCommentBean>>> loadTrendCommentList(@Body RequestBody body);


    //赞一条评论RxJava
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/topic/comment/praise")
    Observable<BaseResult<Integer>> praiseTrendCommentRxJava(@Body RequestBody body);

    //退出圈子
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/quit")
    Flowable<BaseResult> exitCommunity(@Body RequestBody body);

    //获取圈子成员
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/member")
    Flowable<BaseResult<List<CUserBean>>> loadCircleMembers(@Body RequestBody body);

    //关注某个人
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/user/follow")
    Flowable<BaseResult> followPerson(@Body RequestBody body);
    //取消关注
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/user/unfollow")
    Flowable<BaseResult> unFollowPerson(@Body RequestBody body);

    //关注列表
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/user/followed")
    Flowable<BaseResult<List<CUserBean>>> loadAbout(@Body RequestBody body);

    //粉丝
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/user/follower")
    Flowable<BaseResult<List<CUserBean>>> loadFans(@Body RequestBody body);

    //获取他人圈子动态
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/user/comment")
    Flowable<BaseResult<List<TrendCommentBean>>> loadHomeDynamic(@Body RequestBody body);

    //获取主页用户信息
    @Headers({"url_name:circle"})
    @POST("api/reader/circle/user/info")
    Flowable<BaseResult<OtherHomeAuthorBean>> loadHomeUserInfo(@Body RequestBody body);
}
