/*
 * Maps an IntentBean to an explicit Intent. The bean's content type string picks the target
 * activity and the extras that activity reads. After the switch, the bean's docId is attached
 * under "docId" whenever it is non-empty. Types with no case fall back to the web view screen with
 * a url extra. The method only builds the intent; starting it is left to the caller.
 */
package com.zenvedex.mobile.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvedex.mobile.booklist.activity.BookListDetailActivity;
import com.zenvedex.mobile.community.activity.CommunityActivity;
import com.zenvedex.mobile.coursespecial.activity.CourseSpecialDetailActivity;
import com.zenvedex.mobile.coursespecial.activity.InterViewDetailActivity;
import com.zenvedex.mobile.dailysign.DailySignActivity;
import com.zenvedex.mobile.detailbook.activity.BookDetailsActivity;
import com.zenvedex.mobile.detailbook.activity.ManuScriptActivity;
import com.zenvedex.mobile.magazine.activity.CoolectDetailActivity;
import com.zenvedex.mobile.magazine.activity.MagazineCataloguesActivity;
import com.zenvedex.mobile.main.activity.FeedBackDetailActivity;
import com.zenvedex.mobile.manuscript.activity.SolicitContributionDetailActivity;
import com.zenvedex.mobile.model.IntentBean;
import com.zenvedex.mobile.subject.activity.WebViewActivity;
import com.zenvedex.mobile.vip.activity.NewVipSquareActivity;
import com.zenvedex.training_camp.activity.TrainingCampActivity;
import com.zenvedex.training_camp.activity.WorkActivity;

public class IntentHelper {

    /**
     * 根据数据内容跳转目标页
     * @param context
     * @param bean
     * @return
     */
    public static Intent getIntentByData(Context context,IntentBean bean){
        Intent intent = new Intent();

        // Matching is exact and case-sensitive, so "VIP_SVIP" matches but "vip_svip" does not. A
        // null content type makes the string switch throw NullPointerException.
        switch(bean.getContentType()){
            //杂志
            case "magazine":
                // magazineId carries the same value that is attached again as docId after the
                // switch.
                intent.setClass(context, MagazineCataloguesActivity.class);
                intent.putExtra("magazineId",bean.getDocId());
                intent.putExtra("articleId",bean.getArticleId());
                break;

            //听书
            case "listenbook":
                // Only the trailing docId extra tells the book screen which book to show.
                intent.setClass(context,BookDetailsActivity.class);
                break;

            //大众课
            case "course":
                // This uses the same screen and chargeState as "special"; the only difference is
                // pageType, 289 here versus 436 there.
                intent.setClass(context,CourseSpecialDetailActivity.class);
                intent.putExtra("pageType", 289);
                intent.putExtra("chargeState",3);
                break;

            //课程专题
            case "special":
                intent.setClass(context,CourseSpecialDetailActivity.class);
                intent.putExtra("pageType", 436);
                intent.putExtra("chargeState",3);
                break;

            //图文，视频
            case "contPicture":
            // Picture and video content share one flag, so beyond docId the detail screen gets
            // nothing to tell them apart.
            case "contVideo":
                intent.setClass(context,ManuScriptActivity.class);
                intent.putExtra("flag","article_detail");
                break;

            //征稿
            case "contDraftCollect":
                intent.setClass(context,SolicitContributionDetailActivity.class);
                break;

            //精读
            case "readbookPicture":
            case "readbookRadio":
                intent.setClass(context,ManuScriptActivity.class);
                intent.putExtra("flag","readbook");
                break;

            //活动 h5
            case "contActiveH5":
                intent.setClass(context, WebViewActivity.class);
                // The bean's url is preferred over its link. If both are empty or null, no url
                // extra is set at all.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    intent.putExtra("url",bean.getUrl());
                }else if (!TextUtils.isEmpty(bean.getLink())) {
                    intent.putExtra("url",bean.getLink());
                }
                intent.putExtra("type","contActiveH5");
                break;

            //媒体中心 电台 video
            case "contRadio":
                intent.setClass(context,ManuScriptActivity.class);
                intent.putExtra("flag","contradio");
                break;

            //媒体中心 编辑问答
            case "contEditQa":
                intent.setClass(context,ManuScriptActivity.class);
                intent.putExtra("flag","editorqa");
                break;

            //榜单
            case "booklist":
                intent.setClass(context,BookListDetailActivity.class);
                intent.putExtra("chargeState",3);
                break;

            //访谈
            case "interview":
                intent.setClass(context,InterViewDetailActivity.class);
                break;

            //notify h5 活动
            case "contActiveNotify":
                // Unlike contActiveH5, no url is passed here; only the type and the trailing docId
                // reach the web view.
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("type","contActiveNotify");
                break;

            //每日一签
            case "contDaySign":
                intent.setClass(context, DailySignActivity.class);
                break;

            case "circle":
                intent.setClass(context, CommunityActivity.class);
                try {
                    // docId must parse as an int. If it is non-numeric or null, the
                    // NumberFormatException is printed and the screen opens without communityId,
                    // although docId is still attached below.
                    intent.putExtra("communityId",Integer.valueOf(bean.getDocId()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;

            case "trainingCamp":
                intent.setClass(context, TrainingCampActivity.class);
                try {
                    intent.putExtra("trainingCampId",bean.getDocId());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case "trainHomeWork": //训练营内课时
                intent.setClass(context, WorkActivity.class);
                try {
                    intent.putExtra("tcCourseId",bean.getDocId());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case "feedback": //反馈详情
                intent.setClass(context, FeedBackDetailActivity.class);
                try {
                    intent.putExtra("content",bean.getContent());
                    intent.putExtra("time",bean.getInsertDt());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;

            //杂志合集
            case "magazinePackage":
                // The title, the docId as magazineId and the cover string under the isPackage key
                // are passed as they stand.
                intent.setClass(context, CoolectDetailActivity.class);
                try {
                    intent.putExtra("title",bean.getTitle());
                    intent.putExtra("magazineId",bean.getDocId());
                    intent.putExtra("isPackage",bean.getCover());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            //付费vip
            case "VIP_SVIP":
                intent.setClass(context, NewVipSquareActivity.class);
                break;

            // Every unlisted type opens the web view, taking its url the same way as contActiveH5:
            // url first, then link.
            default:
                intent.setClass(context, WebViewActivity.class);
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    intent.putExtra("url",bean.getUrl());
                }else if (!TextUtils.isEmpty(bean.getLink())) {
                    intent.putExtra("url",bean.getLink());
                }
                break;
        }
        // This step runs after every branch, so several targets get their identifier only from
        // this key. TextUtils.isEmpty also covers null, so an empty or null docId adds nothing.
        if(!TextUtils.isEmpty(bean.getDocId())){
            intent.putExtra("docId",bean.getDocId());
        }
        return intent;
    }
}
