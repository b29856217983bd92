/*
 * Fetches one page of the subject list and passes it to the view. registerEvent takes the page
 * number and page size from the caller and posts them as JSON to getSubjectList. The
 * AllSubjectListBean that comes out of handleMyResult is delivered on the schedulers chosen by
 * RxSchedulers.applySchedulers.
 */
package com.zenvedex.mobile.find.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.find.contract.FindSubjectContract;
import com.zenvedex.mobile.model.AllSubjectListBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FindSubjectPresenter extends BasePresentIml<FindSubjectContract.View>  implements FindSubjectContract.Presenter{


    /**
     * Both arguments go into the body unchanged, so current 2 and size 20 send
     * {"current":2,"size":20}.
     */
    public void registerEvent(int current, int size) {
        String params = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("current", current);
            jsonObject.put("size", size);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , params);
        // addSubscribe hands the subscription to the base presenter, which tracks it with the
        // presenter's other requests.
        addSubscribe(RetrofitHelper
                .getInstance()
                .getServer(ApiService.class)
                .getSubjectList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<AllSubjectListBean>(mView){

                    @Override
                    public void onNext(AllSubjectListBean allSubjectListBean) {
                        // The bean is forwarded as is; this subscriber keeps CommonSubscriber's
                        // own error handling.
                        mView.setData(allSubjectListBean);
                    }
                })
        );
    }
}
