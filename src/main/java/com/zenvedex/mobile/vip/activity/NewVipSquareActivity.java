/*
 * Shows the VIP membership page: a price-card grid, the user header, benefit sections and payment
 * entry points. It drives purchases through PayService and, on Huawei devices, Huawei in-app
 * purchase. initEventAndData injects the services, queries existing Huawei purchases and
 * subscriptions, wires the views in initview and asks the presenter to load data. initDate then
 * stores the first VipSquareBean in currentDate, which price texts, dialogs and visibility
 * decisions read afterwards. moneyPaySelect carries the chosen card index from the price grid into
 * the recharge dialog and the payment methods. Successful payments, renewals, free listen-book
 * claims and Huawei renewal results call loadDate again to refresh the page.
 */
package com.zenvedex.mobile.vip.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.app.Contacts;
import cn.britenor.library.core.bean.VipSubBean;
import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.library.core.utils.ToastUtils;
import cn.britenor.provider.service.DataCallback;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;
import cn.britenor.provider.service.ShareIncomeService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.SkuDetail;
import com.huawei.hms.support.api.entity.iap.SkuDetailReq;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;
import com.huawei.hms.support.api.iap.SkuDetailResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.RenewDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.hwCommon.CipherUtil;
import com.zenvedex.mobile.hwCommon.IapRequestHelper;
import com.zenvedex.mobile.hwCommon.Key;
import com.zenvedex.mobile.lib_views.progress.KProgressHUD;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.listener.OnHwPaySucessListener;
import com.zenvedex.mobile.listener.OnMagizineDialogClicListener;
import com.zenvedex.mobile.listener.OnVipPayListener;
import com.zenvedex.mobile.listener.OnWalletHwPaySucessListener;
import com.zenvedex.mobile.model.DocIncomeBean;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.view.MagizinePayDialog;
import com.zenvedex.mobile.view.ShareGetView;
import com.zenvedex.mobile.view.ShareTipsView;
import com.zenvedex.mobile.view.VipPayView;
import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.adapter.VipPayAdapter;
import com.zenvedex.mobile.vip.adapter.VipPayPriceAdapter;
import com.zenvedex.mobile.vip.contract.VipSquareContract;
import com.zenvedex.mobile.vip.model.VipSquareBean;
import com.zenvedex.mobile.vip.model.VipSquareContentBean;
import com.zenvedex.mobile.vip.presenter.VipSquarePresenter;
import com.zenvedex.mobile.vip.utils.AnimaitonUtils;
import com.zenvedex.mobile.vip.utils.WrapContentGridLayoutManager;
import com.zenvedex.mobile.vip.widgets.ObservableScrollView;
import com.zenvedex.mobile.vip.widgets.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewVipSquareActivity extends BaseActivity<VipSquarePresenter> implements VipSquareContract.View, View.OnClickListener {

    private TextView tips;
    private ImageView mWenHao;
    private TextView mTishi, mTitle;
    private RecyclerView mRv, mPayType;
    /**
     * Flattened section list for the benefits grid. setRecyclerviewDate clears and refills it,
     * then calls notifyDataSetChanged on the adapter built from it in initRecyclerView.
     */
    private List<VipSquareContentBean> mDate = new ArrayList<>();
    private VipPayAdapter mAdapter;
    private CustomDialog rechargeDialog;
    private TextView mFirstMoney, mCancel;

    private CustomDialog loginOutDialog;
    private RelativeLayout mPayRoot, mTopBar, mtopEaringRoot;
    private View nopayRoot;
    private RenewDialog renewDialog;
    private ImageView vip_icon, pay_one, mUserIcon, mLoading, vipLogo, mBack, mMoney;
    private RenewDialog magazineReneDialog;

    private TextView mNickName, mIntroduce, mXF;

    /**
     * Starts as an empty bean because initview reads its collocation records before any data
     * arrives. initDate replaces it with the first loaded bean.
     */
    private VipSquareBean currentDate = new VipSquareBean();
    /**
     * Index into currentDate's collocation records for the selected price card. Index 0 alone uses
     * the first-purchase price rule, and on Huawei it also takes the subscription path in test.
     */
    private int moneyPaySelect = 0;
    private KProgressHUD hud;
    private ShareTipsView mShareTips;
    private ShareGetView mShareGetView, mtopshareGetView;
    private VipPayView vipPayView;
    /**
     * Last top-bar alpha, from 0 to 255, that setAlpha applied. It is compared so that repeated
     * scroll events at the same level are skipped.
     */
    private float alpha;
    /**
     * Taken from subIsvalid of a VIP_MONTH_AUTO entry found at start-up. While it is true, the
     * Huawei row refuses the first price card.
     */
    private boolean autoRenewing = false;

    private VipPayPriceAdapter vipPayPriceAdapter;
    /**
     * Package-private so that the ARouter injector class in the same package can assign it.
     * initEventAndData falls back to a type lookup when injection leaves it null.
     */
    ShareIncomeService shareIncomeService;

    /**
     * Assigned only by the ARouter injector. Every payment, renewal and free-claim path calls
     * through it.
     */
    PayService payService;
    private List<VipSquareBean> vipSquareBean;
    private TextView hwtips;

    /**
     * Creates the presenter and shows a spinning loading HUD. Both initDate and showErrorView
     * dismiss it.
     */
    @Override
    public void initPresent() {
        mPresenter = new VipSquarePresenter();

        hud = KProgressHUD.create(NewVipSquareActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("加载中");
        hud.show();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_new_vip_square;
    }

    @Override
    protected void initEventAndData() {
        // Runs the generated injector, which assigns payService and shareIncomeService before any
        // code below uses them.
        ARouter.getInstance().inject(this);
        if (SystemUtil.isHW()) {
            // For each purchase that IapRequestHelper.getPurchase reports with priceType, the
            // developerPayload, productId and purchaseToken from its JSON go to notifyOrderNum. A
            // JSON error is only printed.
            IapRequestHelper.getPurchase(this, priceType, new OnHwPaySucessListener() {
                @Override
                public void onSucess(String details) {
                    try {
                        JSONObject jsonObject = new JSONObject(details);
                        mPresenter.notifyOrderNum(jsonObject.optString("developerPayload"), jsonObject.optString("productId"), jsonObject.optString("purchaseToken"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail() {

                }
            });
            //查询华为订阅
            IapRequestHelper.getWalletPurches(this, 2, new OnWalletHwPaySucessListener() {
                @Override
                public void onResult(GetPurchasesResult result) {
                    // Each entry is a purchase-data JSON string. Only a VIP_MONTH_AUTO entry sets
                    // autoRenewing and is forwarded whole to notifyHWOrderNum. With a null list,
                    // autoRenewing stays false.
                    ArrayList specificDataList = result.getInAppPurchaseDataList();
                    MLog.d("ttt", "自动续费查询" + specificDataList);
                    if (specificDataList != null) {
                        for (int i = 0; i < specificDataList.size(); i++) {
                            JSONObject myDataJson = null;
                            try {
                                myDataJson = new JSONObject((String) specificDataList.get(i));
                                String productId = myDataJson.optString("productId"); // ID of the subscriptions that have been purchased
                                if ("VIP_MONTH_AUTO".equals(productId)) {
                                    autoRenewing = myDataJson.optBoolean("subIsvalid");
                                    mPresenter.notifyHWOrderNum((String) specificDataList.get(i));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFail() {

                }

                @Override
                public void onSucess(String order) {

                }
            });
        }
        initview();
        // If neither injection nor this lookup yields a service, the share tips view is never
        // initialised, and the rest of the page still loads.
        if (shareIncomeService == null) {
            shareIncomeService = ARouter.getInstance().navigation(ShareIncomeService.class);
        }
        if (shareIncomeService != null) {
            // The share income for the VIP_SVIP goods only sets the price in the share tips view.
            // A failure leaves that view untouched.
            shareIncomeService.getGoodsShareIncomeData("VIP_SVIP", new DataCallback<DocIncomeBean>() {
                @Override
                public void onSuccess(DocIncomeBean data) {
                    if (mShareTips != null) {
                        mShareTips.setIncomePrice(data.getBenefits()).init();
                    }
                }

                @Override
                public void onFail(Throwable throwable) {

                }
            });
        }

        // initview must already have run here, because initDate writes into the texts and adapters
        // it creates.
        mPresenter.loadDate();
        intiUserIcon();
    }

    /**
     * Shows the top earnings row only when currentDate's sharevip has a non-empty list, filling
     * its icons and profit count from that object. A null sharevip, a null list or an empty list
     * all hide the row.
     */
    public void setEaringShare() {
        DocIncomeBean sharevip = currentDate.getSharevip();
        if (sharevip == null || sharevip.getList() == null || sharevip.getList().size() <= 0) {
            mtopEaringRoot.setVisibility(View.GONE);
            //缺省图隐藏
        } else {
            mtopshareGetView.setPeopleNumber(sharevip.getProfitNum()).setIcons(sharevip.getList()).init();
            mtopEaringRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds views and listeners and builds both grids. It must run before initDate, which writes
     * into mFirstMoney, mCancel, vipPayPriceAdapter and mAdapter.
     */
    private void initview() {

        vip_icon = findViewById(R.id.vip_icon);
        tips = (TextView) findViewById(R.id.tips);
        hwtips = findViewById(R.id.hwtips);
        initHwTips();
        tips.setOnClickListener(this);
        mPayRoot = findViewById(R.id.pay_parent);
        mFirstMoney = findViewById(R.id.firstmoney);
        mCancel = findViewById(R.id.cancel);
        findViewById(R.id.to_pay).setOnClickListener(this);

        mLoading = findViewById(R.id.loading);
        nopayRoot = findViewById(R.id.nopayRoot);

        findViewById(R.id.xufei).setOnClickListener(this);
        findViewById(R.id.openVip).setOnClickListener(this);

        vipPayView = findViewById(R.id.payType);

        mShareTips = findViewById(R.id.shareTipsView);

        vipLogo = findViewById(R.id.banner);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mMoney = findViewById(R.id.money);
        mMoney.setOnClickListener(this);

        mtopEaringRoot = findViewById(R.id.topEring);
        mtopshareGetView = findViewById(R.id.topshareGetView);
        mtopshareGetView.setOnClickListener(this);
        mTitle = findViewById(R.id.title);
        mTopBar = findViewById(R.id.topbar);
        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                //向上滚动变为不透明的效果
                // y代表的是ScrollView距离顶部的距离，直观上的感觉就是屏幕上的y带你距离顶部的距离
                float alpha = Math.abs(y * 1.0f / 300);
                // Opacity reaches full over the first 300px of scroll. For example, y=150 gives
                // 0.5 and 127, and y=600 gives 2, which is clamped to 1 and gives 255. Math.abs
                // turns a negative y into a positive fade.
                if (alpha > 1) alpha = 1;
                int trant = (int) (alpha * 255);
                // The integer 0–255 value is passed to setAlpha, which widens it to a float.
                setAlpha(trant);
            }
        });

        mUserIcon = (ImageView) findViewById(R.id.userIcon);
        mNickName = (TextView) findViewById(R.id.userName);
        mIntroduce = (TextView) findViewById(R.id.daoqishijian);

        pay_one = (ImageView) findViewById(R.id.pay_one);
        mXF = findViewById(R.id.xufei);
        mXF.setOnClickListener(this);
        mWenHao = findViewById(R.id.wenhao);
        mWenHao.setOnClickListener(this);
        mTishi = findViewById(R.id.tishi);

        mPayType = findViewById(R.id.pay_price_rv);
        mPayType.setFocusable(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mPayType.setLayoutManager(gridLayoutManager);
        // Starts on the placeholder bean's records. initDate swaps in the real records through
        // setNewData.
        vipPayPriceAdapter = new VipPayPriceAdapter(currentDate.getCollocation().getRecords());
        vipPayPriceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: the tapped card is checked and every other card unchecked, and
                // its big and small descriptions replace the two price texts. moneyPaySelect keeps
                // the index for showRechargeDialog and PayMoney.
                List<VipSubBean> data = adapter.getData();
                VipSubBean itemEntity = data.get(position);
                mFirstMoney.setText(itemEntity.getCardBigDesc());
                mCancel.setText(itemEntity.getCardSmallDesc());
                moneyPaySelect = position;
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        data.get(i).setCheck(true);
                    } else {
                        data.get(i).setCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        mPayType.setAdapter(vipPayPriceAdapter);
        mRv = (RecyclerView) findViewById(R.id.recyclerview);
        initRecyclerView();
    }

    private void initHwTips() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("购买即同意《自动续费服务协议》和《读者会员服务协议》" + "\n" + "取消连续订阅服务：" + "\n" + "1、支付宝：我的--设置--支付设置--免密支付/自动扣款--读者（关闭服务）");
        // Offsets 5 to 15, end exclusive, span the first bracketed title including both brackets.
        // Changing any earlier character in the text shifts this range.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                startActivity(new Intent(NewVipSquareActivity.this, XfRulerActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.res_color_C5));
                ds.setUnderlineText(false);
            }

        }, 5, 15, 0);
        // Offsets 16–26 cover the second bracketed title and are also tied to the exact characters above.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                JumpHelper.openVIPSLAActivity();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.res_color_C5));
                ds.setUnderlineText(false);
            }

        }, 16, 26, 0);
        // LinkMovementMethod is required for taps on the ClickableSpans to reach their onClick
        // methods.
        hwtips.setMovementMethod(LinkMovementMethod.getInstance());
        hwtips.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    public void setAlpha(float alpha) {
        // Returning early on an unchanged value avoids resetting the title and background on every
        // scroll event at the same level.
        if (alpha == this.alpha) {
            return;
        }
        this.alpha = alpha;
        if (alpha >= 244) {
            if (currentDate != null && currentDate.getVip() != null) {
                if (currentDate.getVip().getType().equals("VIP_GUOFENG")) {
                    mTitle.setText("会员广场");
                } else if (currentDate.getVip().getType().equals("VIP_DUKA")) {
                    mTitle.setText("会员广场");
                } else {
                    mTitle.setText("会员广场");
                }
            } else {
                mTitle.setText("会员广场");
            }

        } else {
            mTitle.setText("会员广场");
        }
        // White top bar whose alpha runs from 0, transparent at the top of the page, to 255. At
        // alpha 127 it is about half opaque.
        mTopBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
    }

    private void intiUserIcon() {
        SubmitBean userInfo = DataManager.getInstance().getUserInfo();
        // With no stored user the header keeps its layout defaults. Otherwise the default mipmap
        // serves as both the placeholder and the error image for the avatar.
        if (userInfo == null) {
            return;
        }
        String avatar = userInfo.getUserInfo().getAvatar();
        String userName = userInfo.getUserInfo().getNickname();

        ImageLoader.loadImage(this, avatar, mUserIcon, R.mipmap.default_iv, R.mipmap.default_iv);
        mNickName.setText(userName);

    }

    private void initRecyclerView() {

        // Six spans per row, so the span lookup below can give items full, half or third widths.
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(this, 6);
        mRv.setLayoutManager(gridLayoutManager);
        DefaultItemAnimator animator = (DefaultItemAnimator) mRv.getItemAnimator();
        animator.setSupportsChangeAnimations(false);   //解决闪烁问题
        mAdapter = new VipPayAdapter(mDate);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final int id = view.getId();
                // The item comes from the adapter's data at the clicked position. A null item ends
                // the click.
                VipSquareContentBean itemEntity = (VipSquareContentBean) mAdapter.getData().get(position);
                if (itemEntity == null) {
                    return;
                }
                // vipState is -1 when the item has no vipEquity. It is passed on unchanged to the
                // course and special screens.
                int vipState = -1;
                if (itemEntity.getVipEquity() == null) {
                    vipState = -1;
                } else {
                    vipState = itemEntity.getVipEquity().getVipState();
                }
                // The more button opens a list screen chosen by the section type string. A type
                // outside the four listed does nothing.
                if (id == R.id.more) {
                    if (itemEntity.getType().equals("course")) {
                        startActivity(new Intent(NewVipSquareActivity.this, NationalCustomsSelectionActivity.class));
                    } else if (itemEntity.getType().equals("listenbook")) {
                        startActivity(new Intent(NewVipSquareActivity.this, ReadGoodBookActivity.class));
                    } else if (itemEntity.getType().equals("magazine")) {
                        startActivity(new Intent(NewVipSquareActivity.this, MagazineVipListActivity.class));
                    } else if (itemEntity.getType().equals("special")) {
                        startActivity(new Intent(NewVipSquareActivity.this, SpecialVipListActivity.class));
                    }

                } else if (id == R.id.layout_item_subject_main) {
                    JumpHelper.openCourseActivity(itemEntity.getDocId(), itemEntity.getChargeState(), false, vipState);

                } else if (id == R.id.layout_item_interview_main) {
                    JumpHelper.openSpecialActivity(itemEntity.getDocId(), itemEntity.getChargeState(), false, vipState);

                } else if (id == R.id.magazine_left_group) {
                    // The magazine dialog offers three paths: a single purchase through
                    // payMagazine, opening a membership through a renew dialog, and a free claim
                    // through PayService.
                    new MagizinePayDialog(new OnMagizineDialogClicListener() {
                        @Override
                        public void defaultPay() {
                            //点击默认支付
                            payMagazine(itemEntity.getPrice(), itemEntity.getDocId(), itemEntity.getTitle(), itemEntity.getCover());
                        }

                        @Override
                        public void vipPay() {
                            //开通会员
                            List<VipSubBean> records = itemEntity.getVipSkus();
                            // Without vipEquity there is no open state or overdue value, so no
                            // dialog is shown.
                            if (itemEntity.getVipEquity() == null) {
                                return;
                            }
                            int mOpenState = itemEntity.getVipEquity().getOpenState();
                            // The dialog is created once, with this item's skus, overdue and open
                            // state. Later taps on any magazine call showDialog on that same
                            // instance.
                            if (magazineReneDialog == null) {
                                magazineReneDialog = new RenewDialog(payService,
                                        NewVipSquareActivity.this, records,
                                        itemEntity.getVipEquity().getOverdue(), mOpenState, new OnVipPayListener() {
                                    @Override
                                    public void onsucess() {
                                        // A successful membership purchase closes the dialog and
                                        // reloads the page.
                                        magazineReneDialog.dissDialog();
                                        mPresenter.loadDate();
                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                            } else {
                                magazineReneDialog.showDialog();
                            }
                        }

                        @Override
                        public void vipFree() {
                            // On success the free claim toasts and marks only this item as bought
                            // with setBuy(1). It neither reloads the page nor notifies the
                            // adapter.
                            payService.vipFreeGetDoc(itemEntity.getPrice(), itemEntity.getDocId(), "magazine", itemEntity.getYearPeriod(), new ServiceCallback() {
                                @Override
                                public void onSuccess() {
                                    toast("领取成功!可在\"已购\"中查看");
                                    itemEntity.setBuy(1);
                                }

                                @Override
                                public void onFail(String message) {

                                }
                            });

                        }
                    }, NewVipSquareActivity.this, itemEntity);
                }
            }
        });
        mRv.setAdapter(mAdapter);

        // Widths in the 6-span row: item types 0 and 3, and any unlisted value, take a full row.
        // Types 1 and 2 take half, two per row, and type 4 takes a third, three per row.
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int itemType = ((VipSquareContentBean) mAdapter.getData().get(position)).getItemType();
                if (itemType == 0) {
                    return 6;
                } else if (itemType == 1) {
                    return 3;
                } else if (itemType == 2) {
                    return 3;
                } else if (itemType == 3) {
                    return 6;
                } else if (itemType == 4) {
                    return 2;
                } else {
                    return 6;
                }

            }
        });

    }

    /**
     * 购买刊物
     */
    public void payMagazine(String mPrice, String docId, String title, String cover) {

        // Buys one magazine issue with the given price and doc id. Success toasts and reloads;
        // failure toasts the message from PayService.
        payService.pays(this, mPrice, "magazine", docId, title, cover, new ServiceCallback() {
            @Override
            public void onSuccess() {
                toast("购买成功!可在\"已购\"中查看");
                mPresenter.loadDate();
            }

            @Override
            public void onFail(String message) {
                toast(message);

            }

        });

    }

    @Override
    public void onClick(View v) {
        // One handler serves the page's own views and the buttons of the recharge and tips
        // dialogs, which register this activity through addViewOnclick.
        int id = v.getId();
        if (id == R.id.wenhao) {

            // Shows the page description with a 300ms fade-in and fades it out 4 seconds later.
            // Each tap posts its own delayed hide on a new Handler.
            mTishi.setText(currentDate.getDescribe());
            mTishi.setVisibility(View.VISIBLE);
            AnimaitonUtils.setShowAnimation(mTishi, 300);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimaitonUtils.setHideAnimation(mTishi, 300);
                }
            }, 4000);
        } else if (id == R.id.topshareGetView) {
            // Passes the sharevip doc id to the income ranking screen with the fixed kind "vip".
            JumpHelper.openIncomeRankActivity(currentDate.getSharevip().getDocId(), "vip");
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.openVip) {
            //开通或者是续费
            PayMoney(vipPayView.getSelectType(), moneyPaySelect);
        } else if (R.id.xufei == id) {
            // A renew value of 1 marks an active auto-renewal, so the tips dialog replaces the
            // renew dialog.
            if (currentDate.getRenew() == 1) {
                //已经订阅了 不能续费
                showLoginOutDialog();
            } else {
                List<VipSubBean> records = currentDate.getCollocation().getRecords();
                int mOpenState = currentDate.getOpenState();
                // The renew dialog is created once from the records, overdue and open state held
                // at that moment. Later clicks only call showDialog, so it keeps those first
                // values even after a reload.
                if (renewDialog == null) {
                    renewDialog = new RenewDialog(payService,
                            NewVipSquareActivity.this, records, currentDate.getOverdue(), mOpenState, new OnVipPayListener() {
                        @Override
                        public void onsucess() {
                            renewDialog.dissDialog();
                            mPresenter.loadDate();
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    renewDialog.showDialog();
                }
            }

        } else if (id == R.id.to_pay) {
            // The static Contacts.xf flag is cleared before the recharge sheet opens.
            Contacts.xf = false;
            showRechargeDialog(false);
        } else if (id == R.id.wechat) {
            // The WeChat and Alipay rows map to payType 1 and payType 0 of PayMoney, using the
            // selected card.
            PayMoney(1, moneyPaySelect);
        } else if (id == R.id.alipay) {
            PayMoney(0, moneyPaySelect);
        } else if (R.id.huaweiroots == id) {

            // On Huawei, the first price card goes through the subscription flow in test, which is
            // blocked while autoRenewing is true. Every other card uses the one-off Huawei payment
            // in PayMoney(2).
            if (moneyPaySelect == 0) {
                if (autoRenewing) {
                    ToastUtils.showShortToast(NewVipSquareActivity.this, "当前华为账号处于续费期间，暂不支持续费");

                } else {
                    test(moneyPaySelect);
                }
            } else {
                PayMoney(2, moneyPaySelect);
            }

        } else if (id == R.id.cancel) {
            // The cancel view only closes the recharge sheet when it is showing.
            if (rechargeDialog != null && rechargeDialog.isShowing()) {
                rechargeDialog.dismiss();
            }
        } else if (id == R.id.money) {
            // Does nothing unless both sharevip and vip are present; mMoney is only made visible
            // when sharevip is not null.
            if (currentDate.getSharevip() != null && currentDate.getVip() != null) {
                JumpHelper.openShareEarnVipActivity(currentDate.getSharevip().getDocId(), currentDate.getVip().getType());
            }

        } else if (id == R.id.tips) {
            JumpHelper.openVIPSLAActivity();
        } else if (id == R.id.subcribe || id == R.id.cancenls) {
            // Both buttons of the tips dialog only dismiss it.
            if (loginOutDialog != null) {
                loginOutDialog.dismiss();

            }
        }
    }

    /**
     * Bottom sheet built once and then reused. Its title and price are refreshed from
     * moneyPaySelect on every call. The isHide argument only affects the WeChat row at build time,
     * and the visibility block below sets that row again anyway.
     */
    public void showRechargeDialog(boolean isHide) {

        if (rechargeDialog == null) {
            (rechargeDialog = new CustomDialog.Builder(this).

                    //设置dialog布局资源
                    style(R.style.PayActionSheetDialogStyle).widthpx(-1).setY(0).heightpx(-2).cancelTouchout(true).view(R.layout.pay_layout_recharge_select).gravity(Gravity.BOTTOM).addViewOnclick(R.id.wechat, this).addViewOnclick(R.id.alipay, this).addViewOnclick(R.id.huaweiroots, this).addViewOnclick(R.id.cancel, this).setVisible(R.id.wechat, isHide ? View.GONE : View.VISIBLE)
                    .setText(R.id.payTitle, currentDate.getCollocation().getRecords().get(moneyPaySelect).getPayDesc()).setText(R.id.payNumber, currentDate.getCollocation().getRecords().get(moneyPaySelect).getPayPrice())
                    .build()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            WindowsHelper.hidePopupWindowBg(mContext);
                        }
                    });
        }
        // The first card shows payPrice once its useState is 1, and firstPrice otherwise; initDate
        // copies the bean's isfirst into that useState. For example, with useState 0 and a
        // firstPrice of "6", the sheet shows "6元". Every other card always shows payPrice.
        if (moneyPaySelect == 0) {
            if (currentDate.getCollocation().getRecords().get(moneyPaySelect).getUseState() == 1) {//首次价格
                rechargeDialog.updateText(R.id.payNumber, currentDate.getCollocation().getRecords().get(moneyPaySelect).getPayPrice() + "元");
            } else {
                rechargeDialog.updateText(R.id.payNumber, currentDate.getCollocation().getRecords().get(moneyPaySelect).getFirstPrice() + "元");

            }
        } else {
            rechargeDialog.updateText(R.id.payNumber, currentDate.getCollocation().getRecords().get(moneyPaySelect).getPayPrice() + "元");
        }
        rechargeDialog.updateText(R.id.payTitle, currentDate.getCollocation().getRecords().get(moneyPaySelect).getPayDesc());

        // Huawei devices see only the Huawei row. Other devices always see Alipay, and see WeChat
        // only for cards after the first.
        if (SystemUtil.isHW()) {
            rechargeDialog.getView(R.id.huaweiroots).setVisibility(View.VISIBLE);
            rechargeDialog.getView(R.id.wechat).setVisibility(View.GONE);
            rechargeDialog.getView(R.id.alipay).setVisibility(View.GONE);
        } else {
            rechargeDialog.getView(R.id.huaweiroots).setVisibility(View.GONE);
            rechargeDialog.getView(R.id.alipay).setVisibility(View.VISIBLE);
            if (moneyPaySelect != 0) {
                rechargeDialog.getView(R.id.wechat).setVisibility(View.VISIBLE);
            } else {
                rechargeDialog.getView(R.id.wechat).setVisibility(View.GONE);

            }
        }
        // Dims the window only when the sheet is not already showing. The dismiss listener set at
        // build time restores the window.
        if (!rechargeDialog.isShowing()) {
            WindowsHelper.setPopupWindowBg(mContext);
            rechargeDialog.show();
        }

    }

    /**
     * payType 0 is Alipay, 1 is WeChat and 2 is the Huawei one-off payment. Each branch asks
     * PayService for pay info with the selected card's goodsId, then passes the result to
     * createOrder with its own channel code: 124, 121 or 125. Any other payType does nothing.
     */
    public void PayMoney(int payType, int moneyPaySelect) {
        if (payType == 0) {
            // Only the Alipay branch applies the first-card rule of useState 1 giving payPrice and
            // otherwise firstPrice. WeChat and Huawei always send payPrice.
            String payPrice = currentDate.getCollocation().getRecords().get(moneyPaySelect).getPayPrice();
            String mPrice = "";
            if (moneyPaySelect == 0) {//首次价格
                if (currentDate.getCollocation().getRecords().get(moneyPaySelect).getUseState() == 1) {
                    mPrice = currentDate.getCollocation().getRecords().get(moneyPaySelect).getPayPrice();
                } else {
                    mPrice = currentDate.getCollocation().getRecords().get(moneyPaySelect).getFirstPrice();

                }
            } else {
                mPrice = currentDate.getCollocation().getRecords().get(moneyPaySelect).getPayPrice();
            }
            String productId = currentDate.getCollocation().getRecords().get(moneyPaySelect).getGoodsId();
            payService.loadPayMsg("alipay", mPrice, productId, false, new DataCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    createOrder(data, 124);
                    MLog.d("ttt", "支付宝支付成功");

                }

                @Override
                public void onFail(Throwable throwable) {

                }
            });

        } else if (payType == 1) {
            String payPrice = currentDate.getCollocation().getRecords().get(moneyPaySelect).getPayPrice();
            String productId = currentDate.getCollocation().getRecords().get(moneyPaySelect).getGoodsId();
            payService.loadPayMsg("weixin", payPrice, productId, false, new DataCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    createOrder(data, 121);
                    MLog.d("ttt", "微信支付成功");
                }

                @Override
                public void onFail(Throwable throwable) {

                }
            });
        } else if (payType == 2) {//华为支付
            // Billing support is checked before any order is requested. The price and goods id are
            // read inside the callback, from currentDate as it stands then.
            Iap.getIapClient(this).isBillingSupported().addOnSuccessListener(new OnSuccessListener<IsBillingSupportedResult>() {
                @Override
                public void onSuccess(IsBillingSupportedResult result) {
                    String payPrice = currentDate.getCollocation().getRecords().get(moneyPaySelect).getPayPrice();
                    String productId = currentDate.getCollocation().getRecords().get(moneyPaySelect).getGoodsId();
                    payService.loadPayMsg("hwPay", payPrice, productId, false, new DataCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            createOrder(data, 125);
                            MLog.d("ttt", "华为支付成功");

                        }

                        @Override
                        public void onFail(Throwable throwable) {

                        }
                    });


                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // For an IapApiException, status 60050 with a resolution starts that
                    // resolution with request code 44. Status 60054 toasts that the payment
                    // service is unavailable and the service region should be changed. Other codes
                    // and other exception types are dropped silently.
                    if (e instanceof IapApiException) {
                        Status status = ((IapApiException) e).getStatus();
                        int returnCode = status.getStatusCode();
                        if (returnCode == 60050) {
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(NewVipSquareActivity.this, 44);
                                } catch (IntentSender.SendIntentException exp) {
                                }
                            }
                        } else if (returnCode == 60054) {
                            ToastUtils.showShortToast(NewVipSquareActivity.this, "支付服务不可用，请切换服务地");
                        }
                        return;
                    }
                }
            });
        }
    }

    public void createOrder(Object result, int payType) {
        // Hands the pay info to PayService with the channel code. On success it closes the renew
        // dialog and the recharge sheet before reloading. A failure is silent.
        payService.pay(this, result, payType, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (renewDialog != null) {
                    renewDialog.dissDialog();
                }
                if (rechargeDialog != null && rechargeDialog.isShowing()) {
                    rechargeDialog.dismiss();
                }
                mPresenter.loadDate();
                MLog.d("ttt", "会员开通成功了" + "===type=" + payType);
                setStatues();
            }

            @Override
            public void onFail(Throwable throwable) {
            }
        });
    }

    public void setStatues() {

    }

    @Override
    public void getUserInfo(UserInfo userInfo) {

    }

    @Override
    public void initDate(List<VipSquareBean> data) {
        try {
            // Only the first bean is used. The first record's useState takes isfirst and the
            // record is pre-checked. Any exception here, such as a null or empty list or missing
            // records, is printed, and the steps below still run with whatever currentDate holds
            // by then.
            currentDate = data.get(0);
            currentDate.getCollocation().getRecords().get(0).setUseState(currentDate.getIsfirst());
            mFirstMoney.setText(currentDate.getCollocation().getRecords().get(0).getCardBigDesc());
            mCancel.setText(currentDate.getCollocation().getRecords().get(0).getCardSmallDesc());
            currentDate.getCollocation().getRecords().get(0).setCheck(true);
            vipPayPriceAdapter.setNewData(currentDate.getCollocation().getRecords());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRecyclerviewDate();
        setEaringShare();
        // A renew value of 1 puts an auto-renewal line above the expiry text; otherwise only the
        // expiry text is shown.
        if (currentDate.getRenew() == 1) {//自动续费
            mIntroduce.setText("您当前为自动续费用户" + "\n" + currentDate.getOverdate());
        } else {
            mIntroduce.setText(currentDate.getOverdate());
        }
        // This only ever sets VISIBLE, so a later load without sharevip leaves the button as it
        // was.
        if (currentDate.getSharevip() != null) {
            mMoney.setVisibility(View.VISIBLE);
        }
        setHideOrShow();
        // Dismissing the HUD here and in showErrorView ends the loading state shown in
        // initPresent, whichever way the load ends.
        hud.dismiss();

        mLoading.setVisibility(View.GONE);
    }

    private void setHideOrShow() {
        // buy is compared as the string "1". For bought users, overdue 0 shows the VIP badge and
        // the vip_pay banner, and any other overdue hides the badge and shows the plain banner.
        if ("1".equals(currentDate.getBuy())) {//已购买
            mPayRoot.setVisibility(View.GONE);
            mPayType.setVisibility(View.GONE);
            if (currentDate.getOverdue() == 0) {
                vip_icon.setVisibility(View.VISIBLE);
                vipLogo.setImageResource(R.mipmap.vip_pay);
            } else {
                vip_icon.setVisibility(View.GONE);
                vipLogo.setImageResource(R.mipmap.no_pa_vip);
            }
            nopayRoot.setVisibility(View.GONE);
            mIntroduce.setVisibility(View.VISIBLE);
            mXF.setVisibility(View.VISIBLE);
            mWenHao.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
            hwtips.setVisibility(View.GONE);
        } else {//未购买
            mPayRoot.setVisibility(View.VISIBLE);
            mPayType.setVisibility(View.VISIBLE);
            vipLogo.setImageResource(R.mipmap.no_pa_vip);
            nopayRoot.setVisibility(View.VISIBLE);
            mXF.setVisibility(View.GONE);
            mWenHao.setVisibility(View.GONE);
            hwtips.setVisibility(View.VISIBLE);
            vip_icon.setVisibility(View.GONE);
        }
    }

    private void setRecyclerviewDate() {
        // Flattens the sections into mDate. Each section with records gets a head item first.
        // Example: course with 2 records, listenbook with 3 and an empty magazine section give
        // head, r1, r2, head, listenbook section, so 5 items.
        mDate.clear();
        List<VipSquareContentBean> content = currentDate.getContent();
        if (content == null || content.size() == 0) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < content.size(); i++) {
            // Sections with null or empty records are skipped whole, header included.
            if (content.get(i).getRecords() == null || content.get(i).getRecords().size() == 0) continue;
            VipSquareContentBean headDate = new VipSquareContentBean();
            headDate.setItemType("head");
            headDate.setTitle(content.get(i).getTitle());
            headDate.setType(content.get(i).getType());
            mDate.add(headDate);
            String type = content.get(i).getType();
            // A listenbook section is added as one item holding all its records. Other types add
            // each record tagged with the section type.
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

        mAdapter.getCurrentGuofeng(mDate);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initXFDate(List<VipSquareBean> data) {

    }

    @Override
    public void refreshHw() {
        // Reloads the page and closes the recharge sheet and both renew dialogs. onActivityResult
        // also calls it after a verified renewal result.
        mPresenter.loadDate();
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
        if (renewDialog != null) {
            renewDialog.dissDialog();
        }
        if (magazineReneDialog != null) {
            magazineReneDialog.dissDialog();
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar barstar = ImmersionBar.with(this);
        barstar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void showErrorView(Throwable throwable) {
        super.showErrorView(throwable);
        mLoading.setVisibility(View.GONE);
        hud.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Contacts.success is a static flag consumed here. It is reset before the reload so that
        // the next resume does not reload again.
        if (Contacts.success) {
            Contacts.success = false;
            if (renewDialog != null) {
                renewDialog.dissDialog();
            }
            if (rechargeDialog != null && rechargeDialog.isShowing()) {
                rechargeDialog.dismiss();
            }
            mPresenter.loadDate();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // For request 4001, return codes 60000 and 60051 only toast. Return code 0 is accepted
        // only after CipherUtil.doCheck verifies the purchase data signature with Key's public
        // key. Any other code toasts a payment failure.
        if (requestCode == 4001) {
            if (data != null) {
                // Obtain ResponseCode
                BuyResultInfo buyResultInfo = Iap.getIapClient(this).getBuyResultInfoFromIntent(data);
                if (buyResultInfo.getReturnCode() == 60000) {
                    Toast.makeText(this, getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                } else if (buyResultInfo.getReturnCode() == 60051) {
                    Toast.makeText(this, getString(R.string.item_already_owned), Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("ttt", "走了onActivityResult方法返回returencode==" + buyResultInfo.getReturnCode() + "==buyResultInfo" + buyResultInfo);
                    if (buyResultInfo.getReturnCode() == 0) {
                        // Verify signature of payment results.
                        boolean success = CipherUtil.doCheck(buyResultInfo.getInAppPurchaseData(),buyResultInfo.getInAppDataSignature(),Key.getPublicKey());
                        if (success) {
                            // When priceType is 0, the signature, the raw data and the parsed
                            // developerPayload, productId and purchaseToken go to notifyOrderNum.
                            // Its success callback consumes the purchase through IapRequestHelper,
                            // and any other priceType does nothing after the signature check.
                            if (priceType == 0) {//内购
                                String inAppPurchaseData = buyResultInfo.getInAppPurchaseData();
                                String inAppSignature = buyResultInfo.getInAppDataSignature();
                                try {
                                    JSONObject jsonObject = new JSONObject(inAppPurchaseData);
                                    mPresenter.notifyOrderNum(inAppSignature, inAppPurchaseData, new OnHwCallBackListener() {
                                        @Override
                                        public void onSucess(String purchaseToken, String purchaseData) {
                                            IapRequestHelper.consumePurchase(NewVipSquareActivity.this, purchaseData, purchaseToken);

                                        }

                                        @Override
                                        public void onFail() {

                                        }
                                    }, jsonObject.optString("developerPayload"), jsonObject.optString("productId"), jsonObject.optString("purchaseToken"));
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
        } else if (requestCode == 4002) {
            // Request 4002 runs the same code and signature checks. 60051 toasts that the user
            // already renews, and a verified result only logs the data and calls refreshHw.
            if (data != null) {
                BuyResultInfo buyResultInfo = Iap.getIapClient(this).getBuyResultInfoFromIntent(data);
                if (buyResultInfo.getReturnCode() == 60000) {
                    Toast.makeText(this, getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                } else if (buyResultInfo.getReturnCode() == 60051) {
                    Toast.makeText(this, "您已是续费用户", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("ttt", "走了onActivityResult方法返回returencode==" + buyResultInfo.getReturnCode() + "==buyResultInfo" + buyResultInfo);
                    if (buyResultInfo.getReturnCode() == 0) {
                        // Verify signature of payment results.
                        boolean success = CipherUtil.doCheck(buyResultInfo.getInAppPurchaseData(),buyResultInfo.getInAppDataSignature(),Key.getPublicKey());
                        if (success) {
                            String inAppPurchaseData = buyResultInfo.getInAppPurchaseData();
                            String inAppDataSignature = buyResultInfo.getInAppDataSignature();
                            Log.d("ttt", "华为续费返回" + inAppPurchaseData);
                            refreshHw();


                        } else {
                            Toast.makeText(this, getString(R.string.pay_success_signfail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }
    }

    @Override
    protected int getDefaultPadding() {
        // 20dp converted to pixels for the current screen density.
        return SystemUtil.dp2px(20);
    }


    /**
     * 免费领取
     */
    public void freeGetVip(int type, String mPrice, String docId, String title, String cover) {
        MLog.d("ttt", "领取了");
        // Claims a listen-book item through PayService.pay with the given type, price and doc id.
        // Success toasts and reloads; failure is silent.
        payService.pay(this, type, mPrice, "listenbook", docId, title, cover, new ServiceCallback() {
            @Override
            public void onSuccess() {
                toast("领取成功!可在\"已购\"中查看");
                mPresenter.loadDate();
            }

            @Override
            public void onFail(String message) {

            }
        });
    }


    public void showLoginOutDialog() {
        // Fixed 280x151dp dialog built once, whose two buttons reach onClick and dismiss it. The
        // window is dimmed on every show, and the dismiss listener restores it.
        if (loginOutDialog == null) {
            (loginOutDialog = new CustomDialog.Builder(this).

                    //设置dialog布局资源
                    style(R.style.ActionSubDialogStyle).widthdp(280).heightdp(151).cancelTouchout(true).view(R.layout.new_vip_tips_dialog).addViewOnclick(R.id.cancenls, this).addViewOnclick(R.id.subcribe, this)
                    .build()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            WindowsHelper.hidePopupWindowBg(mContext);
                        }
                    });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        loginOutDialog.show();

    }

    public void test(int moneyPaySelect) {
        // isFastClick drops rapid repeat taps so that only one subscription flow starts.
        if (SystemUtil.isFastClick()) {
            return;
        }
        // Huawei subscription path for the first card. Once billing support is confirmed, it
        // requests pay info for VIP_SVIP_MONTH_AUTO at the first-card price and passes the
        // returned object's string form to HWxF as the order number. Failures follow the same
        // status handling as PayMoney.
        Iap.getIapClient(this).isBillingSupported().addOnSuccessListener(new OnSuccessListener<IsBillingSupportedResult>() {
            @Override
            public void onSuccess(IsBillingSupportedResult result) {
                String payPrice = currentDate.getCollocation().getRecords().get(moneyPaySelect).getPayPrice();
                String mPrice = "";
                if (moneyPaySelect == 0) {//首次价格
                    if (currentDate.getCollocation().getRecords().get(moneyPaySelect).getUseState() == 1) {
                        mPrice = currentDate.getCollocation().getRecords().get(moneyPaySelect).getPayPrice();
                    } else {
                        mPrice = currentDate.getCollocation().getRecords().get(moneyPaySelect).getFirstPrice();

                    }
                } else {
                    mPrice = currentDate.getCollocation().getRecords().get(moneyPaySelect).getPayPrice();
                }
                payService.loadPayMsg("hwPay", mPrice, "VIP_SVIP_MONTH_AUTO", false, new DataCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        HWxF(data.toString());


                    }

                    @Override
                    public void onFail(Throwable throwable) {

                    }
                });


            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    Status status = ((IapApiException) e).getStatus();
                    int returnCode = status.getStatusCode();
                    if (returnCode == 60050) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(NewVipSquareActivity.this, 44);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    } else if (returnCode == 60054) {
                        ToastUtils.showShortToast(NewVipSquareActivity.this, "支付服务不可用，请切换服务地");
                    }
                    return;
                }
            }
        });


    }

    public void HWxF(String orderNum) {

        // Looks up the VIP_MONTH_AUTO SKU with priceType 2 so that the buy intent uses the product
        // id and price type reported by Huawei.
        SkuDetailReq req = new SkuDetailReq();
        req.priceType = 2;
        ArrayList<String> list = new ArrayList<>();
        list.add("VIP_MONTH_AUTO");
        req.skuIds = list;
        Task<SkuDetailResult> task = Iap.getIapClient(NewVipSquareActivity.this).getSkuDetail(req);
        task.addOnSuccessListener(new OnSuccessListener<SkuDetailResult>() {
            @Override
            public void onSuccess(SkuDetailResult result) {
                Log.d("ttt", "获取result" + result);
                List<SkuDetail> skuList = result.getSkuList();
                // Opens the Huawei buy screen for the first SKU returned, carrying orderNum. A
                // lookup failure is not shown to the user.
                IapRequestHelper.getBuyIntent(NewVipSquareActivity.this, skuList.get(0).productId, skuList.get(0).priceType, orderNum);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });


    }
}
