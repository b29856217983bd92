/*
 * Fetches one page of content-radio entries for the morning/night listening list. It builds the
 * same current/size JSON body as the FAQ presenter, posts it to
 * FreeContentApi.getContentRadioList, and passes the records of the returned EditorFAQBean to the
 * view. The view must be attached before the reply arrives, since onNext calls setContentRadioData
 * on mView.
 */
package com.zenvedex.mobile.freezone.presenter;

import com.zenvedex.mobile.FreeContentApi;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.freezone.contract.GoodMorningNightListenContract;
import com.zenvedex.mobile.model.EditorFAQBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodMorningNightListenPresenter extends BasePresentIml<GoodMorningNightListenContract.View>
        implements GoodMorningNightListenContract.Presenter {

    /**
     * page goes under "current", so the call (1, 10) posts {"current":1,"size":10}.
     */
    public void loadGoodMorningNightListenList(int page,int size){
        String jsonStr=null;
        JSONObject jsonObject =new JSONObject();
        try {
            jsonObject.put("current",page);
            jsonObject.put("size",size);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonStr);
        // The chain matches the FAQ presenter's apart from the endpoint. Both replies unwrap to
        // the same EditorFAQBean type.
        addSubscribe(RetrofitHelper.getInstance()
                .getServer(FreeContentApi.class)
                .getContentRadioList(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<EditorFAQBean>(mView) {
                    @Override
                    public void onNext(EditorFAQBean data) {
                        // Only the records list reaches the view, which receives it as a list of
                        // EditorFAQBaseBean.
                        mView.setContentRadioData(data.getRecords());
                    }
                }));
    }
}
