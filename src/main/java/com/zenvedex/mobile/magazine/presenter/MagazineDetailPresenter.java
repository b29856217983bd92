/*
 * Loads one magazine article, its paged comments and comment praise toggles, and builds the
 * article page from an HTML template in assets. Each network method wraps its arguments in a JSON
 * body, posts it through a Retrofit service and passes the decoded result to one view method.
 * handleHtmlShell reads the template and fills its uppercase tokens with article fields.
 * changeFontSize rewrites size tokens in the htmls field for a named font level. The constructor
 * reads the stored level into fontType.
 */
package com.zenvedex.mobile.magazine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenvedex.mobile.MagazineApi;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.magazine.contract.MagazineDetailContract;
import com.zenvedex.mobile.model.ArticleBean;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.EmptyException;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MagazineDetailPresenter extends BasePresentIml<MagazineDetailContract.View> implements MagazineDetailContract.Presenter {


    /**
     * Template token that is replaced by the article body.
     */
    public static final String NEWS_CONTENT = "NEWS_CONTENT";
    /**
     * Asset URL prefix for the web folder. HTML_ASSETS_PATH below is relative to the assets root,
     * not to this prefix.
     */
    public static final String WEB_VIEW_LOCAL_PATH = "file:///android_asset/web";
    public static final String HTML_ASSETS_PATH = "web/html/readersH5.html";
    /**
     * Placeholder tokens in the template, each replaced by handleHtmlShell with one article field.
     * The source token keeps the spelling "NEWS_SOURECE", and it is only filled if the template
     * contains that exact text.
     */
    public static final String HTML_BODY_TITLE = "TITLE";
    public static final String HTML_BODY_AUTHOR = "AUTHOR";
    public static final String HTML_BODY_TRANSLATE = "TRANSLATE";
    public static final String HTML_BODY_PUBLISH = "PUBLISH";
    public static final String HTML_BODY_READ_TIME = "READ_TIME";
    public static final String HTML_BODY_BROWSECNT = "BROWSECNT";
    public static final String HTML_BODY_SOURCE = "NEWS_SOURECE";

    /**
     * HTML text that changeFontSize rewrites and changeContentFontSize returns; registerEvent also
     * passes it to the view along with the article.
     */
    private String htmls;
    private String fontType;

    /**
     * Reads the saved font level stored under "FONT_SIZE"; a missing or empty value becomes
     * "middle".
     */
    public MagazineDetailPresenter() {
        fontType = DataManager.getInstance().decodeString("FONT_SIZE");
        if (TextUtils.isEmpty(fontType))
            fontType = "middle";
    }

    @Override
    public void attachView(MagazineDetailContract.View view) {
        super.attachView(view);
    }

    /**
     * Requests the detail for articleId, which is sent as "docId", and hands the ArticleBean
     * together with the current htmls to the view's setDate.
     */
    public void registerEvent(String articleId) {
        MagazineApi magazineApi = RetrofitHelper.getInstance().getServer(MagazineApi.class);
        String data = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("docId", articleId);
            data = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        addSubscribe(magazineApi.getMagazinegetDetail(body).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.<ArticleBean>handleMyResult()).subscribeWith(new CommonSubscriber<ArticleBean>(mView){
            @Override
            public void onNext(ArticleBean bean) {
                mView.setDate(bean,htmls);
            }
        }));
    }

    /**
     * Fetches one comment page for docId. Unlike the collection list, size is sent as a number
     * here, for example current 2, size 10 plus the docId.
     */
    public void getCommentDate(int currentPage, int pageSize, String docId) {
        String data = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("current", currentPage);
            obj.put("size", pageSize);
            obj.put("docId", docId);
            data = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        CommonApi magazineApi = RetrofitHelper.getInstance().getServer(CommonApi.class);
        addSubscribe(magazineApi.getMagazinegetDetailComment(body).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.<ArticleCommentBean>handleMyResult()).subscribeWith(new CommonSubscriber<ArticleCommentBean>(mView) {



            @Override
            public void onError(Throwable t) {
                // When the error is an EmptyException, the view still receives a comment bean, an
                // empty one, so it is told there are no comments. The base onError then runs for
                // this error and for every other error.
                if (t instanceof EmptyException) {
                    mView.setCoomentData(new ArticleCommentBean());
                }

                super.onError(t);
            }

            @Override
            public void onNext(ArticleCommentBean magazineCommentBean) {
                mView.setCoomentData(magazineCommentBean);
            }

        }));
    }

    /**
     * Sends a praise toggle for commentId. bool is posted under "praise" as a JSON string, not as
     * a boolean, and the returned PraiseBean goes to setCoomentPraise.
     */
    public void setCommentZan(String commentId, String bool) {
        String data = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("commentId", commentId);
            obj.put("praise", bool);
            data = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        CommonApi commonApi = RetrofitHelper.getInstance().getServer(CommonApi.class);
        addSubscribe(commonApi.getMagazinegetDetailCommentPraise(body).compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.<PraiseBean>handleMyResult()).subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
            @Override
            public void onNext(PraiseBean dataBean) {
                mView.setCoomentPraise(dataBean);
            }
        }));
    }

    /**
     * Returns the template with every token replaced, or null when the asset cannot be read or any
     * step throws. For example, a null articleBean or a null content makes String.replace throw,
     * and the catch below turns that into null.
     */
    public String handleHtmlShell(Context context, ArticleBean articleBean) {
        try {
            String htmlBuild = getHtmlShell(context);
            // If getHtmlShell returned null, all replacement is skipped and null is returned at
            // the end.
            if (htmlBuild != null) {
                // Content is inserted last, so token text such as TITLE or AUTHOR inside the
                // article body is left as written.
                if (!TextUtils.isEmpty(articleBean.getTitle())) {
                    htmlBuild = htmlBuild.replace(HTML_BODY_TITLE, articleBean.getTitle());
                } else {
                    // An empty or null field replaces its token with nothing, so no token text
                    // shows in the page; each field below follows the same rule.
                    htmlBuild = htmlBuild.replace(HTML_BODY_TITLE, "");
                }

                if (!TextUtils.isEmpty(articleBean.getAuthor())) {
                    htmlBuild = htmlBuild.replace(HTML_BODY_AUTHOR, articleBean.getAuthor());
                } else {
                    htmlBuild = htmlBuild.replace(HTML_BODY_AUTHOR, "");
                }

                if (!TextUtils.isEmpty(articleBean.getTranslator())) {
                    htmlBuild = htmlBuild.replace(HTML_BODY_TRANSLATE, articleBean.getTranslator());
                } else {
                    htmlBuild = htmlBuild.replace(HTML_BODY_TRANSLATE, "");
                }

                if (!TextUtils.isEmpty(articleBean.getPublishDt())) {
                    htmlBuild = htmlBuild.replace(HTML_BODY_PUBLISH, articleBean.getPublishDt());
                } else {
                    htmlBuild = htmlBuild.replace(HTML_BODY_PUBLISH, "");
                }

                if (!TextUtils.isEmpty(articleBean.getReadTime())) {
                    htmlBuild = htmlBuild.replace(HTML_BODY_READ_TIME, articleBean.getReadTime());
                } else {
                    htmlBuild = htmlBuild.replace(HTML_BODY_READ_TIME, "");
                }


                if (!TextUtils.isEmpty(articleBean.getBrowseCnt())) {
                    // The browse count gets a reader suffix, so "120" becomes "120人阅读".
                    htmlBuild = htmlBuild.replace(HTML_BODY_BROWSECNT, articleBean.getBrowseCnt() + "人阅读");
                } else {
                    htmlBuild = htmlBuild.replace(HTML_BODY_BROWSECNT, "");
                }
                if (!TextUtils.isEmpty(articleBean.getOrigin())) {
                    htmlBuild = htmlBuild.replace(HTML_BODY_SOURCE, articleBean.getOrigin());
                } else {
                    htmlBuild = htmlBuild.replace(HTML_BODY_SOURCE, "");
                }
                // Content has no empty check: an empty string removes the token, and null throws
                // into the catch.
                htmlBuild = htmlBuild.replace(NEWS_CONTENT, articleBean.getContent());

            }
            return htmlBuild;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole template into one string in 4096-character chunks, using the default
     * charset, and returns null if opening or reading fails.
     */
    private String getHtmlShell(Context context) {
        try {
            InputStream inputstream = context.getResources().getAssets().open(HTML_ASSETS_PATH);
            StringBuilder builder = new StringBuilder();
            InputStreamReader reader = new InputStreamReader(inputstream);
            char[] buffer = new char[4096];
            int size;
            while ((size = reader.read(buffer)) > 0) {
                builder.append(buffer, 0, size);
            }
            inputstream.close();
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces five size tokens in htmls according to the level. For example, "large" writes 29
     * for the name, 16 for where, hour and end, and 20 for duration; each level is 2 above the one
     * before it. An empty or unknown level leaves htmls unchanged. Because the tokens are replaced
     * in place, a later call finds none left, so the first level applied stays.
     */
    private void changeFontSize(String fz) {
        if (TextUtils.isEmpty(fz))
            return;
        if ("small".equals(fz)) {
            htmls = htmls.replace("NAME_SIZE", "25");
            htmls = htmls.replace("WHERE_SIZE", "12");
            htmls = htmls.replace("HOUR_SIZE", "12");
            htmls = htmls.replace("DURATION_SIZE", "16");
            htmls = htmls.replace("END_SIZE", "12");
        } else if ("middle".equals(fz)) {
            htmls = htmls.replace("NAME_SIZE", "27");
            htmls = htmls.replace("WHERE_SIZE", "14");
            htmls = htmls.replace("HOUR_SIZE", "14");
            htmls = htmls.replace("DURATION_SIZE", "18");
            htmls = htmls.replace("END_SIZE", "14");
        } else if ("large".equals(fz)) {
            htmls = htmls.replace("NAME_SIZE", "29");
            htmls = htmls.replace("WHERE_SIZE", "16");
            htmls = htmls.replace("HOUR_SIZE", "16");
            htmls = htmls.replace("DURATION_SIZE", "20");
            htmls = htmls.replace("END_SIZE", "16");
        } else if ("oversize".equals(fz)) {
            htmls = htmls.replace("NAME_SIZE", "31");
            htmls = htmls.replace("WHERE_SIZE", "18");
            htmls = htmls.replace("HOUR_SIZE", "18");
            htmls = htmls.replace("DURATION_SIZE", "22");
            htmls = htmls.replace("END_SIZE", "18");
        }
    }

    /**
     * Applies level fz to htmls and returns the rewritten text.
     */
    public String changeContentFontSize(String fz) {
        changeFontSize(fz);
        return htmls;
    }
}
