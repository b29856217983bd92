/*
 * Requests one page of the solicitation list and passes its records to the view.
 * loadSolicitContributionsList wraps page and size in a JSON body and posts it through
 * getSolicitContributionList. In onNext it forwards getRecords() to setSolicitContributions, where
 * the activity uses its own page counter to replace or append.
 */
package com.zenvedex.mobile.manuscript.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.manuscript.contract.SolicitContributionsContract;
import com.zenvedex.mobile.model.SolicitContributionsBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 征稿
 */

public class SolicitContributionsPresenter extends BasePresentIml<SolicitContributionsContract.View> implements SolicitContributionsContract.Presenter {


    @Override
    public void attachView(SolicitContributionsContract.View mvpView) {
        super.attachView(mvpView);
    }

    public void loadSolicitContributionsList(int page, int size) {
        String data = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The page number travels under the key current; page 2 with size 10 gives
            // {"current":2,"size":10}.
            jsonObject.put("current", page);
            jsonObject.put("size", size);
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class)
                .getSolicitContributionList(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<SolicitContributionsBean>(mView) {

                    @Override
                    public void onNext(SolicitContributionsBean solicitContributionsBean) {
                        // Only the records list is forwarded and no other field of
                        // SolicitContributionsBean is read here, so the activity detects the end
                        // of the list from the record count alone.
                        mView.setSolicitContributions(solicitContributionsBean.getRecords());
                    }
                }));
    }


}
