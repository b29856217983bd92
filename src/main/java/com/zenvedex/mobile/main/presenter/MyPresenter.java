/*
 * Backs a profile-style screen. It listens on RxBus for SubmitBean, LoginOutBean and FreeSucess
 * events, and it fires independent requests for messages, coupon count, user info, VIP guide,
 * circle info, certificate, level, medal, credential count, a remaining amount and a display
 * switch. Each network request is wrapped by applySchedulers and handleMyResult, kept with
 * addSubscribe, and reported to one view method. The RxBus subscriptions stay open and react to
 * every posted event. Calling registerEvent(), handleLoginOut or registerFree again adds another
 * listener, and each event then reaches the view once per listener.
 */
package com.zenvedex.mobile.main.presenter;

import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.base.BasePresentIml;
import com.zenvedex.mobile.base.CommonSubscriber;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.main.contract.MyContract;
import com.zenvedex.mobile.model.DiscountsSizeBean;
import com.zenvedex.mobile.model.FreeSucess;
import com.zenvedex.mobile.model.IntentBean;
import com.zenvedex.mobile.model.LoginOutBean;
import com.zenvedex.mobile.model.MedalBean;
import com.zenvedex.mobile.model.MyCircleInfo;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.model.UserLevelBean;
import com.zenvedex.mobile.model.VipGuideBean;
import com.zenvedex.mobile.net.ApiService;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;
import com.zenvedex.training_camp.bean.CertificateBean;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPresenter extends BasePresentIml<MyContract.View> implements MyContract.Presenter {
    @Override
    public void attachView(MyContract.View mView) {
        super.attachView(mView);
    }

    /**
     * Each SubmitBean posted on RxBus first updates the shown user info from the event and then
     * calls loginSucess, in that order.
     */
    public void registerEvent() {
        addSubscribe(RxBus.getDefault().toFlowable( SubmitBean.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<SubmitBean>(mView) {
                    @Override
                    public void onNext(SubmitBean submitBean) {
                        mView.setUserInfo(submitBean);
                        mView.loginSucess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                })
        );
    }

    /**
     * Reads the user from DataManager synchronously with no request. registerUserInfo is the
     * network fetch, and it reports through the view's getUserInfo instead.
     */
    public void getUserInfo() {
        mView.setUserInfo(DataManager.getInstance().getUserInfo());
    }

    /**
     * For every LoginOutBean, handleUserStatus runs. setLoginOutStatus also runs, but only when
     * isChange() is false, so an event with isChange true skips that step.
     */
    public void handleLoginOut() {
        addSubscribe(RxBus.getDefault().toFlowable(LoginOutBean.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<LoginOutBean>(mView) {
                    @Override
                    public void onNext(LoginOutBean loginOutBean) {
                        mView.handleUserStatus();
                        if(!loginOutBean.isChange()){
                            mView.setLoginOutStatus();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    /**
     * Sends the same paged message request as MyMessagePresenter, with size 20, but the result
     * goes to getMessage. It shares the name registerEvent with the no-argument RxBus listener and
     * is told apart only by its int parameter.
     */
    public void registerEvent(int current) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("current",current );
            jsonObject.put("size",20 );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getMyMessage(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<BaseDateBean<List<IntentBean>>>(mView) {
                    @Override
                    public void onNext(BaseDateBean<List<IntentBean>> listBaseDateBean) {
                        mView.getMessage(listBaseDateBean);
                    }
                }));
    }

    /**
     * Sends an empty JSON object, {}, as the body, and passes only couponCount from the reply to
     * getSize.
     */
    public void registerEventDiscountsSize() {
        JSONObject jsonObject = new JSONObject();
        String requestBody = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).registerEventDiscountsSize(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<DiscountsSizeBean>(mView) {
                    @Override
                    public void onNext(DiscountsSizeBean discountsSizeBean) {
                        mView.getSize(discountsSizeBean.getCouponCount());
                    }

                    // Left empty, without super.onError, so a failure skips CommonSubscriber's
                    // error handling and getSize is never called for it.
                    @Override
                    public void onError(Throwable t) {

                    }
                }));
    }

    /**
     * Fetches fresh user info from the server. registerFree calls this again after every
     * FreeSucess event.
     */
    public void registerUserInfo() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getuserinfo()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<UserInfo>(mView) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        mView.getUserInfo(userInfo);
                    }
                }));
    }

    public void loadVipView() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getVipGuide()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<VipGuideBean>(mView) {
                    @Override
                    public void onNext(VipGuideBean vipGuideBean) {
                        mView.getGuideDate(vipGuideBean);
                    }

                    // On any failure the view receives null, and super.onError is not called, so
                    // getGuideDate must accept null.
                    @Override
                    public void onError(Throwable t) {
                        mView.getGuideDate(null);
                    }
                }));

    }

    public void registerFree() {
        addSubscribe(RxBus.getDefault().toFlowable( FreeSucess.class)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new CommonSubscriber<FreeSucess>(mView) {
                    // Clears the guide by passing null, then starts a new registerUserInfo
                    // request. Each event therefore adds one more subscription through
                    // addSubscribe.
                    @Override
                    public void onNext(FreeSucess sucess) {
                        mView.getGuideDate(null);
                        registerUserInfo();
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                })
        );
    }

    public void loadMyCircle() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).loadMyCircleInfo()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<MyCircleInfo>(mView){
                    @Override
                    public void onNext(MyCircleInfo myCircleInfo) {
                        mView.setCircleInfo(myCircleInfo);
                    }

                    // Empty and without super.onError, so a failed circle request leaves the view
                    // untouched.
                    @Override
                    public void onError(Throwable t) {

                    }
                }));
    }

    public void findCertificate() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).getCredential()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<CertificateBean>(mView){
                    @Override
                    public void onNext(CertificateBean certificateBean) {
                        mView.setCredential(certificateBean);
                    }

                    // Certificate request failures are dropped without calling super.onError or
                    // any view method.
                    @Override
                    public void onError(Throwable t) {

                    }
                }));
    }

    /**
     * Sends the same level request as MyLevelPresenter, but reports through setLevelData here.
     */
    public void loadLevelData() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).loadLevelData()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<UserLevelBean>(mView){
                    @Override
                    public void onNext(UserLevelBean userLevelBean) {
                        mView.setLevelData(userLevelBean);
                    }
                }));
    }

    /**
     * Uses loadNewMedalData, which yields one MedalBean rather than the list that MyMedalPresenter
     * gets from loadMedalData.
     */
    public void loadMedalData() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).loadNewMedalData()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<MedalBean>(mView) {
                    @Override
                    public void onNext(MedalBean medalBean) {
                        mView.setMedalData(medalBean);
                    }
                }));
    }

    /**
     * Gets the count from loadCredentialCount and hands the Integer directly to setCredentialNum.
     */
    public void loadZhengshuData() {
        addSubscribe(RetrofitHelper.getInstance().getServer(ApiService.class).loadCredentialCount()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<Integer>(mView){
                    @Override
                    public void onNext(Integer integer) {
                        mView.setCredentialNum(integer);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    public void getDuBeiNum() {
        // This ApiService is the one in the pay.contract package. It is written out in full
        // because the imported ApiService has the same simple name.
        addSubscribe(RetrofitHelper.getInstance().getServer(com.zenvedex.mobile.pay.contract.ApiService.class).getDuBeiNum()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
                    // Only the getRemianMoney value is passed on. Errors take CommonSubscriber's
                    // default handling because onError is not overridden here.
                    @Override
                    public void onNext(PraiseBean praiseBean) {
                        mView.getDubeiNum(praiseBean.getRemianMoney());
                    }
                }));
    }

    public void getSwitch() {
        JSONObject jsonObject = null;
        try {
            // The body's only field is auditVersion with a fixed value, so the reply does not
            // depend on any argument.
            jsonObject = new JSONObject();
            jsonObject.put("auditVersion",1700 );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestBody = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        addSubscribe(RetrofitHelper.getInstance().getServer(CommonApi.class).getHWSwitch(body)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleMyResult())
                .subscribeWith(new CommonSubscriber<PraiseBean>(mView) {
                    @Override
                    public void onNext(PraiseBean praiseBean) {
                        mView.switchVip(praiseBean.isHideAudit());
                    }

                    // super.onError runs first and then switchVip(false), so the view receives a
                    // value on failure as well as on success.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mView.switchVip(false);
                    }
                }));
    }
}
