/*
 * Shows the table of contents for one magazine issue and handles buying it. initEventAndData reads
 * the magazine id, article id and title from the intent and asks the presenter to load the issue
 * with registerEvent. The presenter returns the result through setDate, which flattens the grouped
 * columns into mData, sets up the buy views, scrolls to the requested article and fills in a
 * title. Purchases go through the injected payService, a VIP renewal dialog or, on Huawei devices,
 * an in-app purchase whose result arrives in onActivityResult and is confirmed to the presenter.
 * The VIP callbacks, changeBuyStatus, onResume and an OK return from the article screen all call
 * registerEvent again, so the catalogue reloads with the new buy state.
 */
package com.zenvedex.mobile.magazine.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.britenor.library.core.app.Contacts;
import cn.britenor.library.core.bean.VipSubBean;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.json.Iap;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.RenewDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.hwCommon.CipherUtil;
import com.zenvedex.mobile.hwCommon.IapRequestHelper;
import com.zenvedex.mobile.hwCommon.Key;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.listener.OnHwPaySucessListener;
import com.zenvedex.mobile.listener.OnVipPayListener;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.magazine.adapter.MagezineCatalogueAdapater;
import com.zenvedex.mobile.magazine.contract.MagazineCataloguesContract;
import com.zenvedex.mobile.magazine.presenter.MazineCataloguesPresenter;
import com.zenvedex.mobile.model.MagazineCatalogueAllBean;
import com.zenvedex.mobile.model.MagazineCatalogueBean;
import com.zenvedex.mobile.view.TouchRecyelerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view side of MagazineCataloguesContract, with its presenter created in initPresent.
 * It is also the click listener for its own buttons and for both dialogs.
 */
public class MagazineCataloguesActivity extends BaseActivity<MazineCataloguesPresenter> implements View.OnClickListener, MagazineCataloguesContract.View {
    private TextView mTitle;

    private TouchRecyelerView mRvCatalogues;

    /**
     * Flat list of articles shown by the adapter and read by the sticky headers. formatData
     * refills it in place, so both keep reading the same list object.
     */
    private List<MagazineCatalogueBean> mData = new ArrayList<>();
    private TextView mPay;

    private RelativeLayout magazine_pay_group;

    private View buyIt;
    private TextView newPrice;
    private TextView oldPrice;
    private TextView countOff;

    private String magazineId;
    private String articleId;

    private MagezineCatalogueAdapater mAdapter;
    /**
     * Most recent catalogue passed to setDate. The click handlers and the balance callback read
     * price, buy state, discount and VIP fields from it.
     */
    private MagazineCatalogueAllBean data;
    private String title;
    private TextView mTxtNum;
    private CustomDialog shareDialog;
    /**
     * Taken from the intent. When it is true, initViewStatues hides both purchase areas whatever
     * the buy state is.
     */
    private boolean isPackage = false;
    private TextView mPayVip;
    private RenewDialog renewDialog;

    /**
     * Set by ARouter.inject at the start of initEventAndData. orderCommit, the VIP free claim and
     * the renewal dialog all use it.
     */
    PayService payService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected int getLayout() {
        return R.layout.activity_magazine_catalogues;
    }

    @Override
    protected void initEventAndData() {
        // Must run before any use of payService, because this injection is what assigns it.
        ARouter.getInstance().inject(this);
        // On Huawei devices, purchases are queried with priceType. A returned record is parsed and
        // its payload, product id and token are reported to the presenter.
        if (SystemUtil.isHW()) {
            IapRequestHelper.getPurchase(MagazineCataloguesActivity.this, priceType, new OnHwPaySucessListener() {
                @Override
                public void onSucess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        mPresenter.notifyOrderNum(jsonObject.optString("developerPayload"),jsonObject.optString("productId"),jsonObject.optString("purchaseToken"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail() {
                }
            });
        }
        // magazineId drives every reload, articleId only chooses the first scroll position, and an
        // empty title is later replaced in initTitle.
        Intent extras = getIntent();
        magazineId = extras.getStringExtra("magazineId");
        articleId = extras.getStringExtra("articleId");
        isPackage = extras.getBooleanExtra("isPackage", false);
        title = extras.getStringExtra("title");

        // Starts the first load. The catalogue comes back through setDate.
        mPresenter.registerEvent(magazineId);
        mPayVip = findViewById(R.id.payVip);
        mPayVip.setOnClickListener(this);
        findViewById(R.id.common_back).setOnClickListener(this);
        ((ImageView) findViewById(R.id.common_more)).setImageResource(R.drawable.res_icon_231);
        // The share button is hidden, but its icon and click handler are still set.
        findViewById(R.id.common_more).setVisibility(View.GONE);
        findViewById(R.id.common_more).setOnClickListener(this);
        mTitle = findViewById(R.id.common_name);
        mTitle.setText(title);
        mPay = findViewById(R.id.catalogues_pay);

        mPay.setOnClickListener(this);
        magazine_pay_group = findViewById(R.id.magazine_pay_group);

        mRvCatalogues = findViewById(R.id.rv_magzine);
        mRvCatalogues.setLayoutManager(new LinearLayoutManager(this));
        buyIt = findViewById(R.id.buy_it);
        buyIt.setOnClickListener(this);
        newPrice = findViewById(R.id.new_price);
        oldPrice = findViewById(R.id.old_price);
        countOff = findViewById(R.id.count_off);
        // Sticky column headers: the group name is each article's column, so neighbouring articles
        // with the same column, as formatData lays them out, share one header. That header shows
        // the column title and its article count.
        PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        return mData.get(position).getColumn();
                    }

                    @Override
                    public View getGroupView(int position) {
                        View layout = getLayoutInflater().inflate(R.layout.magezine_catalogue_head_item, null, false);
                        ((TextView) layout.findViewById(R.id.column_num)).setText(mData.get(position).getCnt() + "篇文章");
                        ((TextView) layout.findViewById(R.id.column_title)).setText(mData.get(position).getColumn());
                        return layout;
                    }
                })//设置分组 必要
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int groupPosition, int clickedChild) {

                    }
                })//分组点击所有事件监听
                .setGroupHeight(SystemUtil.dp2px(50)).build();

        mRvCatalogues.addItemDecoration(decoration);
        mAdapter = new MagezineCatalogueAdapater(R.layout.magezine_catalogue_item, mData);
        mRvCatalogues.setAdapter(mAdapter);
        // An article opens unless the issue is unbought and that article's trialRead is "0". For
        // example, buy 0 with trialRead "1" still opens, and any nonzero buy value always opens.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!(data.getBuy() == 0 && "0".equals(mAdapter.getData().get(position).getTrialRead()))) {
                    Intent targetIntent = new Intent(MagazineCataloguesActivity.this, ArticleActivity.class);
                    // The whole list is passed so the article screen can page through it. A
                    // RESULT_OK return under request code 1001 reloads this catalogue.
                    targetIntent.putExtra("articleList", (Serializable) mData);
                    targetIntent.putExtra("position", position);
                    targetIntent.putExtra("shareUrl",mData.get(position).getShareUrl());
                    targetIntent.putExtra("buy", data.getBuy());
                    startActivityForResult(targetIntent, 1001);
                } else {
                    // A locked article leads to the balance lookup, whose answer arrives in
                    // getDubeiNum and opens the subscribe dialog. Users who are not logged in go
                    // to login instead.
                    if (isLogin()) {
                        mPresenter.getDuBeiNum();
                    } else {
                        JumpHelper.openLoginActivity();
                    }
                }
            }
        });
        setReplaceView(((LinearLayout) findViewById(R.id.content_parent)));
        HashMap<String,String> mags = new HashMap<>();
        mags.put("杂志名称",title);

    }

    @Override
    public void initPresent() {
        mPresenter = new MazineCataloguesPresenter();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_back) {
            finish();
        }else if (id == R.id.common_more) {
            showShareDialog();

        } else if (id == R.id.catalogues_pay) {
            // VIP state 3 claims the issue through vipFreeGetDoc without paying and reloads on
            // success. Every other state pays through orderCommit.
            if (data.getVipEquity().getVipState() == 3){
                // The description is the issue's year, period and total issue number, the same
                // text that formatData stores as each article's pay name.
                payService.vipFreeGetDoc(data.getPrice(), data.getMagazineId(), "magazine", data.getYear() + "年 第" + data.getPeriod() + "期 总刊号" +data.getNumber(), new ServiceCallback() {
                    @Override
                    public void onSuccess() {
                        mPresenter.registerEvent(magazineId);

                    }

                    @Override
                    public void onFail(String s) {

                    }
                });
            }else {
                orderCommit();
            }
        } else if (id == R.id.cancenl) {
            // cancenl and subcribe are the buttons of the subscribe dialog built in show();
            // subcribe closes it before paying.
            dialog.dismiss();
        } else if (id == R.id.subcribe) {
            dialog.dismiss();
            orderCommit();
        } else if (id == R.id.buy_it) {
            orderCommit();
        } else if (id == R.id.cancel_share) {//取消
            shareDialog.dismiss();
        } else if (id == R.id.payVip) {
            // Reads the open state and the VIP SKUs from the current catalogue. The renewal dialog
            // receives them only when it is first built.
            int openState = data.getVipEquity().getOpenState();
            List<VipSubBean> vipSkus = data.getVipSkus();
            // The first tap builds the renewal dialog with these values. Later taps only call
            // showDialog on the same instance. A successful renewal closes it and reloads.
            if (renewDialog == null) {
                renewDialog = new RenewDialog(payService, MagazineCataloguesActivity.this, vipSkus, data.getVipEquity().getOverdue(), openState, new OnVipPayListener() {
                    @Override
                    public void onsucess() {
                        renewDialog.dissDialog();
                        mPresenter.registerEvent(magazineId);
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }else {
                renewDialog.showDialog();
            }

        }
    }


    public void orderCommit() {
        // Charges data.getPrice() for this magazine id with the issue description. Only failure is
        // handled here, by showing its message as a toast.
        payService.pays(MagazineCataloguesActivity.this, data.getPrice(), "magazine", data.getMagazineId(), data.getYear() + "年 第" + data.getPeriod() + "期 总刊号" + data.getNumber(), "", new ServiceCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String s) {
                toast(s);
            }
        });
    }

    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        mPresenter.registerEvent(magazineId);
        setReuslt();
    }

    public void setReuslt() {
    }

    @Override
    public void reloadData() {
        super.reloadData();
        mPresenter.registerEvent(magazineId);
    }

    @Override
    public void setDate(MagazineCatalogueAllBean data) {
        this.data = data;
        setViewStatus(data == null ? 0 : data.getList().size(), mData.size());
        formatData();
        initViewStatues();
        scrollToPosition();
        initTitle();
    }

    private void initTitle() {
        // Applies only when no title came with the intent. For example, year Y and period P give
        // "目录 | Y年第P期".
        if (TextUtils.isEmpty(title)) {
            mTitle.setText("目录 | " + data.getYear() + "年" + "第" + data.getPeriod() + "期");
        }
    }

    public void scrollToPosition() {
        // Linear search for the first article whose docId equals articleId. If none matches, the
        // list does not scroll.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getDocId().equals(articleId)) {
                mRvCatalogues.scrollToPosition(i);
                break;
            }
        }
    }

    private void initViewStatues() {
        // Checked in this order: a package issue hides both buy areas, an unbought issue shows
        // either the discount banner or the subscribe bar, and a bought issue hides all three buy
        // views.
        if (isPackage) {//是套刊
            buyIt.setVisibility(View.GONE);
            magazine_pay_group.setVisibility(View.GONE);
        } else if (data.getBuy() == 0) {//未购买
            // VIP state 3 skips the discount banner, so those members get the subscribe bar, whose
            // label is later replaced with the free-read text.
            if (data.getDiscount().isDiscount() && data.getVipEquity().getVipState() != 3) {//是否是折扣
                buyIt.setVisibility(View.VISIBLE);
                magazine_pay_group.setVisibility(View.GONE);
                newPrice.setText(SystemUtil.getMagazienePriceSpannableString(data.getDiscount().getDiscountPrice()));
                oldPrice.setText("原价 " + data.getPrice());
                countOff.setText("限时" + data.getDiscount().getDiscount() + "折");
            } else {
                buyIt.setVisibility(View.GONE);
                magazine_pay_group.setVisibility(View.VISIBLE);
                mPay.setText(SystemUtil.getMagazienePriceSpannableString("立即订阅 | " + data.getPrice() + " 读贝"));
            }
            // The VIP button is shown only for goods state 1 with VIP state 2 or lower. This
            // branch never hides it.
            if (data.getGoodsState() == 1 && data.getVipEquity().getVipState() <= 2) {
                mPayVip.setVisibility(View.VISIBLE);
            }
        } else {//已购买
            buyIt.setVisibility(View.GONE);
            magazine_pay_group.setVisibility(View.GONE);
            mPayVip.setVisibility(View.GONE);
        }
        // Runs after every branch above, so the VIP and member-free labels are set even when their
        // views are hidden.
        if (data.getVipEquity().getVipState() == 1 || data.getVipEquity().getVipState() == 2) {//即将过期或者以及过期
            mPayVip.setText(SystemUtil.getVipSpannableString("VIP已到期|去续费"));
        } else if (data.getVipEquity().getVipState() == 3 && data.getGoodsState() == 1) {
            mPay.setText("会员免费阅读");

        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // Reports zero for both counts and then switches the replaceable content view.
        setViewStatus(0, 0);
        changeShowView(1123);
    }

    private void formatData() {
        // Rebuilds mData from the nested groups. Each child gets its group's column and count, the
        // shared issue label as its pay name, and groupFirst true only at index 0. For example,
        // group A with two children and group B with one give three rows: A1 (first), A2, B1
        // (first).
        mData.clear();
        String s = data.getYear() + "年 第" + data.getPeriod() + "期 总刊号" + data.getNumber();
        List<MagazineCatalogueBean> list = data.getList();
        for (int i = 0; i < list.size(); i++) {
            MagazineCatalogueBean hodler = list.get(i);
            String column = hodler.getColumn();
            String cnt = hodler.getCnt();
            List<MagazineCatalogueBean> childList = hodler.getList();
            for (int j = 0; j < childList.size(); j++) {
                childList.get(j).setColumn(column);
                childList.get(j).setCnt(cnt);
                childList.get(j).setPayName(s);
                if (j == 0) {
                    childList.get(j).setGroupFirst(true);
                } else {
                    childList.get(j).setGroupFirst(false);
                }
            }
            mData.addAll(childList);
        }
        // One full refresh after the rebuild, since the adapter was built on mData itself.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Subscribe dialog, built on the first call to show() and then reused. This activity handles
     * its cancel and subscribe buttons.
     */
    private CustomDialog dialog;
    private TextView subPrice;


    /**
     * The first call builds the dialog and keeps its price and balance views. Every call dims the
     * window, fills in the price and the balance in 读贝, and shows the dialog. Dismissing it
     * removes the dimming.
     */
    public void show(String price, String balance) {
        if (dialog == null) {
            dialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSubDialogStyle)
                    .widthdp(280)
                    .heightdp(218)
                    .cancelTouchout(true)
                    .view(R.layout.magazine_cataloguew_sub_dialog_dialog_new)
                    .addViewOnclick(R.id.cancenl, this)
                    .addViewOnclick(R.id.subcribe, this)
                    .build();
            subPrice = (TextView) dialog.getView(R.id.sub_price);
            mTxtNum = (TextView) dialog.getView(R.id.content_first);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        subPrice.setText(price);
        mTxtNum.setText("当前账户余额：" + balance + " 读贝");
        dialog.show();

    }

    /**
     * Bottom share sheet at full width and wrap-content height, built once. The window is dimmed
     * when it shows and restored when it is dismissed.
     */
    public void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new CustomDialog.Builder(this)
                    .style(R.style.PayActionSheetDialogStyle)
                    .view(R.layout.share_bottom_dialog)
                    .widthpx(-1)
                    .heightpx(-2)
                    .setY(0)
                    .cancelTouchout(true)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.cancel_share, this)
                    .build();
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            WindowsHelper.hidePopupWindowBg(mContext);
                        }
                    });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        shareDialog.show();
    }

    @Override
    public void getDubeiNum(String balance) {
        if (data.getDiscount().isDiscount()) {
            show(data.getDiscount().getDiscountPrice(), balance);
        } else {
            show(data.getPrice(), balance);
        }
    }

    @Override
    public void refreshHw() {
        mPresenter.registerEvent(magazineId);
        if (renewDialog != null){
            renewDialog.dissDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Huawei purchase result: the cancel and already-owned codes only show a toast, and code 0
        // is checked against the public key before anything is reported.
        if(requestCode == 4001) {
            if (data == null) {
                // Exit IAP page exceptionally.
                return;
            }
            BuyResultInfo buyResultInfo = Iap.getIapClient(this).getBuyResultInfoFromIntent(data);
            if (buyResultInfo.getReturnCode() == 60000) {
                // Exit IAP page.
                Toast.makeText(this, getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            } else if (buyResultInfo.getReturnCode() == 60051) {
                // The product has been purchased.
                Toast.makeText(this, getString(R.string.item_already_owned), Toast.LENGTH_SHORT).show();
            }else {
                Log.d("ttt","走了onActivityResult方法返回returencode=="+buyResultInfo.getReturnCode());
                if (buyResultInfo.getReturnCode() == 0) {
                    // Check the signature of InAppPurchaseData.
                    boolean success = CipherUtil.doCheck(buyResultInfo.getInAppPurchaseData(),
                            buyResultInfo.getInAppDataSignature(), Key.getPublicKey());
                    if (success) {
                        // Only priceType 0, the consumable case, is confirmed. The presenter gets
                        // the signature, the raw data and the parsed fields. On its success, the
                        // purchase is consumed with the token and payload it returns.
                        if (priceType == 0) {//消耗型支付
                            String inAppPurchaseDataStr = buyResultInfo.getInAppPurchaseData();
                            String inAppSignature = buyResultInfo.getInAppDataSignature();
                            try {
                                JSONObject inAppPurchaseDataJson = new JSONObject(inAppPurchaseDataStr);
                                mPresenter.notifyOrderNum(inAppSignature, inAppPurchaseDataStr, new OnHwCallBackListener() {
                                    @Override
                                    public void onSucess(String payload, String purchaseToken) {
                                        IapRequestHelper.consumePurchase(MagazineCataloguesActivity.this, purchaseToken, payload);
                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                },inAppPurchaseDataJson.optString("developerPayload"),inAppPurchaseDataJson.optString("productId"),inAppPurchaseDataJson.optString("purchaseToken"));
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

        }else if (requestCode == 4002) {
            refreshHw();
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            mPresenter.registerEvent(magazineId);
            setReuslt();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared Contacts.success flag is cleared before reloading, so each time it is set
        // leads to only one refresh and one close of the renewal dialog.
        if (Contacts.success){
            Contacts.success = false;
            mPresenter.registerEvent(magazineId);
            if (renewDialog != null){
                renewDialog.dissDialog();
            }
        }

    }
}
