/*
 * Shows the detail page for a paid course or column. It reads the item and its purchase state from
 * the launching intent, puts either the bought or the not-bought fragment into the shared
 * container, and fills the collapsing header and a bottom purchase bar from the item's fields.
 * setData is the central method: initEventAndData calls it once, after initBottomView has bound
 * the bar's views, and it can be called again with fresh data. Clicks on the bar go through
 * onClick to the pay service, the VIP renew dialog or the normal fragment. In-app purchase results
 * come back to onActivityResult, are checked against a public key, and are passed to the normal
 * fragment before the purchase is consumed.
 */
package com.zenvedex.mobile.coursespecial.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.app.Contacts;
import cn.britenor.library.core.bean.VipSubBean;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.provider.service.DataCallback;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;
import cn.britenor.provider.service.ShareIncomeService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.json.Iap;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.callback.ShareCallback;
import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.coursespecial.fragment.CourseSpecialDetailBought;
import com.zenvedex.mobile.coursespecial.fragment.CourseSpecialDetailNormal;
import com.zenvedex.mobile.component.CollapsingIconToolBar;
import com.zenvedex.mobile.dialog.RenewDialog;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.helper.StateHelper;
import com.zenvedex.mobile.hwCommon.CipherUtil;
import com.zenvedex.mobile.hwCommon.IapRequestHelper;
import com.zenvedex.mobile.hwCommon.Key;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.listener.OnVipPayListener;
import com.zenvedex.mobile.model.BuySuccessBean;
import com.zenvedex.mobile.model.CourseSpecialBase;
import com.zenvedex.mobile.model.DocIncomeBean;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.util.ShareUtils;
import com.zenvedex.mobile.view.ShareGetView;
import com.zenvedex.mobile.view.ShareTipsView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view of the bottom bar shares this activity as its click listener. The ShareCallback
 * methods are empty, so share results have no effect on this page.
 */
public class CourseSpecialDetailActivity extends BaseActivity implements View.OnClickListener, ShareCallback {

    PayService payService;
    ShareIncomeService shareIncomeService;

    /**
     * The defaults match the defaults used when reading the intent. isCourse() and setTitle treat
     * 289 as a course, and setTitle treats 436 as the column layout.
     */
    int pageType = 289;
    int chargeState = 3;
    String docId = null;
    private CollapsingIconToolBar toolBar;
    private AppBarLayout appbar_layout;
    private boolean isDiscount = false;
    private int vipStatus = -1;

    /**
     * First read from the intent, then replaced by the bean's own goodsState in setData.
     * initBottomViewState reads it, and a value of 1 shows the two VIP entries.
     */
    private int goodsState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injects the routing arguments into this activity's fields before the base creation steps
        // run.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isBought is static, so every instance shares it; clearing it here means the next detail
        // page starts as not bought until refreshPage sets it again.
        isBought = false;
        if (mShareTipsView != null) mShareTipsView.onDestroy();
    }

    ImageView imageView;
    CourseSpecialBase.RecordsBean recordsBean;
    private View buyNum;
    private View audition_view;
    private TextView vip_past_buy, vip_past_price, vip_past_price_unit;
    private View vip_free_get;
    private View normal_take_view;
    private TextView normal_take_text, normal_take_price, normal_price_unit;
    private View discount_view;
    private TextView discount_take_text, discount_take_price, discount_price_unit, discount_old_price, discount_count_off;
    private TextView vip_free_old_price;
    private View collection_view;
    private ImageView collection_icon;
    private TextView collection_text;
    private View normal_free_get;
    private View vip_past_price_view;
    private TextView openVip;
    private View no_buy_view;
    private RenewDialog renewDialog;
    private TextView openVip_discount;
    private ShareGetView mShareGetView;
    private ShareTipsView mShareTipsView;
    private View vip_past_renew;

    @Override
    protected int getLayout() {
        return R.layout.course_special_activity_collapsing_base;
    }

    @Override
    protected void initEventAndData() {
        // When an extra is absent, each field falls back to the same value as its initializer.
        if (getIntent() != null) {
            recordsBean = (CourseSpecialBase.RecordsBean) getIntent().getSerializableExtra("courseInfo");
            pageType = getIntent().getIntExtra("pageType", 289);
            chargeState = getIntent().getIntExtra("chargeState", 3);
            docId = getIntent().getStringExtra("docId");
            isDiscount = getIntent().getBooleanExtra("isDiscount", false);
            vipStatus = getIntent().getIntExtra("vipStatus", -1);
            goodsState = getIntent().getIntExtra("goodsState", 0);
        }

        toolBar = new CollapsingIconToolBar();
        mShareGetView = findViewById(R.id.mShareGetView);
        mShareGetView.setOnClickListener(v -> JumpHelper.openIncomeRankActivity(docId));
        appbar_layout = findViewById(R.id.appbar_layout);
        mShareTipsView = findViewById(R.id.mShareTipsView);
        // The income request is asynchronous. toolBar is created on the line before it because the
        // success callback calls toolBar.setShareVisible. On failure nothing changes, so the share
        // entry keeps whatever visibility it already had.
        shareIncomeService.getGoodsShareIncomeData(docId, new DataCallback<DocIncomeBean>() {
            @Override
            public void onSuccess(DocIncomeBean docIncomeBean) {
                if (mShareGetView != null)
                    mShareGetView.setPeopleNumber(docIncomeBean.getProfitNum()).setIcons(docIncomeBean.getList()).init();
                if (mShareTipsView != null) {
                    // Pads the tips view by the status bar height so it sits below the transparent
                    // title bar that ImmersionBar sets up.
                    mShareTipsView.setPadding(0, SystemUtil.statusBarHeight(CourseSpecialDetailActivity.this), 0, 0);
                    mShareTipsView.setIncomePrice(docIncomeBean.getBenefits()).init();
                }
                toolBar.setShareVisible(true);
            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
        imageView = findViewById(R.id.image);
        buyNum = findViewById(R.id.tv_appbar_expand_right);
        // initBottomView must run before setData. setData uses no_buy_view and the price views
        // straight away, and they would still be null otherwise.
        toolBar.setAppCompatActivity(this).setToolbarLeftCallback(() -> finish()).build();
        initBottomView();
        setData(recordsBean, true, chargeState, isDiscount, vipStatus);
        if (pageType == 289) {
            ((TextView) findViewById(R.id.toolbar_title_empty)).setText("课程详情");
        } else if (pageType == 436) {
            ((TextView) findViewById(R.id.toolbar_title_empty)).setText("专栏详情");
        }
        findViewById(R.id.toolbar_left_empty).setOnClickListener(v -> finish());
        setReplaceView(findViewById(R.id.empty_replace));
    }

    /**
     * Records which fragment is currently in fl_container. setData checks it to catch a bought
     * page shown for goods that are not in the bought state.
     */
    private boolean isBoughtFragment = false;
    CourseSpecialDetailBought courseSpecialDetailBought;
    CourseSpecialDetailNormal courseSpecialDetailNormal;

    /**
     * Two inputs play different roles. The chargeState and vipStatus parameters pick the fragment,
     * while the bean's own state picks the header and bottom bar. Example: chargeState 1 hides the
     * buy count and loads the bought fragment; chargeState 0 with vipStatus 0 loads the normal
     * fragment.
     */
    public void setData(CourseSpecialBase.RecordsBean bean, boolean isAddFrag, int chargeState, boolean isDiscount, int vipStatus) {
        if (buyNum != null)
            buyNum.setVisibility(chargeState == 1 ? View.GONE : View.VISIBLE);

        // When isAddFrag is false and the item is neither charged nor at vipStatus 4, the fragment
        // stays as it is and only the header and bar are refreshed.
        if (isAddFrag || chargeState == 1 || vipStatus == 4) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("courseSpecialRecordsBean", bean);
            bundle.putInt("pageType", pageType);
            // This stores the field taken from the intent, not the parameter. So the recursive
            // call that passes 0 still hands the fragment the original chargeState.
            bundle.putInt("chargeState", this.chargeState);
            bundle.putString("docId", docId);
            if (chargeState == 1 || vipStatus == 4) {
                // Each fragment is created once and reused across later setData and refreshPage
                // calls.
                if (courseSpecialDetailBought == null)
                    courseSpecialDetailBought = CourseSpecialDetailBought.newInstance();
                isBoughtFragment = true;
                toolBar.changeFragment(this, R.id.fl_container, courseSpecialDetailBought, bundle);
            } else {
                if (courseSpecialDetailNormal == null)
                    courseSpecialDetailNormal = CourseSpecialDetailNormal.newInstance();
                isBoughtFragment = false;
                toolBar.changeFragment(this, R.id.fl_container, courseSpecialDetailNormal.setPageType(pageType), bundle);
            }


        }
        // With a null bean, the fragment may still have been swapped, but the header and bar keep
        // their earlier contents and recordsBean keeps its old value.
        if (bean == null) return;
        this.recordsBean = bean;
        this.goodsState = bean.getGoodsState();
        if (!TextUtils.isEmpty(bean.getCover())) {
            ImageLoader.load(this, bean.getCover(), imageView);
        }
        // StateHelper combines the charge state, VIP equity, discount and price into one code. 102
        // is handled as owned. The values 103 to 108 select which purchase views
        // initBottomViewState shows.
        int stateType = StateHelper.getStateType(bean.getChargeState(), bean.getVipEquity(), bean.getDiscount(), bean.getPrice());
        // the bought page is shown but the goods are not in the bought state: switch back to the normal page
        if (isBoughtFragment && stateType != 102) {
            // This recursive call passes the bean with chargeState 0. It swaps in the normal
            // fragment, sets isBoughtFragment to false, and then refreshes the header and bottom bar.
            setData(bean, true, 0, false, 0);
            return;
        }
        setTitle(bean.getTitle(), bean.getAuthor(), stateType == 102);
        // An owned item shows no buy count on the right of the header.
        if (stateType == 102) {
            toolBar.setExpandRight(null);
        } else {
            toolBar.setExpandRight(bean.getBuyCntNm());
        }
        // For an owned item the whole bottom bar is hidden. For any other state, the view
        // visibility is set first and the texts are filled after.
        if (stateType == 102) {
            no_buy_view.setVisibility(View.GONE);
        } else {
            no_buy_view.setVisibility(View.VISIBLE);
            initBottomViewState(stateType);
            initBottomViewData();
        }
        // Passing true as the login flag always applies the bean's liked state to the icon and
        // text. It also re-enables the collection button.
        setCollectionStatus(true, bean.isLiked());
        // The share button uses the bean's docId, while the share-income entry uses the docId
        // field from the intent. A user who is not logged in is sent to login instead.
        toolBar.setBuyStatus(stateType == 102)
                .setAppCompatActivity(CourseSpecialDetailActivity.this)
                .setToolbarRightCallback(() -> showShareDialog(bean.getDocId()))
                .setShareIncomeCallback(() -> {
                    if (isLogin()) JumpHelper.openShareEarnActivity(docId);
                    else JumpHelper.openLoginActivity();
                }).build();
    }

    public boolean isCourse() {
        return pageType == 289;
    }

    private String getStringById(int resId) {
        return getResources().getString(resId);
    }

    /**
     * pageType 289 shows the title plus a speaker line. pageType 436 merges the name and title
     * through a format string, but uses the bare title when the name is empty. Any other pageType
     * leaves the title as it is, though the toolbar is still rebuilt.
     */
    public void setTitle(String title, String name, boolean isBuy) {
        switch (pageType) {
            case 289:
                toolBar.setBuyStatus(isBuy).setTitle(title).setExpandLeft("主讲人：" + name);
                break;
            case 436:
                toolBar.setBuyStatus(isBuy).setTitle(TextUtils.isEmpty(name) ? title : String.format(mContext.getString(R.string.specila_column_author_title), name, title)).setExpandLeft(null);
                break;
        }
        toolBar.setAppCompatActivity(CourseSpecialDetailActivity.this).build();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Apart from audition and back, every action checks login first; when not logged in it
        // opens login and returns without acting.
        if (viewId == R.id.audition_view) {//试听
            tryListen();
        } else if (viewId == R.id.vip_past_price_view || viewId == R.id.normal_take_view || viewId == R.id.discount_view) {
            if (!isLogin()) {
                JumpHelper.openLoginActivity();
                return;
            }
            if (recordsBean != null)
                buyDiscountGood(recordsBean.getContentType());
        } else if (viewId == R.id.common_back) {
            finish();
        } else if (R.id.normal_free_get == viewId) {
            if (!isLogin()) {
                JumpHelper.openLoginActivity();
                return;
            }
            if (recordsBean != null) buyDiscountGood(recordsBean.getContentType());
        } else if (viewId == R.id.vip_free_get) {
            if (!isLogin()) {
                JumpHelper.openLoginActivity();
                return;
            }

            if (payService != null && recordsBean != null) {

                // On success, a BuySuccessBean is posted on RxBus so that subscribers elsewhere
                // can react to the free claim. Failures are not shown to the user.
                payService.vipFreeGetDoc(recordsBean.getPrice(), recordsBean.getDocId(), recordsBean.getContentType(), recordsBean.getTitle(), new ServiceCallback() {
                    @Override
                    public void onSuccess() {
                        RxBus.getDefault().post(new BuySuccessBean());
                    }

                    @Override
                    public void onFail(String msg) {
                        Log.e("", "");
                    }
                });
            }
        } else if (viewId == R.id.vip_past_renew) {
            if (!isLogin()) {
                JumpHelper.openLoginActivity();
                return;
            }
            // When there is no bean or no VIP equity, an empty id is passed to the VIP page.
            JumpHelper.openVipSquareActivity(recordsBean != null && recordsBean.getVipEquity() != null ? recordsBean.getVipEquity().getVipStringId() : "");
        } else if (viewId == R.id.collection_view) {
            if (!isLogin()) {
                JumpHelper.openLoginActivity();
                return;
            }
            // The button stays disabled until setCollectionStatus runs again, since that
            // re-enables it first thing. The current liked flag is handed to the normal fragment,
            // which performs the toggle.
            if (courseSpecialDetailNormal != null && recordsBean != null) {
                collection_view.setEnabled(false);
                courseSpecialDetailNormal.setCollection(recordsBean.isLiked());
            }
        } else if (viewId == R.id.openVip_discount || viewId == R.id.openVip) {
            if (!isLogin()) {
                JumpHelper.openLoginActivity();
                return;
            }
            // Reads the open state and overdue value from the current bean's VIP equity. These two
            // views are only made visible by initBottomViewState, which setData reaches only after
            // storing a non-null bean.
            int openState = this.recordsBean.getVipEquity().getOpenState();
            List<VipSubBean> vipSkus = recordsBean.getVipSkus();
            // The dialog is built once and cached; later taps just call showDialog. Its success
            // listener dismisses the dialog and reloads the normal fragment's data.
            if (renewDialog == null) {
                renewDialog = new RenewDialog(payService, this,
                        vipSkus,
                        this.recordsBean.getVipEquity().getOverdue(),
                        openState,
                        new OnVipPayListener() {
                            @Override
                            public void onsucess() {
                                renewDialog.dissDialog();
                                courseSpecialDetailNormal.reloadData();
                            }

                            @Override
                            public void onFail() {
                            }
                        });
            } else {
                renewDialog.showDialog();
            }
        }
    }

    /**
     * Only failures are reported here, as a toast. The switch to the bought view goes through
     * changeBuyStatus, which calls refreshPage.
     */
    private void buyDiscountGood(String contentType) {
        if (recordsBean == null) return;
        payService.pay(this, recordsBean.getChargeState(), recordsBean.getPrice(), contentType, recordsBean.getDocId(), recordsBean.getTitle(), recordsBean.getCover(), new ServiceCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String msg) {
                toast(msg);
            }
        });
    }

    /**
     * Returns quietly when the normal fragment was never created, for example when the page opened
     * in the bought state. The audio player opens only when audition returns true.
     */
    private void tryListen() {
        if (courseSpecialDetailNormal == null) return;
        if (courseSpecialDetailNormal.setPageType(pageType).audition(null)) {
            JumpHelper.openAudioPlayActivity(this);
        }
    }


    @Override
    public void onSuccess(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SHARE_MEDIA platform) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }

    //分享
    public void showShareDialog(String id) {
        // Passes this activity as the share callback, so results land in the empty onSuccess,
        // onError and onCancel methods.
        new ShareUtils().setActivity(CourseSpecialDetailActivity.this).setContext(mContext).setShareCallback(this).getShareDialog(id);
    }

    //购买成功后刷新
    public void refreshPage() {
        // Hides the purchase bar, clears the buy count, and swaps in the bought fragment. Its
        // bundle carries only pageType and docId, with no record bean, so the fragment has to load
        // its own data.
        if (no_buy_view != null) no_buy_view.setVisibility(View.GONE);
        toolBar.setAppCompatActivity(this).setExpandRight(null).build();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        bundle.putString("docId", docId);
        if (courseSpecialDetailBought == null)
            courseSpecialDetailBought = CourseSpecialDetailBought.newInstance();
        toolBar.changeFragment(this, R.id.fl_container, courseSpecialDetailBought, bundle);
        isBought = true;
    }

    /**
     * Shared by every instance of this activity. refreshPage sets it to true and onDestroy clears
     * it.
     */
    static boolean isBought = false;

    @Override
    public void initPresent() {

    }

    @Override
    public void showEmpty() {
        // Hides the content and shows the empty layout before passing 1123 on to the base view
        // switching.
        changeEmpty(false);
        changeShowView(1123);
    }

    @Override
    public void showErrorView(Throwable e) {
        // After the base error handling, the same no-content layout is applied as for the empty
        // state.
        super.showErrorView(e);
        changeEmpty(false);
    }

    /**
     * true shows the container and header under a transparent title bar. false hides both, shows
     * empty_replace_layout, and switches the bars to a solid color with dark status icons and
     * fitsSystemWindows, so the placeholder is not drawn under the status bar.
     */
    public void changeEmpty(boolean isEmpty) {
        findViewById(R.id.fl_container).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        appbar_layout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        if (isEmpty)
            ImmersionBar.with(this).reset().titleBar(R.id.toolbar).init();
        else
            ImmersionBar.with(this).reset().barColor(R.color.res_color_C1).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).init();
        findViewById(R.id.empty_replace_layout).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void changeBuyStatus() {
        // Runs the base handling first, then turns this page into the bought view.
        super.changeBuyStatus();
        refreshPage();
    }

    @Override
    public void changeShowView(int type) {
        super.changeShowView(type);
    }

    @Override
    public void setViewStatus(boolean isFree) {
        super.setViewStatus(isFree);
    }

    @Override
    protected int getDefaultPadding() {
        return 50;
    }

    @Override
    public void reloadData() {
        // Reloads each fragment that has been created; one that was never shown stays null and is
        // skipped.
        super.reloadData();
        if (courseSpecialDetailBought != null)
            courseSpecialDetailBought.reloadData();
        if (courseSpecialDetailNormal != null)
            courseSpecialDetailNormal.reloadData();
    }

    /**
     * Binds every view of the bottom bar once; setData and the two bottom-bar methods depend on
     * these references being non-null.
     */
    private void initBottomView() {
        openVip = findViewById(R.id.openVip);
        openVip.setOnClickListener(this);
        openVip_discount = findViewById(R.id.openVip_discount);
        openVip_discount.setOnClickListener(this);
        no_buy_view = findViewById(R.id.no_buy_view);
        collection_view = findViewById(R.id.collection_view);

        collection_icon = findViewById(R.id.collection_icon);
        collection_text = findViewById(R.id.collection_text);
        audition_view = findViewById(R.id.audition_view);

        vip_past_price_view = findViewById(R.id.vip_past_price_view);
        vip_past_buy = findViewById(R.id.vip_past_buy);
        vip_past_price = findViewById(R.id.vip_past_price);
        vip_past_price_unit = findViewById(R.id.vip_past_price_unit);
        vip_past_renew = findViewById(R.id.vip_past_renew);
        normal_free_get = findViewById(R.id.normal_free_get);
        normal_free_get.setOnClickListener(this);
        vip_free_get = findViewById(R.id.vip_free_get);
        vip_free_old_price = findViewById(R.id.vip_free_old_price);
        normal_take_view = findViewById(R.id.normal_take_view);
        normal_take_text = findViewById(R.id.normal_take_text);
        normal_take_price = findViewById(R.id.normal_take_price);
        normal_price_unit = findViewById(R.id.normal_price_unit);
        discount_view = findViewById(R.id.discount_view);
        discount_take_text = findViewById(R.id.discount_take_text);
        discount_take_price = findViewById(R.id.discount_take_price);
        discount_price_unit = findViewById(R.id.discount_price_unit);
        discount_old_price = findViewById(R.id.discount_old_price);
        discount_count_off = findViewById(R.id.discount_count_off);

        collection_view.setOnClickListener(this);
        audition_view.setOnClickListener(this);
        vip_past_price_view.setOnClickListener(this);
        vip_past_renew.setOnClickListener(this);
        normal_take_view.setOnClickListener(this);
        discount_view.setOnClickListener(this);
        vip_free_get.setOnClickListener(this);
        // setFlags replaces the paint's existing flags, so the old-price views end up with exactly
        // strike-through and anti-aliasing.
        vip_free_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        discount_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    }

    /**
     * Maps the state code to views. 103 shows the free claim, 104 shows audition and discount, 105
     * shows audition and the normal price, 106 shows the VIP free claim, 107 shows discount, and
     * 108 shows the normal price. Example: 105 makes the audition and normal price views visible
     * and hides the others. This method never changes the visibility of vip_past_price_view.
     */
    private void initBottomViewState(int stateType) {
        boolean auditionState = stateType == 104 || stateType == 105;
        audition_view.setVisibility(auditionState ? View.VISIBLE : View.GONE);
        boolean vipPriceState = stateType == 107 || stateType == 108;
        boolean normal_free_get_State = stateType == 103;
        normal_free_get.setVisibility(normal_free_get_State ? View.VISIBLE : View.GONE);
        boolean normalTakeState = stateType == 105 || stateType == 108;
        normal_take_view.setVisibility(normalTakeState ? View.VISIBLE : View.GONE);
        boolean vip_free_get_state = stateType == 106;
        vip_free_get.setVisibility(vip_free_get_state ? View.VISIBLE : View.GONE);
        boolean discount_state = stateType == 104 || stateType == 107;
        discount_view.setVisibility(discount_state ? View.VISIBLE : View.GONE);
        // The VIP entries appear only when goodsState is 1. For states 107 and 108 their text
        // switches to the expired-and-renew wording.
        if (goodsState == 1) {

            openVip.setVisibility(View.VISIBLE);
            openVip_discount.setVisibility(View.VISIBLE);

            if (vipPriceState) {
                openVip.setText(SystemUtil.getVipSpannableString("VIP已到期 | 去续费"));
                openVip_discount.setText(SystemUtil.getVipSpannableString("VIP已到期 | 去续费"));
            } else {
                openVip.setText(SystemUtil.getVipSpannableString("会员免费 | 开通会员"));
                openVip_discount.setText(SystemUtil.getVipSpannableString("会员免费 | 开通会员"));

            }
        } else {

            openVip.setVisibility(View.GONE);
            openVip_discount.setVisibility(View.GONE);

        }

    }

    /**
     * Fills the bar's texts from the stored bean and assumes its discount object is present. A
     * course uses the price_unit string, while other items use the price suffix. Example: for a
     * non-course item priced "30" with discount "8", the normal price reads "30读贝" and the badge
     * reads "限时8折".
     */
    private void initBottomViewData() {
        if (recordsBean == null) return;
        boolean isCourse = (pageType == 289);
        boolean isDiscount = recordsBean.getDiscount().isDiscount();
        String price = recordsBean.getPrice();
        String discountPrice = recordsBean.getDiscount().getDiscountPrice();
        String discount = recordsBean.getDiscount().getDiscount();
        String priceSuffix = recordsBean.getPriceSuffix();

        vip_past_buy.setText(getString(isCourse ? R.string.course_special_buy_now : R.string.course_special_subscribe_now));
        normal_take_text.setText(getString(isCourse ? R.string.course_special_buy_now : R.string.course_special_subscribe_now));
        discount_take_text.setText(getString(isCourse ? R.string.course_special_buy_now : R.string.course_special_subscribe_now));
        vip_past_price_unit.setText(isCourse ? getString(R.string.price_unit) : priceSuffix);
        normal_price_unit.setText(isCourse ? getString(R.string.price_unit) : priceSuffix);
        discount_price_unit.setText(isCourse ? getString(R.string.price_unit) : "读贝" + priceSuffix);
        vip_free_old_price.setText(String.format(getString(R.string.course_special_old_price), price));
        discount_old_price.setText(String.format(getString(R.string.course_special_old_price), price));
        discount_count_off.setText("限时" + discount + "折");
        // Shows the discounted price when the discount is active, and the list price otherwise.
        vip_past_price.setText(isDiscount ? discountPrice : price);
        normal_take_price.setText(isCourse ? price : price + "读贝");
        discount_take_price.setText(discountPrice);
    }


    /**
     * The button is re-enabled before the login check, so even a call with isLogin false ends a
     * pending toggle; the icon and text are updated only when isLogin is true.
     */
    public void setCollectionStatus(boolean isLogin, boolean isColl) {
        collection_view.setEnabled(true);
        if (!isLogin) return;
        changeDataCollectionStatus(isColl);
        collection_icon.setImageResource(isColl ? R.drawable.res_icon_285 : R.drawable.res_icon_284);
        collection_text.setText(getResources().getString(isColl ? R.string.base_has_collection : R.string.base_collection));
    }

    /**
     * Keeps the bean's liked flag in step with the screen, so the next tap sends the current state
     * to setCollection.
     */
    public void changeDataCollectionStatus(boolean isColl) {
        if (recordsBean != null) recordsBean.setLiked(isColl);
    }

    public void closeTopView() {
        appbar_layout.setExpanded(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the result of the in-app purchase flow. A null result intent is ignored.
        if (requestCode == 4001) {
            if (data == null) {
                return;
            }
            BuyResultInfo buyResultInfo = Iap.getIapClient(this).getBuyResultInfoFromIntent(data);

            // Return code 60000 shows the cancel message and 60051 shows the already-owned
            // message. Any other code continues to the checks below.
            if (buyResultInfo.getReturnCode() == 60000) {
                Toast.makeText(this, getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            } else if (buyResultInfo.getReturnCode() == 60051) {
                Toast.makeText(this, getString(R.string.item_already_owned), Toast.LENGTH_SHORT).show();
            } else {
                Log.d("ttt", "走了onActivityResult方法返回returencode==" + buyResultInfo.getReturnCode());
                // Only return code 0 counts as paid. Its purchase data is then verified against
                // the signature with the public key before any order is reported.
                if (buyResultInfo.getReturnCode() == 0) {
                    if (CipherUtil.doCheck(buyResultInfo.getInAppPurchaseData(), buyResultInfo.getInAppDataSignature(), Key.getPublicKey())) {
                        // Only when priceType is 0 is the verified order reported.
                        if (priceType == 0) {

                            String inAppPurchaseData = buyResultInfo.getInAppPurchaseData();
                            String inAppDataSignature = buyResultInfo.getInAppDataSignature();
                            try {
                                // optString does not throw for a missing key. Only a malformed
                                // payload ends up in the JSONException branch, where the order is
                                // not reported and the dialog is left open.
                                JSONObject jsonObject = new JSONObject(inAppPurchaseData);
                                courseSpecialDetailNormal.notifyOrderNum(inAppDataSignature, inAppPurchaseData, new OnHwCallBackListener() {
                                    @Override
                                    public void onSucess(String inAppDataSignature, String inAppPurchaseData) {
                                        // try consuming the purchase
                                        IapRequestHelper.consumePurchase(CourseSpecialDetailActivity.this, inAppPurchaseData, inAppDataSignature);
                                    }


                                    @Override
                                    public void onFail() {

                                    }
                                },
                                        jsonObject.optString("developerPayload"),
                                        jsonObject.optString("productId"),
                                        jsonObject.optString("purchaseToken")
                                );

                                // Closes the renew dialog as soon as the order report has been
                                // sent, without waiting for its callback.
                                if (renewDialog != null) {
                                    renewDialog.dissDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    } else {
                        Toast.makeText(this, getString(R.string.pay_success_signfail), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                }


            }
        } else if (requestCode == 4002) {

            // Request code 4002 only asks the normal fragment to refresh its payment state.
            courseSpecialDetailNormal.refreshHw();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Contacts.success is a static flag set elsewhere. It is cleared before reloading, so each
        // time it is set causes exactly one reload and dialog dismissal.
        if (Contacts.success) {
            Contacts.success = false;
            courseSpecialDetailNormal.reloadData();
            if (renewDialog != null) {
                renewDialog.dissDialog();
            }
        }

    }
}
