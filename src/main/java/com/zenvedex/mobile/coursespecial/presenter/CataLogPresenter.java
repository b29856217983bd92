/*
 * Requests one page of a document's catalogue and hands the result to the view. registerEvent puts
 * the document id, page number and page size into a JSON body and sends it through
 * CourseApiService.getCataLogList. The subscriber passes the parsed CataLogBean to the view's
 * setData. The subscription goes to addSubscribe from BasePresentIml, and mType only picks the
 * path segment.
 */
package com.zenvedex.mobile.coursespecial.presenter;

import android.util.Log;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.coursespecial.api.CourseApiService;
import com.zenvedex.mobile.coursespecial.contract.CataLogContract;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CataLogPresenter extends BasePresentIml<CataLogContract.View> implements CataLogContract.Presenter {

    @Override
    public void registerEvent(String docId, int mType, int current, int pageSize) {
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("docId", docId);
            jsonObject.put("current", current);
            jsonObject.put("size", pageSize);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonStr);
        // The path segment is chosen inline: 289 gives "course", and any other code, such as 436
        // or 803, gives "special". applySchedulers is composed before handleMyResult. Only onNext
        // is overridden, so errors go to CommonSubscriber's own handling.
        addSubscribe(RetrofitHelper.getInstance().getServer(CourseApiService.class)
                .getCataLogList((mType == 289 ? "course" : "special"), requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<CataLogBean>(mView) {
                    @Override
                    public void onNext(CataLogBean cataLogBean) {
                        mView.setData(cataLogBean);
                        Log.e("aaa",cataLogBean + "");
                    }
                }));
    }
}
