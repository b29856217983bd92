/*
 * Loads a list of tag items for the view and sends back the ids the user picked. registerEvent
 * fetches the list and hands it to setDate. pushSelected wraps the chosen ids in a Tags object,
 * turns it into JSON with Gson and posts it; when that request completes, it shows a fixed toast
 * and calls pushSuccess. Both calls register their subscription through addSubscribe and report to
 * mView, so the view must be attached before either is called.
 */
package com.zenvedex.mobile.main.presenter;

import com.google.gson.Gson;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.main.contract.ManagerFunnyContract;
import com.zenvedex.mobile.model.ManagerFunnyBean;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ManagerFunnyPresenter extends BasePresentIml<ManagerFunnyContract.View> implements ManagerFunnyContract.Presenter {
    @Override
    public void attachView(ManagerFunnyContract.View mView) {
        super.attachView(mView);
    }

    public void registerEvent() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getManagerFunny()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<List<ManagerFunnyBean>>(mView) {
                    @Override
                    public void onNext(List<ManagerFunnyBean> managerFunnyBeans) {
                        mView.setDate(managerFunnyBeans);
                    }
                }));
    }

    public void pushSelected(List<Integer> selectedList) {
        Tags tags=new Tags();
        tags.setTagIds(selectedList);
        String tagsValue=new Gson().toJson(tags);
        // The Gson text is sent as a UTF-8 JSON body. For ids [3, 7] the body is {"tagIds":[3,7]};
        // for a null list, Gson's default leaves out null fields, so the body is {}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), tagsValue);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).setLikeManagerFunny(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyNoResult())
                .subscribeWith(new CommonSubscriber<NoDateBean>(mView){
                    // Only onComplete is overridden because this chain carries no payload to act
                    // on. super.onComplete runs first, so the shared completion step still happens
                    // before the view is told.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.toast("提交成功");
                        mView.pushSuccess();
                    }
                }));
    }

    /**
     * Holds the one private field that Gson writes as the tagIds key of the request JSON.
     */
    class Tags{
        private List<Integer> tagIds;

        public List<Integer> getTagIds() {
            return tagIds;
        }

        public void setTagIds(List<Integer> tagIds) {
            this.tagIds = tagIds;
        }
    }
}
