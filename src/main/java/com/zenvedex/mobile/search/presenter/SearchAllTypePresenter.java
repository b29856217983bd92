/*
 * Runs the combined "all types" search and flattens the grouped response into one list for a
 * multi-type view. Each non-empty category becomes a title row, then its records, then a see-more
 * footer. The categories are laid out in a fixed order: listen-books, courses, specials,
 * interviews, articles. The request asks for three records per category. The footer only shows its
 * button when a category came back full, which suggests more exist. The view then receives either
 * the list, an empty state or an error state.
 */
package com.zenvedex.mobile.search.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.search.api.SearchApiService;
import com.zenvedex.mobile.search.contract.SearchAllTypeContract;
import com.zenvedex.mobile.search.model.SearchAllBean;
import com.zenvedex.mobile.search.model.SearchAllTypeBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAllTypePresenter extends BasePresentIml<SearchAllTypeContract.View> implements SearchAllTypeContract.Presenter {
    /**
     * Builds a JSON body with the query and page 1 of size 3, posts it, and hands the flattened
     * result to mView.setResult.
     */
    public void searchAllTypeData(String key) {
        String json;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("q", key);
            jsonObject.put("current", 1);
            // This size of 3 is what the ">= 3" see-more checks below compare against. Change both
            // together, or the footer button will show at the wrong count.
            jsonObject.put("size", 3);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException, json is left null and still passed to RequestBody.create.
            json = null;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The request is registered through addSubscribe from the base presenter, and it runs with
        // the schedulers from RxSchedulers.applySchedulers.
        addSubscribe(RetrofitHelper.getInstance().getServer(SearchApiService.class)
                .getAllTypeSearch(body)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult<SearchAllBean>>(mView) {
                    @Override
                    public void onNext(BaseResult<SearchAllBean> bean) {
                        // A null response is treated as "no results" rather than as an error.
                        if (bean != null) {
                            // A code of 0 is handled as success. Any other code goes to
                            // showErrorView.
                            if (bean.getCode() == 0) {
                                List<SearchAllTypeBean> list = new ArrayList<>();
                                SearchAllBean data = bean.getData();
                                // A category is added only when it is present and has at least one
                                // record, so empty categories get neither a title nor a footer.
                                // For example, 2 listen-books and no other results give 4 rows:
                                // title, 2 ITEM_LISTEN rows, and a footer with showSeeMore false.
                                if (data.getListenbook() != null && data.getListenbook().getRecords().size() > 0) {//听书系列
                                    SearchAllTypeBean searchAllTypeBean = new SearchAllTypeBean();
                                    searchAllTypeBean.setTitleName("听书");
                                    searchAllTypeBean.setItemType(SearchAllTypeBean.ITEM_TITLE);
                                    list.add(searchAllTypeBean);
                                    // The server's record objects are retagged in place and added
                                    // directly, not copied.
                                    for (int i = 0; i < data.getListenbook().getRecords().size(); i++) {
                                        SearchAllTypeBean bean1 = data.getListenbook().getRecords().get(i);
                                        bean1.setItemType(SearchAllTypeBean.ITEM_LISTEN);
                                        list.add(bean1);
                                    }
                                    SearchAllTypeBean searchAllTypeBean1 = new SearchAllTypeBean();
                                    searchAllTypeBean1.setItemType(SearchAllTypeBean.ITEM_SEE_MORE);
                                    // The footer records which category it belongs to, so a click
                                    // on it can open that category.
                                    searchAllTypeBean1.setSeeMoreBelongWho(SearchAllTypeBean.ITEM_LISTEN);
                                    // With 3 records the button is shown. With 1 or 2, the footer
                                    // row is still added, but showSeeMore is false.
                                    searchAllTypeBean1.setShowSeeMore(data.getListenbook().getRecords().size() >= 3);
                                    list.add(searchAllTypeBean1);
                                }

                                // Courses use the same title, records and footer pattern, with
                                // ITEM_COURSE.
                                if (data.getCourse() != null && data.getCourse().getRecords().size() > 0) {//课程系列
                                    SearchAllTypeBean searchAllTypeBean = new SearchAllTypeBean();
                                    searchAllTypeBean.setTitleName("课程");
                                    searchAllTypeBean.setItemType(SearchAllTypeBean.ITEM_TITLE);
                                    list.add(searchAllTypeBean);
                                    for (int i = 0; i < data.getCourse().getRecords().size(); i++) {
                                        SearchAllTypeBean bean1 = data.getCourse().getRecords().get(i);
                                        bean1.setItemType(SearchAllTypeBean.ITEM_COURSE);
                                        list.add(bean1);
                                    }
                                    SearchAllTypeBean searchAllTypeBean1 = new SearchAllTypeBean();
                                    searchAllTypeBean1.setItemType(SearchAllTypeBean.ITEM_SEE_MORE);
                                    searchAllTypeBean1.setSeeMoreBelongWho(SearchAllTypeBean.ITEM_COURSE);
                                    searchAllTypeBean1.setShowSeeMore(data.getCourse().getRecords().size() >= 3);
                                    list.add(searchAllTypeBean1);
                                }

                                // Specials follow the same pattern, with ITEM_SPECIAL.
                                if (data.getSpecial() != null && data.getSpecial().getRecords().size() > 0) {//专栏系列
                                    SearchAllTypeBean searchAllTypeBean = new SearchAllTypeBean();
                                    searchAllTypeBean.setTitleName("专栏");
                                    searchAllTypeBean.setItemType(SearchAllTypeBean.ITEM_TITLE);
                                    list.add(searchAllTypeBean);
                                    for (int i = 0; i < data.getSpecial().getRecords().size(); i++) {
                                        SearchAllTypeBean bean1 = data.getSpecial().getRecords().get(i);
                                        bean1.setItemType(SearchAllTypeBean.ITEM_SPECIAL);
                                        list.add(bean1);
                                    }
                                    SearchAllTypeBean searchAllTypeBean1 = new SearchAllTypeBean();
                                    searchAllTypeBean1.setItemType(SearchAllTypeBean.ITEM_SEE_MORE);
                                    searchAllTypeBean1.setSeeMoreBelongWho(SearchAllTypeBean.ITEM_SPECIAL);
                                    searchAllTypeBean1.setShowSeeMore(data.getSpecial().getRecords().size() >= 3);
                                    list.add(searchAllTypeBean1);
                                }

                                // Interviews follow the same pattern, with ITEM_INTERVIEW.
                                if (data.getInterview() != null && data.getInterview().getRecords().size() > 0) {//访谈系列
                                    SearchAllTypeBean searchAllTypeBean = new SearchAllTypeBean();
                                    searchAllTypeBean.setTitleName("访谈");
                                    searchAllTypeBean.setItemType(SearchAllTypeBean.ITEM_TITLE);
                                    list.add(searchAllTypeBean);
                                    for (int i = 0; i < data.getInterview().getRecords().size(); i++) {
                                        SearchAllTypeBean bean1 = data.getInterview().getRecords().get(i);
                                        bean1.setItemType(SearchAllTypeBean.ITEM_INTERVIEW);
                                        list.add(bean1);
                                    }
                                    SearchAllTypeBean searchAllTypeBean1 = new SearchAllTypeBean();
                                    searchAllTypeBean1.setItemType(SearchAllTypeBean.ITEM_SEE_MORE);
                                    searchAllTypeBean1.setSeeMoreBelongWho(SearchAllTypeBean.ITEM_INTERVIEW);
                                    searchAllTypeBean1.setShowSeeMore(data.getInterview().getRecords().size() >= 3);
                                    list.add(searchAllTypeBean1);
                                }

                                // Picture articles, which the server keys as contPicture, become
                                // ITEM_ARTICLE rows.
                                if (data.getContPicture() != null && data.getContPicture().getRecords().size() > 0) {//文章系列
                                    SearchAllTypeBean searchAllTypeBean = new SearchAllTypeBean();
                                    searchAllTypeBean.setTitleName("文章");
                                    searchAllTypeBean.setItemType(SearchAllTypeBean.ITEM_TITLE);
                                    list.add(searchAllTypeBean);
                                    for (int i = 0; i < data.getContPicture().getRecords().size(); i++) {
                                        SearchAllTypeBean bean1 = data.getContPicture().getRecords().get(i);
                                        bean1.setItemType(SearchAllTypeBean.ITEM_ARTICLE);
                                        list.add(bean1);
                                    }
                                    SearchAllTypeBean searchAllTypeBean1 = new SearchAllTypeBean();
                                    searchAllTypeBean1.setItemType(SearchAllTypeBean.ITEM_SEE_MORE);
                                    searchAllTypeBean1.setSeeMoreBelongWho(SearchAllTypeBean.ITEM_ARTICLE);
                                    searchAllTypeBean1.setShowSeeMore(data.getContPicture().getRecords().size() >= 3);
                                    list.add(searchAllTypeBean1);
                                }

                                // The list is empty only when all five categories were null or
                                // empty.
                                if (list.size() > 0) {
                                    //有结果则返回给界面
                                    mView.setResult(list);
                                } else {
                                    mView.showEmpty();
                                }
                            } else {
                                mView.showErrorView(null);
                            }
                        } else {
                            mView.showEmpty();
                        }
                    }
                }));
    }
}
