/*
 * Loads one category of search results page by page. setTag chooses the category by tab index and
 * stores it in contentType. getContent and loadMore then send the query with that category and 10
 * results per page. The two differ only in which view callback receives the page. Each page passes
 * through changeType so that every record carries the content-type string that
 * SearchResultContentBean.getItemType needs to choose its view type.
 */
package com.zenvedex.mobile.search.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.search.api.SearchApiService;
import com.zenvedex.mobile.search.contract.SearchResultContract;
import com.zenvedex.mobile.search.model.SearchContentBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultPresenter extends BasePresentIml<SearchResultContract.View> implements SearchResultContract.Presenter {
    /**
     * Shared by getContent and loadMore, so call setTag before either. Until setTag is called it
     * is null, and org.json's put with a null value leaves the "contentType" key out of the
     * request.
     */
    private String contentType;

    @Override
    public void attachView(SearchResultContract.View view) {
        super.attachView(view);
    }

    /**
     * 搜索结果数据，异步
     */
    public void getContent(String content, int current) {
        String json;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("q", content);
            jsonObject.put("contentType", contentType);
            jsonObject.put("current", current);
            jsonObject.put("size", 10);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(SearchApiService.class)
                .getSearchContent(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<SearchContentBean>(mView) {
                    @Override
                    public void onNext(SearchContentBean bean) {
                        mView.getContent(changeType(bean));
                    }
                }));
    }

    /**
     * Tab indexes 0 to 4 map to contPicture, listenbook, course, special and interview. Any other
     * index leaves contentType unchanged. For example, setTag(2) makes the next request ask for
     * "course".
     */
    public void setTag(int tag) {
        switch (tag) {
            case 0:
                contentType = "contPicture";
                break;
            case 1:
                contentType = "listenbook";
                break;
            case 2:
                contentType = "course";
                break;
            case 3:
                contentType = "special";
                break;
            case 4:
                contentType = "interview";
                break;
        }
    }

    /**
     * 加载更多，异步
     */
    public void loadMore(String content, int current) {
        String json;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("q", content);
            jsonObject.put("contentType", contentType);
            jsonObject.put("current", current);
            jsonObject.put("size", 10);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(SearchApiService.class)
                .getSearchContent(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<SearchContentBean>(mView) {
                    @Override
                    public void onNext(SearchContentBean bean) {
                        mView.loadMore(changeType(bean));
                    }
                }));
    }

    //添加type
    public SearchContentBean changeType(SearchContentBean bean) {
        for (int i = 0; i < bean.getRecords().size(); i++) {
            bean.getRecords().get(i).setType(bean.getContentType());
        }
        return bean;
    }
}
