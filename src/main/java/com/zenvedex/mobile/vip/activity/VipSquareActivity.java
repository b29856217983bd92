/*
 * Shows the membership plaza: the presenter's list of VIP tiers fills a top banner, and the
 * selected page, applied 400 ms after selection, sets mPosition and currentDate. chanActivtyStyle
 * then switches between a purchased layout (content grid, expiry line, renew button, earning
 * share) and an unpurchased one (benefits banner with dots, package picker, pay button). Payment
 * goes through payService: loadPayMsg yields order data that createOrder hands to pay, and Huawei
 * devices skip the WeChat/Alipay sheet. After success the static Contacts.xf flag picks a renewal
 * or full reload, both pay dialogs close and a BuySuccessBean may be posted.
 */
package com.zenvedex.mobile.vip.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.app.Contacts;
import cn.britenor.library.core.bean.VipSubBean;
import cn.britenor.library.core.utils.AppLog;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.provider.service.DataCallback;
import cn.britenor.provider.service.PayService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.json.Iap;
import com.ms.banner.Banner;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.common.CommonData;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.hwCommon.CipherUtil;
import com.zenvedex.mobile.hwCommon.IapRequestHelper;
import com.zenvedex.mobile.hwCommon.Key;
import com.zenvedex.mobile.lib_views.progress.KProgressHUD;
import com.zenvedex.mobile.listener.OnHwPaySucessListener;
import com.zenvedex.mobile.model.BuySuccessBean;
import com.zenvedex.mobile.model.CollocationBean;
import com.zenvedex.mobile.model.DocIncomeBean;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.view.ShareGetView;
import com.zenvedex.mobile.view.ShareTipsView;
import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.adapter.VipPayAdapter;
import com.zenvedex.mobile.vip.adapter.VipSubAdapter;
import com.zenvedex.mobile.vip.contract.VipSquareContract;
import com.zenvedex.mobile.vip.dialog.BuyVIPDialog;
import com.zenvedex.mobile.vip.model.QYBean;
import com.zenvedex.mobile.vip.model.VIPBean;
import com.zenvedex.mobile.vip.model.VipSquareBean;
import com.zenvedex.mobile.vip.model.VipSquareContentBean;
import com.zenvedex.mobile.vip.presenter.VipSquarePresenter;
import com.zenvedex.mobile.vip.utils.AnimaitonUtils;
import com.zenvedex.mobile.vip.utils.BannerHelper;
import com.zenvedex.mobile.vip.utils.GalleryTransformer;
import com.zenvedex.mobile.vip.utils.WrapContentGridLayoutManager;
import com.zenvedex.mobile.vip.widgets.ObservableScrollView;
import com.zenvedex.mobile.vip.widgets.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员广场
 */
public class VipSquareActivity extends BaseActivity<VipSquarePresenter> implements VipSquareContract.View, View.OnClickListener {
    private RelativeLayout mHavePay;
    private TextView mTishi, mXF, mTitle, mIntroduce, mQuanYi;
    private ImageView mIvBiaoS, mIvCoursSpeak, mIvShuoS, mIvyinP;
    private TextView mTvBiaoS, mTvCoursSpeak, mTvShuoS, mTvyinP;
    private ImageView mPayLeft, mPayRight, mVipLeft, mVipRight;
    private TextView mPayMiddle, mVipMiddle;
    private Banner mVipBanner;
    private Banner banner;
    private ShareGetView mShareGetView, mtopshareGetView;
    /**
     * Purchase sheet and renewal sheet, each created on first use and reused after that.
     */
    private CustomDialog rechargeDialog, xuNew;
    private RelativeLayout mPayRoot, mEaringRoot, mTopBar, mtopEaringRoot;
    private ImageView mBack, pay_one;
    private KProgressHUD hud;
    private ImageView mMoney, mUserIcon, mWenHao;
    private TextView mNickName;
    private VipPayAdapter mAdapter;
    private LinearLayout mQuanYiParent;
    private RecyclerView mRv, mHRv;
    private ImageView mLoading;
    private View mHaveSpace, mSpace;
    /**
     * Benefit records of the current tier; vipCanBanner refills it, and both the benefits banner
     * and its dot row are built from it, so dot indexes are taken modulo its size.
     */
    private List<QYBean> guofengimages = new ArrayList<>();
    LinearLayout indicator;
    /**
     * Index into vipSquareBean of the tier on screen; changeCurrentDate reads it, so it must stay
     * below the list size.
     */
    private int mPosition = 0;
    /**
     * Flattened rows backing mAdapter, rebuilt by setRecyclerviewDate and emptied by clearDate.
     */
    private List<VipSquareContentBean> mDate = new ArrayList<>();
    /**
     * Packages of the current tier as delivered; the picker adapter receives new copies, not these
     * objects.
     */
    private List<VipSubBean> mSub = new ArrayList<>();
    /**
     * Both come from the same "vipId" extra: vipId is cleared once the banner has jumped to that
     * tier, while openVipId stays for setStatues to compare after a purchase.
     */
    private String vipId, openVipId;
    int mDistance = 0;//滑动的距离
    //底部选择vip
    private TextView mFirstMoney, mCancel;
    /**
     * Tier currently shown, replaced only in changeCurrentDate; the style, price and payment
     * methods all read from it.
     */
    private VipSquareBean currentDate = new VipSquareBean();
    private VipSubAdapter vipSubAdapter;
    /**
     * Last alpha applied to the top bar, starting at 0; setAlpha returns early when asked for the
     * same value.
     */
    private float alpha;
    /**
     * Banner page last marked selected in the benefit dot row, reset to 0 whenever vipCanBanner
     * rebuilds it.
     */
    private int lastPosition = 0;
    /**
     * Dot views in record order; index i belongs to benefit record i.
     */
    private List<ImageView> indicatorImages = new ArrayList<>();
    /**
     * Selected-dot drawable, swapped per tier by chanIndicator.
     */
    private int mIndicatorSelectedResId = R.mipmap.guofengindicator;
    private int mIndicatorUnselectedResId = R.mipmap.unindicator;
    private ShareTipsView mShareTips;
    private LinearLayout mNoPayStyle;
    /**
     * Renewal package index chosen in BuyVIPDialog (payType minus one); -1 until then, and
     * getPrice, getDialogTitle and the renewal pay calls index the package records with it.
     */
    private int xuSelectIndex = -1;
    /**
     * Set by the ARouter injection class from the "/pay/payServiceImpl" route, which assigns the
     * field directly and so needs it non-private.
     */
    PayService payService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initPresent() {
        mPresenter = new VipSquarePresenter();
        // The spinner shows from creation until initDate or showErrorView dismisses it; reloadData
        // shows it again.
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("加载中");
        hud.show();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_vip_new_square;
    }

    @Override
    protected void initEventAndData() {
        vipId = getIntent().getStringExtra("vipId");
        openVipId = getIntent().getStringExtra("vipId");
        // initview must run first: initDate and the style methods write into the views it looks
        // up.
        initview();
        mPresenter.loadDate();
        intiUserIcon();
        //第一次请求华为是否有订单没处理
        if (SystemUtil.isHW()) {
            // On Huawei devices, asks for purchases left unprocessed and reports a returned
            // payload's developerPayload, productId and purchaseToken to the presenter; unparsable
            // JSON is only printed and a failure is ignored.
            IapRequestHelper.getPurchase(this, priceType, new OnHwPaySucessListener() {
                @Override
                public void onSucess(String Msg) {
                    try {
                        JSONObject object = new JSONObject(Msg);
                        mPresenter.notifyOrderNum(object.optString("developerPayload"), object.optString("productId"), object.optString("purchaseToken"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail() {

                }
            });
        }
    }

    @Override
    public void initDate(List<VipSquareBean> vipSquareBean) {
        changeShowView(1120);
        // The list must be stored before changeCurrentDate, which reads
        // vipSquareBean.get(mPosition).
        this.vipSquareBean = vipSquareBean;
        initTopBanner(vipSquareBean);
        // This restyles with the current mPosition (0 on first load); the tier picked below is
        // only passed to the banner, since mPosition and currentDate otherwise change in the page
        // listener set up in initTopBanner.
        changeCurrentDate();
        // Without a requested tier, the banner jumps to the first tier whose buy flag is "1"; e.g.
        // flags "0","1","1" give mPosition 1. If none is bought, mPosition keeps its previous
        // value.
        if (TextUtils.isEmpty(vipId)) {
            for (int i = 0; i < vipSquareBean.size(); i++) {
                if (vipSquareBean.get(i).getBuy().equals("1")) {
                    mPosition = i;
                    break;
                }
            }
            intentTocurrent(mPosition);
        } else {
            // With a requested tier, the banner jumps to the tier whose vip type equals vipId;
            // clearing vipId makes later reloads use the bought-tier rule above. If no type
            // matches, the banner stays put and vipId is kept.
            for (int i = 0; i < vipSquareBean.size(); i++) {
                if (vipId.equals(vipSquareBean.get(i).getVip().getType())) {
                    //这里传过来了vip 类
                    intentTocurrent(i);
                    vipId = null;
                    break;
                }
            }
        }
        mLoading.setVisibility(View.GONE);
        hud.dismiss();
    }

    /**
     * Latest tier list from initDate or initXFDate; the banner, mPosition and changeCurrentDate
     * all index into it.
     */
    private List<VipSquareBean> vipSquareBean;

    @Override
    public void initXFDate(List<VipSquareBean> vipSquareBean) {
        this.vipSquareBean = vipSquareBean;
        for (int i = 0; i < vipSquareBean.size(); i++) {
            if (vipSquareBean.get(i).getBuy().equals("1")) {
                mPosition = i;
                break;
            }
        }
        changeCurrentDate();
        intentTocurrent(mPosition);
    }

    /**
     * Used instead of loadDate when Contacts.xf marks a renewal; it also raises the shared
     * CommonData.isFresh flag.
     */
    public void reloadDate(){
        mPresenter.xFLoadDate();
        CommonData.isFresh = true;
    }

    /**
     * Only moves and restarts the banner; mPosition changes in the page listener set in
     * initTopBanner.
     */
    public void intentTocurrent(int position) {
        banner.setCurrentPage(position);
        banner.start();
    }

    /**
     * Reads avatar and nickname from DataManager's cached user info; the default image is passed
     * for both fallback image slots.
     */
    private void intiUserIcon() {
        SubmitBean userInfo = DataManager.getInstance().getUserInfo();
        String avatar = userInfo.getUserInfo().getAvatar();
        String nickname = userInfo.getUserInfo().getNickname();
        ImageLoader.loadImage(this, avatar, mUserIcon, R.mipmap.default_iv, R.mipmap.default_iv);
        mNickName.setText(nickname);
    }

    /**
     * Precondition: vipSquareBean is set and mPosition is in range. A buy flag of "1" means the
     * tier is owned and selects the purchased layout; any other value, including "2" (shown as
     * expired by hideTopNane), selects the unpurchased one.
     */
    public void changeCurrentDate() {
        currentDate = vipSquareBean.get(mPosition);
        boolean b = currentDate.getBuy().equals("1");
        chanActivtyStyle(b);
    }

    private void initview() {
        mHaveSpace = findViewById(R.id.havaSpace);
        mEaringRoot = findViewById(R.id.earing);
        mShareGetView = findViewById(R.id.shareGetView);
        mShareGetView.setOnClickListener(this);
        mSpace = findViewById(R.id.spaces);
        mtopEaringRoot = findViewById(R.id.topEring);
        mtopshareGetView = findViewById(R.id.topshareGetView);
        mtopshareGetView.setOnClickListener(this);
        mLoading = findViewById(R.id.loading);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mMoney = findViewById(R.id.money);
        mMoney.setOnClickListener(this);
        mTitle = findViewById(R.id.title);
        mTopBar = findViewById(R.id.topbar);
        mRv = findViewById(R.id.recyclerview);
        initHeadView();
        initRecyclerView();
        ObservableScrollView obs = findViewById(R.id.scrollview);
        obs.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                AppLog.d("TTT", "移动的距离=====" + y);
                // Maps scroll offset to top-bar opacity: |y|/300 capped at 1, times 255. E.g. y =
                // 150 gives 0.5 and alpha 127; any y of 300 or more gives the full 255.
                float percent = Math.abs(y * 1.0f / 300);
                //因为计算的时候可能稍微过了255所以这里判断一下
                if (percent > 1) {
                    percent = 1;
                }
                float alphIndex = percent * 255;
                setAlpha((int) alphIndex);
            }
        });
        setReplaceView(findViewById(R.id.root));
    }

    /**
     * initVipSub runs first so the package adapter exists; mFirstMoney and mCancel, used by its
     * click callback, are looked up further down in this same setup.
     */
    private void initHeadView() {
        initVipSub();
        mUserIcon = findViewById(R.id.userIcon);
        mNickName = findViewById(R.id.userName);
        mIntroduce = findViewById(R.id.daoqishijian);
        pay_one=findViewById(R.id.pay_one);
        mXF = findViewById(R.id.xufei);
        mXF.setOnClickListener(this);
        mWenHao = findViewById(R.id.wenhao);
        mWenHao.setOnClickListener(this);
        mTishi = findViewById(R.id.tishi);
        banner = findViewById(R.id.banner);

        mQuanYi = findViewById(R.id.quanyi_title);
        mQuanYiParent = findViewById(R.id.quanyiParent);

        mIvBiaoS = findViewById(R.id.im_quan_biaoshi);
        mTvBiaoS = findViewById(R.id.tv_quan_biaoshi);
        mIvCoursSpeak = findViewById(R.id.im_quan_course_speakbook);
        mTvCoursSpeak = findViewById(R.id.tv_quan_course_speakbook);
        mIvShuoS = findViewById(R.id.im_quan_shouyu);
        mTvShuoS = findViewById(R.id.tv_quan_shouyu);
        mIvyinP = findViewById(R.id.im_quan_yinpin);
        mTvyinP = findViewById(R.id.tv_quan_yinpin);
        //支配瓜分
        mPayLeft = findViewById(R.id.pay_left);
        mPayMiddle = findViewById(R.id.pay_middle);
        mPayRight = findViewById(R.id.pay_right);
        //会员优享
        mVipLeft = findViewById(R.id.huiyuan_left);
        mVipMiddle = findViewById(R.id.huiyuan_middle);
        mVipRight = findViewById(R.id.huiyuan_right);

        mVipBanner = findViewById(R.id.guofengbanner);
        indicator = findViewById(R.id.indicator);
        findViewById(R.id.serverxieyi).setOnClickListener(this);
        findViewById(R.id.vip_xieyi).setOnClickListener(this);

        //底部选择vip
        mFirstMoney = findViewById(R.id.firstmoney);
        mCancel = findViewById(R.id.cancel);

        mPayRoot = findViewById(R.id.pay_parent);

        findViewById(R.id.to_pay).setOnClickListener(this);
        mNoPayStyle = findViewById(R.id.noPayStyle);
    }

    /**
     * Index of the chosen package in currentDate's records; reset to 0 on each tier switch and
     * read by every pay path of the purchase sheet.
     */
    private int mPaySelect;

    /**
     * Sets up the horizontal package picker; the index it records in mPaySelect is what to_pay and
     * showRechargeDialog use to read price and goods id from currentDate.
     */
    private void initVipSub() {
        mHRv = findViewById(R.id.horRv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mHRv.setLayoutManager(linearLayoutManager);
        vipSubAdapter = new VipSubAdapter(this, mSub, new VipSubAdapter.Onclick() {
            @Override
            public void Onclick(int position) {
                // A click rebuilds copies of every package with only the clicked one checked, so
                // mSub is not mutated; copies carry name, price and card texts only, since payment
                // reads the originals by index. The two price lines then show the chosen package.
                mPaySelect = position;
                List<VipSubBean> mDate = new ArrayList<>();
                for (int i = 0; i < mSub.size(); i++) {
                    VipSubBean vipSquareBean = mSub.get(i);
                    VipSubBean vipSubBean1 = new VipSubBean();
                    vipSubBean1.setName(vipSquareBean.getName());
                    vipSubBean1.setPrice(vipSquareBean.getPrice());
                    vipSubBean1.setCardBigDesc(vipSquareBean.getCardBigDesc());
                    vipSubBean1.setCardSmallDesc(vipSquareBean.getCardSmallDesc());
                    if (position == i) {
                        vipSubBean1.setCheck(true);

                    } else {
                        vipSubBean1.setCheck(false);
                    }
                    mDate.add(vipSubBean1);
                }
                mFirstMoney.setText(mDate.get(mPaySelect).getCardBigDesc());
                mCancel.setText(mDate.get(mPaySelect).getCardSmallDesc());
                vipSubAdapter.setDate(mDate);
                vipSubAdapter.notifyDataSetChanged();

            }
        });

        mHRv.setAdapter(vipSubAdapter);

    }

    //更改底部vip
    public void setVipSubDate() {
        // Each tier switch resets the selection to the first package, matching the package 0 texts
        // set by the tier style methods.
        mPaySelect = 0;

        vipSubAdapter.setType(currentDate.getVip().getType());

        mSub.clear();
        // mSub is refilled from the new tier's packages on every switch.
        mSub.addAll(currentDate.getCollocation().getRecords());
        // Marks record 0 of currentDate itself as checked, which needs at least one record; the
        // adapter still gets fresh copies below with the same single check.
        currentDate.getCollocation().getRecords().get(mPaySelect).setCheck(true);
        List<VipSubBean> mDate = new ArrayList<>();
        for (int i = 0; i < mSub.size(); i++) {
            VipSubBean vipSquareBean = mSub.get(i);
            VipSubBean vipSubBean1 = new VipSubBean();
            vipSubBean1.setName(vipSquareBean.getName());
            vipSubBean1.setPrice(vipSquareBean.getPrice());
            vipSubBean1.setCardBigDesc(vipSquareBean.getCardBigDesc());
            vipSubBean1.setCardSmallDesc(vipSquareBean.getCardSmallDesc());
            if (mPaySelect == i) {
                vipSubBean1.setCheck(true);

            } else {
                vipSubBean1.setCheck(false);
            }
            mDate.add(vipSubBean1);
        }
        vipSubAdapter.setDate(mDate);
        vipSubAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        // Two-column grid with change animations turned off (the cast assumes the default item
        // animator); the span lookup below gives itemType 1 one column and every other type the
        // full width, so e.g. types 0,1,1,1 lay out as a full row, a pair, then a lone item.
        WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(this, 2);
        mRv.setLayoutManager(manager);
        ((DefaultItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new VipPayAdapter(mDate);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                VipSquareContentBean vipSquareContentBean = mAdapter.getData().get(position);
                if (vipSquareContentBean == null) {
                    return;
                }
                // vipState stays -1 when the row has no equity info and is passed on as such to
                // the course and special screens.
                int vipState = -1;
                if (vipSquareContentBean.getVipEquity() != null) {
                    vipState = vipSquareContentBean.getVipEquity().getVipState();
                }
                // The "more" button opens a list screen only for "course" and "listenbook"
                // sections; other types do nothing.
                if (id == R.id.more) {
                    if (vipSquareContentBean.getType().equals("course")) {
                        startActivity(new Intent(VipSquareActivity.this, NationalCustomsSelectionActivity.class));
                    } else if (vipSquareContentBean.getType().equals("listenbook")) {
                        startActivity(new Intent(VipSquareActivity.this, ReadGoodBookActivity.class));
                    }

                } else if (id == R.id.layout_item_subject_main) {
                    // Subject and interview rows open their screen with the row's doc id, charge
                    // state and the vipState worked out above.
                    JumpHelper.openCourseActivity(vipSquareContentBean.getDocId(), vipSquareContentBean.getChargeState(), false, vipState);
                } else if (id == R.id.layout_item_interview_main) {
                    JumpHelper.openSpecialActivity(vipSquareContentBean.getDocId(), vipSquareContentBean.getChargeState(), false, vipState);
                }
            }
        });
        mRv.setAdapter(mAdapter);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int itemType = mAdapter.getData().get(position).getItemType();
                if (itemType == 0) {
                    return 2;
                } else if (itemType == 1) {
                    return 1;
                } else if (itemType == 2) {
                    return 2;
                } else {
                    return 2;
                }
            }
        });
    }


    /**
     * Takes 0..255 from the scroll listener. At 244 or more the title names the current tier,
     * falling back to the SVIP name when tier data is missing; below that it shows the plaza
     * title. The bar is white with this alpha, e.g. 127 gives half-transparent white.
     */
    public void setAlpha(float alpha) {
        if (alpha == this.alpha) {
            return;
        }
        this.alpha = alpha;
        if (alpha >= 244) {
            if (currentDate != null && currentDate.getVip() != null) {
                if (currentDate.getVip().getType().equals("VIP_GUOFENG")) {
                    mTitle.setText("国风VIP");
                } else if (currentDate.getVip().getType().equals("VIP_DUKA")) {
                    mTitle.setText("读咖VIP");
                } else {
                    mTitle.setText("读者SVIP");
                }
            } else {
                mTitle.setText("读者SVIP");
            }
        } else {
            mTitle.setText("会员广场");
        }
        mTopBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
    }

    public void initTopBanner(List<VipSquareBean> vipSquareBean) {
        BannerHelper.setupBanner(banner, vipSquareBean, (positions, v) -> {
        });
        banner.setBannerAnimation(GalleryTransformer.class);
        banner.updateBannerStyle(0);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int positions) {
                // Each selection posts its own 400 ms delayed update on a Handler of the calling
                // thread, so after a quick swipe the runnables run in order and the last selected
                // page wins; the tier styling switches only then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPosition = positions;
                        changeCurrentDate();
                    }
                }, 400);


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //国风，读卡，读者，
    private void chanIndicator() {
        // Picks the selected-dot drawable by tier; it must run before chanStype, whose
        // vipCanBanner rebuilds the dots with this drawable. Any type other than the first two
        // gets the reader drawable.
        if (currentDate.getVip().getType().equals("VIP_GUOFENG")) {
            mIndicatorSelectedResId = R.mipmap.guofengindicator;
        } else if (currentDate.getVip().getType().equals("VIP_DUKA")) {
            mIndicatorSelectedResId = R.mipmap.dukaindicator;

        } else {
            mIndicatorSelectedResId = R.mipmap.duzheindicator;
        }

    }

    //国风 读卡 读者
    private void chanStype(int currentPosition) {
        // Applies the benefit styling for the three known types; any other type leaves the views
        // as the previous tier styled them.
        if (currentDate.getVip().getType().equals("VIP_GUOFENG")) {
            nationalWind();
        } else if (currentDate.getVip().getType().equals("VIP_DUKA")) {
            dukaVip();
        } else if (currentDate.getVip().getType().equals("VIP_SVIP")) {
            duzheSVip();
        }
    }

    //国风
    private void nationalWind() {
        // Styles the benefits section for the national-style tier: four benefit icons, two
        // captions, the benefits banner, header images and the bottom price texts from package 0,
        // which must exist.
        mIvBiaoS.setImageResource(R.mipmap.vip_icon_419);
        mIvCoursSpeak.setImageResource(R.mipmap.vip_icon_420);
        mIvShuoS.setImageResource(R.mipmap.vip_icon_421);
        mIvyinP.setImageResource(R.mipmap.vip_icon_422);
        mTvBiaoS.setText("会员专属标识");
        mTvCoursSpeak.setText("读者私家课程");

        vipCanBanner(currentDate.getVip().getType());
        mPayLeft.setImageResource(R.mipmap.guofengleft);
        mPayRight.setImageResource(R.mipmap.guofengright);
        mPayMiddle.setText("国风VIP订阅");

        mVipLeft.setImageResource(R.mipmap.guofengleft);
        mVipRight.setImageResource(R.mipmap.guofengright);
        mVipMiddle.setText("会员优享");
        mFirstMoney.setText(currentDate.getCollocation().getRecords().get(0).getCardBigDesc());
        mCancel.setText(currentDate.getCollocation().getRecords().get(0).getCardSmallDesc());
    }

    //读卡
    private void dukaVip() {
        // Same steps as nationalWind with this tier's icons, captions and header images; the price
        // texts again come from package 0.
        mIvBiaoS.setImageResource(R.mipmap.vip_icon_415);
        mIvCoursSpeak.setImageResource(R.mipmap.vip_icon_416);
        mIvShuoS.setImageResource(R.mipmap.vip_icon_417);
        mIvyinP.setImageResource(R.mipmap.vip_icon_418);

        mTvBiaoS.setText("会员专属标识");
        mTvCoursSpeak.setText("畅听精选讲书");

        vipCanBanner(currentDate.getVip().getType());
        mPayLeft.setImageResource(R.mipmap.dukaleft);
        mPayRight.setImageResource(R.mipmap.dukaright);
        mPayMiddle.setText("读咖VIP订阅");

        mVipLeft.setImageResource(R.mipmap.dukaleft);
        mVipRight.setImageResource(R.mipmap.dukaright);
        mVipMiddle.setText("会员优享");
        mFirstMoney.setText(currentDate.getCollocation().getRecords().get(0).getCardBigDesc());
        mCancel.setText(currentDate.getCollocation().getRecords().get(0).getCardSmallDesc());
    }

    //读者
    private void duzheSVip() {
        // Same steps for the SVIP tier, with its own icons, its own two captions and its header
        // images.
        mIvBiaoS.setImageResource(R.mipmap.vip_icon_423);
        mIvCoursSpeak.setImageResource(R.mipmap.vip_icon_424);
        mIvShuoS.setImageResource(R.mipmap.vip_icon_425);
        mIvyinP.setImageResource(R.mipmap.vip_icon_426);

        mTvBiaoS.setText("畅听精选讲书");
        mTvCoursSpeak.setText("读者私家课程");
        vipCanBanner(currentDate.getVip().getType());

        mPayLeft.setImageResource(R.mipmap.duzheleft);
        mPayRight.setImageResource(R.mipmap.duzheright);
        mPayMiddle.setText("读者SVIP订阅");

        mVipLeft.setImageResource(R.mipmap.duzheleft);
        mVipRight.setImageResource(R.mipmap.duzheright);
        mVipMiddle.setText("会员优享");
        mFirstMoney.setText(currentDate.getCollocation().getRecords().get(0).getCardBigDesc());
        mCancel.setText(currentDate.getCollocation().getRecords().get(0).getCardSmallDesc());
    }


    //沉浸式状态栏字体黑色
    @Override
    public void initImmersionBar() {
        // Dark status-bar text and icons over the light page.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        banner.releaseBanner();
        mVipBanner.releaseBanner();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.vip_xieyi) {
            JumpHelper.openVIPSLAActivity();
        } else if (id == R.id.serverxieyi) {
            JumpHelper.openVIPSLAActivity();
        } else if (id == R.id.to_pay) {
            // A plain purchase clears the renewal flag, so the success handlers reload with
            // loadDate rather than reloadDate.
            Contacts.xf=false;
            if ("VIP_DUKA".equals(currentDate.getVip().getType())) {
                if (mPaySelect == 0) {

                } else if (mPaySelect == 1) {

                }
            } else if ("VIP_GUOFENG".equals(currentDate.getVip().getType())) {

            }
            // Huawei pays for the selected package directly with type code 125; other devices get
            // the WeChat/Alipay sheet, whose buttons route back into this method.
            if (SystemUtil.isHW()) {//如果是华为 ，直接调用华为支付
                String s = currentDate.getCollocation().getRecords().get(mPaySelect).getPrice();
                String goodsId = currentDate.getCollocation().getRecords().get(mPaySelect).getGoodsId();

                payService.loadPayMsg("hwPay",s,goodsId,false, new DataCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        createOrder(data, 125);
                    }

                    @Override
                    public void onFail(Throwable message) {
                    }
                });
            }else{
                showRechargeDialog();
            }


        } else if (id == R.id.back) {
            finish();

        } else if (id == R.id.money) {
            JumpHelper.openShareEarnVipActivity(currentDate.getSharevip().getDocId(), currentDate.getVip().getType());

        } else if (id == R.id.wenhao) {
            // Shows the tier description, fading in over 300 ms and out again 4 s later.
            mTishi.setText(currentDate.getDescribe());
            mTishi.setVisibility(View.VISIBLE);
            AnimaitonUtils.setShowAnimation(mTishi, 300);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimaitonUtils.setHideAnimation(mTishi, 300);
                }
            }, 4000);

        } else if (id == R.id.xufei) {
            // Marks the following payment as a renewal before opening the renewal dialog.
            Contacts.xf=true;
            xuFeiDialog();
        } else if (id == R.id.wechat) {
            // WeChat and Alipay buttons of the purchase sheet; both read price and goods id of
            // package mPaySelect and pass 121 or 124 respectively to createOrder.
            String s = currentDate.getCollocation().getRecords().get(mPaySelect).getPrice();
            String goodsId = currentDate.getCollocation().getRecords().get(mPaySelect).getGoodsId();

            payService.loadPayMsg("weixin",s,goodsId,false, new DataCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    createOrder(data, 121);
                }

                @Override
                public void onFail(Throwable message) {

                }
            });

        } else if (id == R.id.alipay) {
            String s = currentDate.getCollocation().getRecords().get(mPaySelect).getPrice();
            String goodsId = currentDate.getCollocation().getRecords().get(mPaySelect).getGoodsId();
            payService.loadPayMsg("alipay",s,goodsId,false, new DataCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    createOrder(data, 124);
                }

                @Override
                public void onFail(Throwable message) {
                }
            });

        } else if (id == R.id.cancel) {
            // Only the purchase sheet routes cancel here, since the renewal sheet uses its own
            // listener, so rechargeDialog has been built by then.
            if (rechargeDialog.isShowing()) rechargeDialog.dismiss();

        } else if (id == R.id.topshareGetView || id == R.id.shareGetView) {
            // Both earning-share views open the income ranking for this tier's share document.
            JumpHelper.openIncomeRankActivity(currentDate.getSharevip().getDocId(), "vip");

            if ("VIP_GUOFENG".equals(currentDate.getVip().getType())) {

            } else if ("VIP_DUKA".equals(currentDate.getVip().getType())) {

            } else {

            }

        }
    }


    //已购买用户购买成功，刷新界面
    public void setStatues() {
        // Posts BuySuccessBean only when the screen was opened for a specific tier: always when
        // the tier on screen is SVIP, otherwise only if its type matches openVipId.
        if (TextUtils.isEmpty(openVipId)) {
            return;
        }
        if (currentDate.getVip().getType().equals("VIP_SVIP")) {
            RxBus.getDefault().post(new BuySuccessBean());
        } else if (currentDate.getVip().getType().equals(openVipId)) {
            RxBus.getDefault().post(new BuySuccessBean());
        }
    }


    public void createOrder(Object data, int type) {
        // data is the order info from loadPayMsg and type the code paired with each channel (121,
        // 124 or 125 here). On success the screen reloads, renewal or not as Contacts.xf says,
        // both pay dialogs close and setStatues runs; failures are ignored and leave the dialogs
        // open.
        payService.pay(this,data,type, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if(Contacts.xf){
                    reloadDate();
                }else {
                    mPresenter.loadDate();
                }
                if (rechargeDialog != null) {
                    if (rechargeDialog.isShowing()) {
                        rechargeDialog.dismiss();
                    }
                }
                if (xuNew != null) {
                    if (xuNew.isShowing()) {
                        xuNew.dismiss();
                    }
                }
                setStatues();
            }

            @Override
            public void onFail(Throwable message) {
            }
        });

    }

    private void openCancelActivity() {
        startActivity(new Intent(this, CancelAutoRenewActivity.class));
    }

    // 国风banner图片滚动
    private void vipCanBanner(String type) {
        // Rebuilds the benefits banner for the current tier: back to page 0 with lastPosition
        // reset, records reloaded, then the dots are created before the banner so the page
        // listener finds them.
        mVipBanner.setCurrentPage(0);
        mVipBanner.start();
        lastPosition = 0;
        guofengimages.clear();
        guofengimages.addAll(currentDate.getEquity().getRecords());
        initIndicator(guofengimages, type);
        BannerHelper.setupYXBanner(mVipBanner, guofengimages, type, (positions, v) -> {
        });
        mVipBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                //上一个索引设为未选中，新的索引设为选中
                indicatorImages.get((lastPosition + guofengimages.size()) % guofengimages.size()).setImageResource(mIndicatorUnselectedResId);
                // Positions are folded into range with (size + position) % size after the dot of
                // lastPosition is cleared; e.g. with 4 records, page 5 maps to dot 1.
                indicatorImages.get(((guofengimages.size()) + position) % guofengimages.size()).setImageResource(mIndicatorSelectedResId);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mVipBanner.updateBannerStyle(0);
    }

    private void initIndicator(List<QYBean> guofengimages, String type) {
        // Drops the old dots and adds one per benefit record, 8 px margins on each side, with the
        // first shown selected to match the banner reset to page 0.
        indicator.removeAllViews();
        indicatorImages.clear();
        for (int i = 0; i < guofengimages.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 8;
            params.rightMargin = 8;
            if (i == 0) { // 第一个默认选中
                imageView.setImageResource(mIndicatorSelectedResId);
            } else {
                imageView.setImageResource(mIndicatorUnselectedResId);
            }
            indicatorImages.add(imageView);
            indicator.addView(imageView, params);
        }
    }

    public void havaPayStyle() {
        // Purchased layout hides the benefits and buy sections; the top spacer is hidden only when
        // earning share is on, otherwise it keeps the visibility noPayStyle last gave it.
        mQuanYi.setVisibility(View.GONE);
        mQuanYiParent.setVisibility(View.GONE);
        mNoPayStyle.setVisibility(View.GONE);
        mPayRoot.setVisibility(View.GONE);
        DocIncomeBean sharevip = currentDate.getSharevip();
        if (sharevip != null && "1".equals(sharevip.getEarningShared())) {
            mHaveSpace.setVisibility(View.GONE);
        }
    }

    private void setRecyclerviewDate() {
        // Flattens the sections into grid rows, skipping any with null or empty records. Each
        // section adds a "head" row; a listenbook section then adds itself as one row, other
        // sections add each record tagged with the section type. E.g. course (3 records),
        // listenbook (5), empty give head, 3 course rows, head, 1 listenbook row. The beans from
        // currentDate are tagged in place.
        mDate.clear();
        List<VipSquareContentBean> content = currentDate.getContent();
        for (int i = 0; i < content.size(); i++) {
            if (content.get(i).getRecords() == null || content.get(i).getRecords().size() == 0) {
                continue;
            }
            VipSquareContentBean vipSquareContentBean1 = new VipSquareContentBean();
            vipSquareContentBean1.setItemType("head");
            vipSquareContentBean1.setTitle(content.get(i).getTitle());
            vipSquareContentBean1.setType(content.get(i).getType());
            mDate.add(vipSquareContentBean1);

            String type = content.get(i).getType();
            if ("listenbook".equals(type)) {

                VipSquareContentBean vipSquareContentBean = content.get(i);
                vipSquareContentBean.setItemType("listenbook");
                mDate.add(vipSquareContentBean);
            } else {
                List<VipSquareContentBean> records = content.get(i).getRecords();
                for (int j = 0; j < records.size(); j++) {
                    VipSquareContentBean vipSquareContentBean = records.get(j);
                    vipSquareContentBean.setItemType(type);
                    mDate.add(vipSquareContentBean);
                }
            }

        }
        // The rebuilt list goes to the adapter through getCurrentGuofeng before a full refresh.
        mAdapter.getCurrentGuofeng(mDate);
        mAdapter.notifyDataSetChanged();
    }

    private void clearDate() {
        // Only empties the list; the adapter is not notified here, and chanActivtyStyle hides the
        // grid in the same pass.
        mDate.clear();
    }

    public void noPayStyle() {
        //未购买  的布局
        //未购买  下面选择vip的布局
        mQuanYi.setVisibility(View.VISIBLE);
        mQuanYiParent.setVisibility(View.VISIBLE);
        mNoPayStyle.setVisibility(View.VISIBLE);
        mPayRoot.setVisibility(View.VISIBLE);
        // Restores the spacer that havaPayStyle may have hidden.
        mHaveSpace.setVisibility(View.VISIBLE);

    }

    /**
     * Switches the whole screen between the two states. In the unpurchased branch order matters:
     * chanIndicator sets the dot drawable that chanStype's banner rebuild uses, and setVipSubDate
     * resets mPaySelect to 0 to agree with the package 0 prices chanStype shows.
     */
    public void chanActivtyStyle(boolean b) {

        //购买
        if (b) {

            //中间view
            havaPayStyle();
            //recyclerview
            setRecyclerviewDate();
            //笔名，到期时间
            showTopNane();
            //推荐
            hideOrShowRv(View.VISIBLE);
            //转发获取本金
            showOrHideEaring(true);
        } else {
            //recyclerview清空数据
            clearDate();
            //中间view
            noPayStyle();
            //国风banner(指示器)
            chanIndicator();
            //国风banner
            chanStype(mPosition);
            //底部选择vip
            setVipSubDate();
            //笔名，有效期
            hideTopNane();
            //推荐
            hideOrShowRv(View.GONE);
            //转发获取本金
            showOrHideEaring(false);
        }

    }

    //转发获取本金
    public void showOrHideEaring(boolean b) {
        // Without share info or with earning share off, both earning rows and the money button
        // hide and the spacer shows. With it on, the purchased layout uses the top row, the other
        // layout the lower row, and the money button shows.
        DocIncomeBean sharevip = currentDate.getSharevip();
        if (sharevip == null) {
            mtopEaringRoot.setVisibility(View.GONE);
            mEaringRoot.setVisibility(View.GONE);
            mMoney.setVisibility(View.GONE);
            mSpace.setVisibility(View.VISIBLE);
        } else {
            if ("1".equals(sharevip.getEarningShared())) {
                setEaringShare();
                if (b) {
                    mtopEaringRoot.setVisibility(View.VISIBLE);
                    mEaringRoot.setVisibility(View.GONE);
                } else {
                    mtopEaringRoot.setVisibility(View.GONE);
                    mEaringRoot.setVisibility(View.VISIBLE);
                }
                showEaring();
                mSpace.setVisibility(View.GONE);
            } else {
                mtopEaringRoot.setVisibility(View.GONE);
                mEaringRoot.setVisibility(View.GONE);
                mMoney.setVisibility(View.GONE);
                mSpace.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setEaringShare() {
        // Fills both share views with the same count and icons; its caller has already checked
        // that sharevip is non-null.
        DocIncomeBean sharevip = currentDate.getSharevip();
        mShareGetView.setPeopleNumber(sharevip.getProfitNum()).setIcons(sharevip.getList()).init();
        mtopshareGetView.setPeopleNumber(sharevip.getProfitNum()).setIcons(sharevip.getList()).init();
    }

    private void showEaring() {
        mMoney.setVisibility(View.VISIBLE);
    }

    public void hideOrShowRv(int visble) {
        mRv.setVisibility(visble);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Contacts.success is a shared flag cleared before use so the refresh runs once per set;
        // it then repeats createOrder's success steps: reload, close both dialogs, setStatues.
        if (Contacts.success) {
            Contacts.success = false;
            if (rechargeDialog != null) {
                if (rechargeDialog.isShowing()) {
                    rechargeDialog.dismiss();
                }
            }
            if (xuNew != null) {
                if (xuNew.isShowing()) {
                    xuNew.dismiss();
                }
            }
            if(Contacts.xf){
                reloadDate();
            }else {
                mPresenter.loadDate();
            }
            setStatues();
        }
    }

    //笔名，到期日
    public void hideTopNane() {
        // Unpurchased header: hides logo, renew and help buttons; a buy flag of "2" shows the
        // tier's expired text, any other value hides the line.
        pay_one.setVisibility(View.GONE);
        mXF.setVisibility(View.GONE);
        mWenHao.setVisibility(View.GONE);
        if ("2".equals(currentDate.getBuy())) {
            mIntroduce.setVisibility(View.VISIBLE);
            if ("VIP_GUOFENG".equals(currentDate.getVip().getType())) {
                mIntroduce.setText("国风VIP  已过期");
            } else if ("VIP_DUKA".equals(currentDate.getVip().getType())) {
                mIntroduce.setText("读咖VIP  已过期");
            } else {
                mIntroduce.setText("读者SVIP  已过期");

            }
        }else {
            mIntroduce.setVisibility(View.GONE);
        }
    }

    //笔名，到期日
    public void showTopNane() {
        mIntroduce.setVisibility(View.VISIBLE);
        // Splits overdate on "P" and rejoins the first two parts with "P" plus two spaces, e.g.
        // "APBPC" gives "AP  B"; the value must contain a "P" with text after it, since split[1]
        // is read.
        String[] split = currentDate.getOverdate().split("P");
        mIntroduce.setText(split[0]+"P  "+split[1]);
        pay_one.setVisibility(View.VISIBLE);
        mXF.setVisibility(View.VISIBLE);
        mWenHao.setVisibility(View.GONE);
        if (currentDate.getVip().getType().equals("VIP_GUOFENG")) {
            pay_one.setImageResource(R.mipmap.guofenglogo);
        } else if (currentDate.getVip().getType().equals("VIP_DUKA")) {
            pay_one.setImageResource(R.mipmap.dukalogo);
        } else {
            pay_one.setImageResource(R.mipmap.duzhesviplogo);
        }
    }

    public void showRechargeDialog() {
        // Built once: title and price come from package mPaySelect, and later calls only update
        // those two texts. This activity is the click listener, so wechat, alipay and cancel land
        // in onClick. The background dims when shown and is restored on dismiss.
        if (rechargeDialog == null) {
            rechargeDialog = new CustomDialog.Builder(this)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthpx(-1)
                    .setY(0)
                    .heightpx(-2)
                    .cancelTouchout(true)
                    .view(R.layout.pay_layout_recharge_select)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.wechat, this)
                    .addViewOnclick(R.id.alipay, this)
                    .addViewOnclick(R.id.cancel, this)
                    .setText(R.id.payTitle, currentDate.getCollocation().getRecords().get(mPaySelect).getPayDesc())
                    .setText(R.id.payNumber, currentDate.getCollocation().getRecords().get(mPaySelect).getPrice())
                    .build();
            rechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        } else {
            rechargeDialog.updateText(R.id.payNumber, currentDate.getCollocation().getRecords().get(mPaySelect).getPrice());
            rechargeDialog.updateText(R.id.payTitle, currentDate.getCollocation().getRecords().get(mPaySelect).getPayDesc());
        }

        if (!rechargeDialog.isShowing()) {
            WindowsHelper.setPopupWindowBg(mContext);
            rechargeDialog.show();
        }
    }

    public void xuFeiDialog() {
        if (currentDate == null || currentDate.getVip() == null || currentDate.getCollocation() == null) {
            return;
        }
        CollocationBean collocation = currentDate.getCollocation();
        VIPBean vipInfoBean = new VIPBean();
        int payCode;
        // payCode and the remark price differ per tier, with SVIP values for any other type; the
        // two prices come from packages 0 and 1, so at least two package records are needed.
        if ("VIP_GUOFENG".equals(currentDate.getVip().getType())) {
            payCode = 104;
            vipInfoBean.setRemarkPrice2("0.8");
        } else if ("VIP_DUKA".equals(currentDate.getVip().getType())) {
            payCode = 103;
            vipInfoBean.setRemarkPrice2("0.8");
        } else {
            payCode = 102;
            vipInfoBean.setRemarkPrice2("1.3");
        }
        vipInfoBean.setPrice2(collocation.getRecords().get(0).getPrice());
        vipInfoBean.setPrice3(collocation.getRecords().get(1).getPrice());

        BuyVIPDialog buyVIPDialog = new BuyVIPDialog(this, payCode, vipInfoBean);
        buyVIPDialog.setOnDialogClickListener(new BuyVIPDialog.OnDialogClickListener() {
            @Override
            public void onPayNowClick(int payType) {
                // payType is 1-based, e.g. 2 selects package index 1. On Huawei the renewal is
                // paid directly with type 125 and Contacts.xf set again; other devices open the
                // renewal sheet.
                xuSelectIndex = payType - 1;
                vipSubAdapter.notifyDataSetChanged();
                if (SystemUtil.isHW()) {
                    payService.loadPayMsg("hwPay", getPrice(), currentDate.getCollocation().getRecords().get(xuSelectIndex).getGoodsId(), false, new DataCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            //标记为续费
                            Contacts.xf=true;
                            createOrder(data, 125);
                        }

                        @Override
                        public void onFail(Throwable message) {
                        }
                    });
                } else {
                    xuRechargeDialog();
                }
            }

            @Override
            public void onCancelRenewClick() {
                openCancelActivity();
            }
        });
        buyVIPDialog.show();
    }

    @Override
    public void getUserInfo(UserInfo data) {
        data.getVipInfos();
    }

    public void xuRechargeDialog() {
        if (xuNew == null) {
            // Renewal sheet, built once like the purchase sheet but with its own listeners that
            // pay for package xuSelectIndex and mark the payment as a renewal; title and price
            // come from getDialogTitle and getPrice and are refreshed on reuse.
            xuNew = new CustomDialog.Builder(this)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthpx(-1)
                    .setY(0)
                    .heightpx(-2)
                    .cancelTouchout(true)
                    .view(R.layout.pay_layout_recharge_select)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.wechat, (view) -> {
                        payService.loadPayMsg("weixin", getPrice(), currentDate.getCollocation().getRecords().get(xuSelectIndex).getGoodsId(), false, new DataCallback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                //标记为续费
                                Contacts.xf=true;
                                createOrder(data, 121);
                            }

                            @Override
                            public void onFail(Throwable message) {
                            }
                        });
                    })
                    .addViewOnclick(R.id.alipay, (view) -> {
                        payService.loadPayMsg("alipay", getPrice(), currentDate.getCollocation().getRecords().get(xuSelectIndex).getGoodsId(), false, new DataCallback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                //标记为续费
                                Contacts.xf=true;
                                createOrder(data, 124);
                            }

                            @Override
                            public void onFail(Throwable message) {
                            }
                        });
                    })
                    .addViewOnclick(R.id.cancel, (view) -> xuNew.dismiss())
                    .setText(R.id.payTitle, getDialogTitle())
                    .setText(R.id.payNumber, getPrice())
                    .build();
            // Any dismissal restores the dimmed background.
            xuNew.setOnDismissListener((dialogInterface) -> WindowsHelper.hidePopupWindowBg(mContext));
        } else {
            xuNew.updateText(R.id.payNumber, getPrice());
            xuNew.updateText(R.id.payTitle, getDialogTitle());
        }

        if (!xuNew.isShowing()) {
            WindowsHelper.setPopupWindowBg(mContext);
            xuNew.show();
        }
    }

    private String getPrice() {
        // Every branch reads the same value, so the result is the price of package xuSelectIndex
        // whatever the tier or isfirst value; xuSelectIndex must already be set, not -1.
        String purchaseMoney = "";
        String payType = currentDate.getVip().getType();
        switch (payType) {
            case "VIP_GUOFENG":
            case "VIP_DUKA":
                switch (xuSelectIndex) {
                    case 0:
                        if (currentDate.getIsfirst() == 0) {
                            purchaseMoney = currentDate.getCollocation().getRecords().get(xuSelectIndex).getPrice();

                        } else {
                            purchaseMoney = currentDate.getCollocation().getRecords().get(xuSelectIndex).getPrice();
                        }
                        break;
                    case 1:
                        purchaseMoney = currentDate.getCollocation().getRecords().get(xuSelectIndex).getPrice();
                        break;
                    default:
                        purchaseMoney = currentDate.getCollocation().getRecords().get(xuSelectIndex).getPrice();
                        break;
                }
                break;
            case "VIP_SVIP":
            default:
                switch (xuSelectIndex) {
                    case 0:
                        if (currentDate.getIsfirst() == 0) {
                            purchaseMoney = currentDate.getCollocation().getRecords().get(xuSelectIndex).getPrice();

                        } else {
                            purchaseMoney = currentDate.getCollocation().getRecords().get(xuSelectIndex).getPrice();
                        }
                        break;
                    case 1:
                        purchaseMoney = currentDate.getCollocation().getRecords().get(xuSelectIndex).getPrice();
                        break;
                    default:
                        purchaseMoney = currentDate.getCollocation().getRecords().get(xuSelectIndex).getPrice();
                        break;
                }
                break;
        }
        return purchaseMoney;
    }

    private String getDialogTitle() {
        // Index 0 gives the one-month title and any other index the one-year title; types other
        // than the first two use the SVIP wording. E.g. VIP_DUKA with index 1 gives the one-year
        // DUKA title.
        String title = "";
        String payType = currentDate.getVip().getType();
        switch (payType) {
            case "VIP_GUOFENG":
                switch (xuSelectIndex) {
                    case 0:
                        title = "购买国风VIP 1个月";

                        break;
                    default:
                        title = "购买国风VIP 1年";

                        break;
                }
                break;
            case "VIP_DUKA":
                switch (xuSelectIndex) {
                    case 0:
                        title = "购买读咖VIP 1个月";
                        break;
                    default:
                        title = "购买读咖VIP 1年";
                        break;
                }
                break;
            case "VIP_SVIP":
            default:
                switch (xuSelectIndex) {
                    case 0:
                        title = "购买读者SVIP 1个月";
                        break;
                    default:
                        title = "购买读者SVIP 1年";
                        break;
                }
                break;
        }
        return title;
    }

    private String getGoodsId() {
        // Appends a suffix to the tier type: index 0 "_MONTH_RENEW", 1 "_MONTH", anything else
        // (including -1) "_YEAR"; e.g. VIP_DUKA with index 1 gives "VIP_DUKA_MONTH".
        String goodsId = "";
        switch (xuSelectIndex) {
            case 0:
                goodsId = "_MONTH_RENEW";
                break;
            case 1:
                goodsId = "_MONTH";
                break;
            default:
                goodsId = "_YEAR";
                break;
        }
        return currentDate.getVip().getType() + goodsId;
    }

    @Override
    public void reloadData() {
        // Retry reloads the full tier list and shows the spinner again.
        super.reloadData();
        mPresenter.loadDate();
        hud.show();
    }

    @Override
    public void showErrorView(Throwable e) {
        // On error both loading indicators are removed.
        super.showErrorView(e);
        mLoading.setVisibility(View.GONE);
        hud.dismiss();

    }

    //华为支付
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles Huawei purchase results for request codes 4001 and 4002 with non-null data.
        // Return code 60000 shows the cancel message and 60051 the already-owned message; code 0
        // is checked against the public key, other codes show the failure message.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4001:
            case 4002: {
                if (data != null) {
                    BuyResultInfo buyResultInfo = Iap.getIapClient(this).getBuyResultInfoFromIntent(data);
                    //判断支付状态
                    if (buyResultInfo.getReturnCode() == 60000) {
                        Toast.makeText(this, getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                    } else if (buyResultInfo.getReturnCode() == 60051) {
                        Toast.makeText(this, getString(R.string.item_already_owned), Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d("ttt", "走了onActivityResult方法返回returencode==" + buyResultInfo.getReturnCode());
                        if (buyResultInfo.getReturnCode() == 0) {
                            // Only when priceType is 0 is the purchase consumed and its
                            // developerPayload, productId and purchaseToken reported to the
                            // presenter; a failed signature check shows the sign-failure message
                            // instead.
                            boolean success = CipherUtil.doCheck(buyResultInfo.getInAppPurchaseData(), buyResultInfo.getInAppDataSignature(), Key.getPublicKey());
                            if (success) {
                                if (priceType == 0) {//普通充值等消耗型产品才消耗
                                    String inAppPurchaseData = buyResultInfo.getInAppPurchaseData();
                                    //消耗型商品确认发放后进行消耗
                                    IapRequestHelper.consumePurchase(this, inAppPurchaseData, buyResultInfo.getInAppDataSignature());

                                    // The order is reported only after consumption has been
                                    // requested.
                                    try {
                                        JSONObject object = new JSONObject(inAppPurchaseData);
                                        mPresenter.notifyOrderNum(object.optString("developerPayload"), object.optString("productId"), object.optString("purchaseToken"));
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
                }
                break;
            }
        }
    }

    //华为支付 成功后刷新操作
    @Override
    public void refreshHw() {
        // Same refresh steps as createOrder's success and onResume: reload per Contacts.xf, close
        // both pay dialogs, then setStatues.
        if(Contacts.xf){
            reloadDate();
        }else {
            mPresenter.loadDate();
        }
        if (rechargeDialog != null) {
            if (rechargeDialog.isShowing()) {
                rechargeDialog.dismiss();
            }
        }
        if (xuNew != null) {
            if (xuNew.isShowing()) {
                xuNew.dismiss();
            }
        }
        setStatues();
    }
}
