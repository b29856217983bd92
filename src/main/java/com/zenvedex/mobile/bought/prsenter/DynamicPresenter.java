/*
 * Loads one page of a purchased-content list for the category chosen by setTag. setTag stores the
 * category string; registerEvent then posts it with the paging values as a JSON body through
 * ApiService.getDynamicBean and hands the resulting DyanmicBean to the view's setDate.
 */
package com.zenvedex.mobile.bought.prsenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.bought.api.ApiService;
import com.zenvedex.mobile.bought.contract.DynamicContract;
import com.zenvedex.mobile.bought.modle.DyanmicBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPresenter extends BasePresentIml<DynamicContract.View> implements DynamicContract.Presenter {
    private String contentType;//listenbook 听书书目.course课程 special专题.magazine杂志

    /**
     * Tags 0 to 4 map to listenbook, course, special, magazine and trainingCamp; any other value
     * leaves contentType as it was, which is null before the first valid call.
     */
    public void setTag(int tag) {
        switch (tag) {
            case 0:
                contentType = "listenbook";
                break;
            case 1:
                contentType = "course";
                break;
            case 2:
                contentType = "special";
                break;
            case 3:
                contentType = "magazine";
                break;
            case 4:
                contentType = "trainingCamp";
                break;
        }
    }


    /**
     * Builds a body with contentType, current and size, so page 2 with limit 10 sends current 2
     * and size 10 for the category last set. Call setTag first so contentType holds a value.
     */
    public void registerEvent(int page, int limit) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("contentType", contentType);
            jsonObject.put("current", page);
            jsonObject.put("size", limit);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class)
                .getDynamicBean(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<DyanmicBean>(mView) {

                    @Override
                    public void onNext(DyanmicBean o) {
                        mView.setDate(o);
                    }
                }));
    }

}
