/*
 * Loads one page of a document's share ranking. It posts docId, the page as "current" and a fixed
 * size of 20, and adds type "vip" when hasVipBenefit is non-empty. The unwrapped PageBean goes to
 * the view, and a null page shows the error view instead.
 */
package com.zenvedex.mobile.share.income.presenter;

import android.text.TextUtils;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.mobile.share.income.ShareIncomeApi;
import com.zenvedex.mobile.share.income.contract.IncomeRankContract;
import com.zenvedex.mobile.share.income.model.IncomeItemBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeRankPresenter extends BasePresentIml<IncomeRankContract.View> implements IncomeRankContract.Presenter {

    @Override
    public void loadIncomeRank(String ids, int page, String hasVipBenefit) {
        JSONObject object = new JSONObject();
        try {
            object.put("docId", ids);
            object.put("current", page);
            object.put("size", 20);
            // The flag's value is never sent. Any non-empty string, even "0", adds "type":"vip",
            // while null or "" leaves the key out.
            if (!TextUtils.isEmpty(hasVipBenefit)) {
                object.put("type", "vip");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaTypeJson, object.toString());
        addSubscribe(RetrofitHelper.getInstance().getServer(ShareIncomeApi.class)
                .loadGoodIncomeRank(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PageBean<IncomeItemBean>>(mView) {
                    @Override
                    public void onNext(PageBean<IncomeItemBean> result) {
                        // The result is dropped when mView is null at the time the response
                        // arrives.
                        if (mView == null) {
                            return;
                        }
                        if (result != null) {
                            mView.setData(result);
                        } else {
                            // A successful response that unwraps to no page is shown as an error,
                            // not as an empty list.
                            mView.showErrorView(null);
                        }
                    }
                }));
    }
}
