/*
 * Fetches one page of editor FAQ entries. loadEditorFAQList builds a JSON body from the page and
 * size and posts it to the FreeContentApi list endpoint. The unwrapped EditorFAQBean's records go
 * to the attached view. A view must be attached first, because CommonSubscriber receives mView and
 * onNext calls setEditorFAQData on it. The subscription is handed to addSubscribe.
 */
package com.zenvedex.mobile.freezone.presenter;

import com.zenvedex.mobile.FreeContentApi;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.freezone.contract.EditorFAQContract;
import com.zenvedex.mobile.model.EditorFAQBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorFAQPresenter extends BasePresentIml<EditorFAQContract.View> implements EditorFAQContract.Presenter {

    /**
     * Adds nothing to the base attach and only delegates to it.
     */
    @Override
    public void attachView(EditorFAQContract.View view) {
        super.attachView(view);
    }

    /**
     * page is sent as "current", so the call (2, 20) posts {"current":2,"size":20}.
     */
    public void loadEditorFAQList(int page, int size){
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
        // The response passes applySchedulers and then handleMyResult. The latter yields the
        // EditorFAQBean that onNext receives.
        addSubscribe(RetrofitHelper.getInstance()
                .getServer(FreeContentApi.class)
                .getEditorFAQList(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<EditorFAQBean>(mView) {
                    @Override
                    public void onNext(EditorFAQBean data) {
                        // Only getRecords() reaches the view, and no other field of the bean is
                        // used here.
                        mView.setEditorFAQData(data.getRecords());
                    }
                }));
    }

}
