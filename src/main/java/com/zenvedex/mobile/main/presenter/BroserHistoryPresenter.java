/*
 * Loads the catalogue of one magazine and pushes it to the view. registerEvent posts the magazine
 * id through CommonApi and applies the shared schedulers. It then applies handleMyResult, so the
 * subscriber receives the unwrapped MagazineCatalogueAllBean rather than a BaseResult. Errors are
 * left to the default handling of CommonSubscriber, which is bound to mView.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.main.contract.BrowserHistoryContract;
import com.zenvedex.mobile.model.MagazineCatalogueAllBean;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BroserHistoryPresenter extends BasePresentIml<BrowserHistoryContract.View> implements BrowserHistoryContract.Presenter {

    @Override
    public void attachView(BrowserHistoryContract.View view) {
        super.attachView(view);
    }

    /**
     * The id is sent under the key magazineId. Each response delivers one catalogue object to the
     * view through setDate.
     */
    public void registerEvent(String id) {
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("magazineId", id);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class)
                .getMagazineCatalogues(requestBody)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<MagazineCatalogueAllBean>(mView) {
                    @Override
                    public void onNext(MagazineCatalogueAllBean magazineCatalogueAllBeans) {
                        mView.setDate(magazineCatalogueAllBeans);
                    }
                }));
    }
}
