/*
 * Requests one page of billboard entries by page number and hands the resulting page to the view.
 * The request body is a JSON object holding only "current", posted through the shared Retrofit
 * ApiService. The Observable is scheduled with RxSchedulers, passed through handleMyResult and
 * registered with addSubscribe, so the base presenter holds the subscription alongside its others.
 */
package com.zenvedex.mobile.find.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.find.contract.BillboardContract;
import com.zenvedex.mobile.model.ReadingPartyBaseBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BillboardPresenter extends BasePresentIml<BillboardContract.View> implements BillboardContract.Presenter {
    @Override
    public void loadBillboard(int current) {
        // Only the page number is sent, so for example current 3 posts {"current":3} and no page
        // size.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current", current);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class)
                .getBillBoardList(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PageBean<ReadingPartyBaseBean>>(mView) {
                    @Override
                    public void onNext(PageBean<ReadingPartyBaseBean> readingPartyBaseBean) {
                        // onNext receives the typed PageBean as it comes out of handleMyResult,
                        // not the response wrapper, and forwards it without checks.
                        mView.setBillboardData(readingPartyBaseBean);
                    }
                }));
    }
}
