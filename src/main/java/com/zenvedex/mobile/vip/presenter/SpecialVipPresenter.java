/*
 * Loads pages of special content for the special VIP view. Both load methods post the same JSON
 * body (vipId 3, contentType "special", size 20 and the caller's page number) to
 * VIPApi.getSpecialList. They deliver the PageBean through mView.setData and fall back to
 * showErrorView(null) when the page is null.
 */
package com.zenvedex.mobile.vip.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.vip.VIPApi;
import com.zenvedex.mobile.vip.contract.SpecialVipContract;
import com.zenvedex.mobile.vip.model.SpecialVipBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialVipPresenter extends BasePresentIml<SpecialVipContract.View> implements SpecialVipContract.Presenter {
    /**
     * Initial page load; for current 1 the body is {vipId:3, current:1, contentType:special,
     * size:20}.
     */
    public void loadDate(int current) {
        JSONObject object = new JSONObject();
        try {
            object.put("vipId", 3);
            object.put("current", current);
            object.put("contentType", "special");
            object.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted as UTF-8 JSON. A failed put is only printed, so the body may lack the keys that
        // come after the failing one.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(VIPApi.class).getSpecialList(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PageBean<SpecialVipBean>>(mView) {
                    @Override
                    public void onNext(PageBean<SpecialVipBean> bean) {
                // Checks mView first because the response can land after the view is detached.
                if (mView!=null){
                    if (bean!=null){
                        //加载完成
                        mView.setData(bean);
                    }else{
                        mView.showErrorView(null);
                    }
                }
                    }
                }));
    }

    /**
     * Same request and callback as loadDate; both paths end in setData, so the view gets no signal
     * of which one fetched the page.
     */
    public void loadMoreDate(int current) {
        JSONObject object = new JSONObject();
        try {
            object.put("vipId", 3);
            object.put("current", current);
            object.put("contentType", "special");
            object.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(VIPApi.class).getSpecialList(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PageBean<SpecialVipBean>>(mView) {
                    @Override
                    public void onNext(PageBean<SpecialVipBean> bean) {
                        // Same null handling as loadDate: nothing happens without a view, and a
                        // null page becomes an error view.
                        if (mView!=null){
                            if (bean!=null){
                                //加载完成
                                mView.setData(bean);
                            }else{
                                mView.showErrorView(null);
                            }
                        }
                    }
                }));
    }
}
