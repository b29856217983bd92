/*
 * Drives the search start screen. It fetches hot searches from the server and keeps a local
 * history of searched tags. The history is a JSON array of SeachHotBean, written with Gson under
 * the key "SEARCH_LOCAL" through DataManager. Newest entries are stored first, duplicates are
 * moved to the front, and the list is capped at 11 entries. Clearing the history stores an empty
 * string, which the read paths treat the same as "no history".
 */
package com.zenvedex.mobile.search.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.lib_views.tagview.SeachHotBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.search.api.SearchApiService;
import com.zenvedex.mobile.search.contract.SearchContract;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenter extends BasePresentIml<SearchContract.View> implements SearchContract.Presenter {
    private final DataManager dataManager;

    public SearchPresenter() {
        dataManager = DataManager.getInstance();
    }

    @Override
    public void attachView(SearchContract.View view) {
        super.attachView(view);
    }

    /**
     * 搜索热搜
     */
    public void hotSearchResult(int current) {
        String json;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("current", current);
            jsonObject.put("size", 10);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(SearchApiService.class)
                .getHotSearch(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<BaseDateBean<List<SeachHotBean>>>(mView) {
                    @Override
                    public void onNext(BaseDateBean<List<SeachHotBean>> bean) {
                        mView.hotSearchDates(bean);
                    }
                }));
    }

    public void getLoacalHistory() {
        mView.localHistoryDates(getLocalSoure());
    }

    /**
     * Returns a new empty list when nothing is stored or the stored value is "" after
     * clearHistory. Otherwise it returns the parsed stored array.
     */
    public List<SeachHotBean> getLocalSoure() {
        List<SeachHotBean> list = new ArrayList<>();
        String searchString = dataManager.decodeString("SEARCH_LOCAL");
        if (TextUtils.isEmpty(searchString)) {
            return list;
        } else {
            return jsonToObj(searchString);
        }
    }

    /**
     * 存入本地记录
     */
    public void savaLocalHistory(SeachHotBean bean) {
        // Reads the stored history, merges bean into it and writes it back. An empty store starts
        // from the JSON of an empty list.
        List<SeachHotBean> list = new ArrayList<>();
        String searchLocal = dataManager.decodeString("SEARCH_LOCAL");
        String s;
        if (TextUtils.isEmpty(searchLocal)) {
            s = objToJson(list);
        } else {
            s = searchLocal;
        }
        List<SeachHotBean> lists = saveNewLocals(bean, jsonToObj(s));
        String strings = objToJson(lists);
        dataManager.encodeString("SEARCH_LOCAL", strings);
    }

    /**
     * Whether an entry counts as a duplicate depends on SeachHotBean.equals. An existing equal
     * entry is removed and the bean is placed at index 0, which moves a repeated search to the
     * top. For example, with 11 stored entries and a new tag, there are 12 entries and the oldest,
     * at index 11, is dropped.
     */
    private List<SeachHotBean> saveNewLocals(SeachHotBean bean, List<SeachHotBean> list) {
        if (list.contains(bean)) {
            list.remove(bean);
        }
        list.add(0, bean);
        // subList returns a view of list. savaLocalHistory serializes it straight away.
        return list.size() > 11 ? list.subList(0, 11) : list;
    }

    private List<SeachHotBean> jsonToObj(String string) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<SeachHotBean>>() {
        }.getType();
        List<SeachHotBean> locals = gson.fromJson(string, type);
        return locals;
    }

    private String objToJson(List<SeachHotBean> objects) {
        Gson gson = new Gson();
        String s = gson.toJson(objects);
        return s;
    }

    public void clearHistoryDates() {
        clearHistory();
        // Passes null rather than an empty list, so the view must handle null.
        mView.localHistoryDates(null);
    }

    /**
     * 清除本地记录
     */
    public void clearHistory() {
        DataManager.getInstance().encodeString("SEARCH_LOCAL", "");
    }

    /**
     * 复制一份列表
     */
    public List<SeachHotBean> getTagsDate(List<SeachHotBean> bigList) {
        List<SeachHotBean> beanList = new ArrayList<>();
        if (bigList == null) {
            return beanList;
        }
        for (int i = 0; i < bigList.size(); i++) {
            beanList.add(bigList.get(i));
        }
        return beanList;
    }

}
