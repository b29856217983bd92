/*
 * Builds the JSON request for the reading-party list endpoint and hands each parsed
 * ReadingPartyBean to the view's setReadingPartyData. The two-argument overload delegates with an
 * empty lastDocId. The request runs through RxSchedulers.applySchedulers and handleMyResult before
 * reaching the subscriber. Error handling is left to CommonSubscriber, which is given the view.
 */
package com.zenvedex.mobile.readingparty.presenter;

import com.zenvedex.mobile.FreeContentApi;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.model.ReadingPartyBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.readingparty.contract.ReadingPartyContract;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingPartyPresenter extends BasePresentIml<ReadingPartyContract.View> implements ReadingPartyContract.Presenter {


    @Override
    public void attachView(ReadingPartyContract.View view) {
        super.attachView(view);
    }


    /**
     * Used for the first load, for retries, for load-more, and for a refresh while the list is
     * empty.
     */
    public void loadReadingPartList(int page, int size) {
        loadReadingPartList(page, size, "");
    }


    /**
     * For page 2, size 10 and an empty docId, the body holds the fields lastDocId "", current 2
     * and size 10, sent with a JSON UTF-8 content type.
     */
    public void loadReadingPartList(int page, int size, String docId) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lastDocId", docId);
            jsonObject.put("current", page);
            jsonObject.put("size", size);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(FreeContentApi.class).
                getReadingPartyList(body).
                compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<ReadingPartyBean>(mView) {
                    @Override
                    public void onNext(ReadingPartyBean data) {
                        mView.setReadingPartyData(data);
                    }
                }));
    }
}
