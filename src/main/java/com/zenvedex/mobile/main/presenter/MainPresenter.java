/*
 * Backs the main screen: it keeps the selected item index and reports reads of documents to the
 * server. The selected index is not held here but in the DataManager singleton. Both read calls
 * post a docId through CommonApi with the shared schedulers. They subscribe with CommonSubscriber
 * but override onNext and onError, so replies and errors from these calls do not reach the view.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.main.contract.MainContract;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresentIml<MainContract.View> implements MainContract.Presenter {

    /**
     * Taken once from DataManager.getInstance(). The current item is therefore shared with any
     * other code using the same DataManager.
     */
    private DataManager mDataManager = DataManager.getInstance();

    @Override
    public void attachView(MainContract.View view) {
        super.attachView(view);
        registerEvent();
    }

    @Override
    public void setCurrentItem(int currentItem) {
        mDataManager.setCurrentItem(currentItem);
    }

    @Override
    public int getCurrentItem() {
        return mDataManager.getCurrentItem();
    }

    @Override
    public void checkVersion(String latestVersionNumber) {

    }

    @Override
    public void readEditorAndRadio(String docId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class)
                .readEditorAndRadio(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult>(mView) {
                    @Override
                    public void onNext(BaseResult baseResult) {

                    }

                    // Overridden without calling super, so CommonSubscriber's own error handling
                    // does not run for this request.
                    @Override
                    public void onError(Throwable t) {

                    }
                }));
    }

    @Override
    public void readTrainingCampMusic(String docId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docId", docId);
            jsonObject.put("type", "AUDIO");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class)
                .readTrainingCampMusic(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<BaseResult>(mView) {
                    @Override
                    public void onNext(BaseResult baseResult) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                }));
    }

    private void registerEvent() {
    }

}
