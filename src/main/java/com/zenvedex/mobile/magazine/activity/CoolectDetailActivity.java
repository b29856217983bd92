/*
 * Shows a magazine collection as a three-column grid and lets the user buy the whole collection or
 * act on single issues, reloading the list after each purchase path succeeds. The docid from the
 * magazineId extra keys every load, income lookup, share and payment call. The presenter answers
 * with loadDate for page 1, which replaces the list, and with loadMore for later pages, which
 * appends; both are driven by the shared current page counter. Purchases go through payService, a
 * RenewDialog, or the HMS IAP result in onActivityResult, and each success path ends in refresh(),
 * which resets current to 1 and reloads.
 */
package com.zenvedex.mobile.magazine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.app.Contacts;
import cn.britenor.library.core.bean.VipSubBean;
import cn.britenor.library.core.utils.AppLog;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.provider.service.DataCallback;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;
import cn.britenor.provider.service.ShareIncomeService;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.json.Iap;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.callback.ShareCallback;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.RenewDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.hwCommon.CipherUtil;
import com.zenvedex.mobile.hwCommon.IapRequestHelper;
import com.zenvedex.mobile.hwCommon.Key;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.listener.OnHwPaySucessListener;
import com.zenvedex.mobile.listener.OnMagizineDialogClicListener;
import com.zenvedex.mobile.listener.OnVipPayListener;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.magazine.adapter.CollectDetailAdapater;
import com.zenvedex.mobile.magazine.contract.CollectDetailContract;
import com.zenvedex.mobile.magazine.presenter.CollectionDetailPresenter;
import com.zenvedex.mobile.model.CollectDetailBean;
import com.zenvedex.mobile.model.DocIncomeBean;
import com.zenvedex.mobile.model.MagizinePayBean;
import com.zenvedex.mobile.util.ShareUtils;
import com.zenvedex.mobile.view.MagizinePayDialog;
import com.zenvedex.mobile.view.ShareGetView;
import com.zenvedex.mobile.view.ShareTipsView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the contract's View, it receives page data in loadDate and loadMore and purchase updates in
 * refreshHw, showEaring and changeBuyStatus.
 */
public class CoolectDetailActivity extends BaseActivity<CollectionDetailPresenter> implements CollectDetailContract.View, View.OnClickListener {
    /**
     * Collection id read from the intent; null if the magazineId extra is absent.
     */
    private String docid;
    private CollectDetailAdapater mAdapter;
    /**
     * Backing list handed to the adapter at construction; loadDate later swaps the adapter's data
     * with setNewData.
     */
    private List<MagizinePayBean> mDates;
    private RecyclerView mRv;
    /**
     * One-based page number: reset to 1 by refresh, pull-to-refresh and reloadData, and increased
     * before each loadMore, so after two load-mores it is 3.
     */
    private int current = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView mTitle;
    private ShareGetView mShareGetView;
    private RelativeLayout mPay;
    private TextView mPrice;
    private CustomDialog dialog;
    private String title;
    /**
     * Last collection delivered to loadDate; payMagazine, item clicks and the issue dialog read
     * its price, so they need a loadDate first.
     */
    private CollectDetailBean mCollection;
    private String mCover;
    private ImageView mShare;
    private ImageView mMoney;
    /**
     * Last RenewDialog opened from vipPay; closed after a VIP success, in refreshHw and in
     * onResume when the success flag is set.
     */
    private RenewDialog magazineReneDialog;
    @Autowired(name = "/pay/payServiceImpl")
    PayService payService;//生产订单
    @Autowired(name = "/share_income/shareIncomeServiceImpl")
    ShareIncomeService shareIncomeService;//分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injects before super.onCreate so payService and shareIncomeService are already set when
        // the base class setup runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        mDates = new ArrayList<>();
    }

    @Override
    public void initPresent() {
        mPresenter = new CollectionDetailPresenter();
        mPresenter.registerLoginSucess();
        Intent intent = getIntent();
        // Null when the extra is missing; later calls pass it on unchanged.
        docid = intent.getStringExtra("magazineId");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_coolect_detail;
    }

    @Override
    protected void initEventAndData() {
        // Only when SystemUtil.isHW() is true, asks for existing purchases of priceType and
        // reports each one to the presenter.
        if (SystemUtil.isHW()) {
            IapRequestHelper.getPurchase(this, priceType, new OnHwPaySucessListener() {
                @Override
                public void onSucess(String signData) {
                    try {
                        JSONObject jsonSignData = new JSONObject(signData);
                        // developerPayload is sent as the order id and purchaseToken as the
                        // transaction id; optString yields an empty string for a missing key
                        // instead of throwing.
                        String orderId = jsonSignData.optString("developerPayload");
                        String productId = jsonSignData.optString("productId");
                        String transactionId = jsonSignData.optString("purchaseToken");
                        mPresenter.notifyOrderNum(orderId, productId, transactionId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail() {

                }
            });
        }


        ShareTipsView mShareTRips = findViewById(R.id.sharetips);
        mPay = findViewById(R.id.dinggou);
        mPay.setOnClickListener(this);
        mPrice = findViewById(R.id.price);
        findViewById(R.id.common_back).setOnClickListener(this);
        ((ImageView) findViewById(R.id.common_more)).setImageResource(R.drawable.res_icon_231);
        // The same view gets the icon set just above and then serves as the share button.
        mShare = findViewById(R.id.common_more);
        mShare.setOnClickListener(this);
        mMoney = findViewById(R.id.common_share_get);
        mMoney.setOnClickListener(this);
        // Loads page 1 as soon as the screen is wired, before the refresh listeners exist.
        mPresenter.load(docid, current);
        smartRefreshLayout = findViewById(R.id.smartLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh resets the page so the response goes to loadDate and replaces
                // the list.
                current = 1;
                mPresenter.load(docid, current);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so from page 1 this asks for page 2.
                current++;
                mPresenter.loadMore(docid, current);
            }
        });

        mTitle = findViewById(R.id.common_name);
        mRv = findViewById(R.id.recyclervie);
        mRv.setLayoutManager(new GridLayoutManager(this, 3));
        View view = getLayoutInflater().inflate(R.layout.activity_head_view, null);
        // An empty listener makes the header clickable, so taps on it are consumed with no action.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mShareGetView = (ShareGetView) view.findViewById(R.id.shareGetView);
        mShareGetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.openIncomeRankActivity(docid);
            }
        });
        // On a non-null result, fills the header with the earner count and icons, shows the
        // earnings button through showEaring and sets the tip price; a null result or a failure
        // changes nothing.
        shareIncomeService.getGoodsShareIncomeData(docid, new DataCallback<DocIncomeBean>() {
            @Override
            public void onSuccess(DocIncomeBean docIncomeBean) {
                AppLog.d("ttt","data"+ new Gson().toJson(docIncomeBean));
                if (docIncomeBean!=null){
                    mShareGetView.setPeopleNumber(docIncomeBean.getProfitNum()).setIcons(docIncomeBean.getList()).init();
                    showEaring();
                    mShareTRips.setIncomePrice(docIncomeBean.getBenefits()).init();
                }

            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });


        // The header is added before setAdapter so it is in place when the grid first lays out.
        mAdapter = new CollectDetailAdapater(R.layout.fragment_magazine_colect_detail_item, mDates);
        mAdapter.addHeaderView(view);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final MagizinePayBean bean = (MagizinePayBean) mAdapter.getData().get(position);
                // Copies the collection price onto the tapped issue and sets its docId from
                // magazineId before the dialog reads them; throws if no loadDate has set
                // mCollection yet.
                bean.setPrice(mCollection.getPrice());
                bean.setDocId(bean.getMagazineId());
                new MagizinePayDialog(new OnMagizineDialogClicListener() {
                    @Override
                    public void defaultPay() {
                        // Buys the whole collection at the collection price, not just this issue.
                        payMagazine();
                        //pay
                    }

                    @Override
                    public void vipPay() {
                        List<VipSubBean> vipSkus = bean.getVipSkus();
                        // Renewal state, expiry and SKUs all come from the tapped issue's VIP
                        // equity; on success the dialog closes and page 1 reloads.
                        int openState = bean.getVipEquity().getOpenState();
                        magazineReneDialog = new RenewDialog(payService, CoolectDetailActivity.this, vipSkus, bean.getVipEquity().getOverdue(), openState, new OnVipPayListener() {
                            @Override
                            public void onsucess() {
                                magazineReneDialog.dissDialog();
                                refresh();
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }

                    @Override
                    public void vipFree() {
                        // Claims with the issue's price but the collection's docid, type
                        // "magazinePackage" and title; a failure is silent.
                        payService.vipFreeGetDoc(bean.getPrice(), docid, "magazinePackage", title, new ServiceCallback() {
                            @Override
                            public void onSuccess() {
                                toast("领取成功!可在\"已购\"中查看");
                                refresh();
                            }

                            @Override
                            public void onFail(String msg) {
                            }
                        });
                    }
                }, CoolectDetailActivity.this, bean);
            }
        });
        setReplaceView(smartRefreshLayout);
    }

    @Override
    public void loadDate(CollectDetailBean bean) {
        // Keeps the bean, title and cover for later payment and share calls.
        mCollection = bean;
        title = mCollection.getTitle();
        mCover = mCollection.getCover();
        mTitle.setText(title);
        // A buy or singleBuy value of "1" hides the subscribe bar; otherwise it shows, for a price
        // of 30, "订阅杂志合集 | 30读贝".
        if ("1".equals(bean.getBuy()) || "1".equals(bean.getSingleBuy())) {
            mPay.setVisibility(View.GONE);
        } else {
            mPay.setVisibility(View.VISIBLE);
            mPrice.setText(SystemUtil.getMagazienePriceSpannableString("订阅杂志合集 | " + mCollection.getPrice() + "读贝"));
        }
        // Runs before the list is replaced, so it sees the new record count against the adapter's
        // previous size.
        setViewStatus(bean.getRecords().size(), mAdapter.getData().size());
        // Both indicators are stopped because loadDate answers pull-to-refresh as well as
        // refresh() calls.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (bean != null && bean.getRecords() != null)
            mAdapter.setNewData(bean.getRecords());
        int size = mAdapter.getData().size();
        // Stops further paging only on an exact match, e.g. total 12 with 12 loaded items.
        if (bean.getTotal() == size) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Reports again after the replace; getItemCount includes the header view.
        setViewStatus(bean != null ? bean.getRecords().size() : 0, mAdapter.getItemCount());
        Map<String, String> map = new HashMap<>();
        map.put("杂志合集名称", title);
    }

    @Override
    public void loadMore(CollectDetailBean bean) {
        // Stops both indicators first, whatever the result.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (bean != null && bean.getRecords() != null)
            mAdapter.addData(bean.getRecords());
        // Marks the end when the appended total equals the reported total, e.g. 25 of 25.
        if (bean.getTotal() == mAdapter.getData().size()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back, subscribe bar, share and share-earn.
        if (v.getId() == R.id.common_back) {
            finish();
        } else if (v.getId() == R.id.dinggou) {
            payMagazine();
        } else if (v.getId() == R.id.common_more) {
            // Opens the share dialog for the collection id.
            ShareUtils shareUtil = new ShareUtils();
            shareUtil.setActivity(this).setContext(mContext).setShareCallback(new ShareCallback() {
                @Override
                public void onSuccess(SHARE_MEDIA share_media) {
                    Map<String, String> map = new HashMap<>();
                    map.put("分享方式", share_media.name());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media) {

                }
            }).getShareDialog(docid);
            return;
        } else if (v.getId() == R.id.common_share_get) {
            // Share-earn needs a login; without one the login screen opens instead.
            if (!isLogin()) {
                JumpHelper.openLoginActivity();
            } else {
                JumpHelper.openShareEarnActivity(docid);
            }
        }
    }


    /**
     * Issue detail popup. The dialog is built once and reused; each call rebinds its three click
     * listeners and texts to the given issue, replacing the previous ones.
     */
    public void showMagazineDialog(final MagizinePayBean listBean) {
        if (dialog == null) {
            dialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSubDialogStyle)
                    .widthdp(253)
                    .heightdp(545)
                    .cancelTouchout(true)
                    .view(R.layout.magazine_show_dialog)
                    .addViewOnclick(R.id.top_txt, new View.OnClickListener() {
                        @Override
                        public void onClick(View viewa) {
                            dialog.dismiss();
                        }
                    })
                    .build();
            // Restores the window background dimmed at the end of this method whenever the dialog
            // closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(CoolectDetailActivity.this);
                }
            });
        }
        dialog.getView(R.id.suber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewa) {
                dialog.dismiss();
                // Issue buy state is an int here, unlike the collection's string flags; bought
                // issues open the reader titled with year and period, others start the collection
                // purchase.
                if (listBean.getBuy() == 1) {
                    JumpHelper.openMagazineActivity(listBean.getMagazineId(), listBean.getYear() + "年第" + listBean.getPeriod() + "期");
                } else {
                    //pay
                    payMagazine();
                }

            }
        });
        dialog.getView(R.id.look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewa) {
                JumpHelper.openMagazineActivity(listBean.getMagazineId(), listBean.getYear() + "年第" + listBean.getPeriod() + "期");
                dialog.dismiss();

            }
        });
        dialog.getView(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewa) {
                JumpHelper.openMagazineActivity(listBean.getMagazineId(), listBean.getYear() + "年第" + listBean.getPeriod() + "期");
                dialog.dismiss();
            }
        });
        ((TextView) dialog.getView(R.id.top_txt)).setText("总刊号" + listBean.getNumber());
        ImageView view = (ImageView) dialog.getView(R.id.img);
        ImageLoader.loadImage(mContext, listBean.getCover(), view, R.mipmap.browserdefault, R.mipmap.browserdefault);
        TextView priceTxt = (TextView) dialog.getView(R.id.suber);
        // Shows the collection price even for a single issue; overwritten with 阅读 below when the
        // issue is bought.
        priceTxt.setText(SystemUtil.getMagazienePriceSpannableString("订阅杂志 | " + mCollection.getPrice() + " 读贝"));
        TextView look = (TextView) dialog.getView(R.id.look);
        ImageView suberImg = (ImageView) dialog.getView(R.id.suber_img);
        if (listBean.getBuy() == 1) {//购买状体
            // Bought state shows the marker image, turns the price button into a read button and
            // hides the separate look button.
            suberImg.setVisibility(View.VISIBLE);
            priceTxt.setText("阅读");
            look.setVisibility(View.GONE);
        } else {
            suberImg.setVisibility(View.GONE);
            look.setVisibility(View.VISIBLE);
        }
        // Dims the window to 0.2 alpha before showing; the dismiss listener undoes it.
        WindowsHelper.setPopupWindowBg(this, 0.2f);
        dialog.show();
    }

    @Override
    public void refresh() {
        // Resets paging so the reload lands in loadDate and replaces the list.
        current = 1;
        mPresenter.load(docid, current);
    }

    public void payMagazine() {
        // Pays for the whole collection with its price, docid, title and cover; success reloads
        // page 1 and failure shows the returned message.
        payService.payPackage(CoolectDetailActivity.this, mCollection.getPrice(), "magazinePackage", docid, title, mCover, new ServiceCallback() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onFail(String msg) {
                toast(msg);
            }
        });
    }


    @Override
    public void showEaring() {
        // Reveals the earnings button, which stays visible once shown.
        mMoney.setVisibility(View.VISIBLE);
    }


    @Override
    public void showEmpty() {
        super.showEmpty();
        changeShowView(1123);
    }

    /*
     * 更改购买状态
     *
     * */
    @Override
    protected void changeBuyStatus() {
        // After the base handling, reloads page 1 so the new buy state appears.
        super.changeBuyStatus();
        refresh();
    }

    @Override
    public void reloadData() {
        // Same reload as refresh, after the base class has done its own reload step.
        super.reloadData();
        current = 1;
        mPresenter.load(docid, current);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4001) {
            // A result without data is ignored.
            if (data == null) {
                return;
            }

            // Reads the IAP purchase result out of the returned intent.
            BuyResultInfo buyResultInfo = Iap.getIapClient(this).getBuyResultInfoFromIntent(data);
            if (buyResultInfo.getReturnCode() == 60000) {
                // 用户取消支付
                Toast.makeText(this, getString(R.string.cancel), Toast.LENGTH_SHORT).show();
            } else if (buyResultInfo.getReturnCode() == 60051) {
                // 重复购买
                Toast.makeText(this, getString(R.string.item_already_owned), Toast.LENGTH_SHORT).show();
            } else {
                Log.d("ttt", "走了onActivityResult方法返回returencode==" + buyResultInfo.getReturnCode());
                // Only return code 0 goes on to verification; any other code not handled above
                // shows the payment-failed toast.
                if (buyResultInfo.getReturnCode() == 0) {
                    // 验签成功后，需要服务端检查支付的状态，并更新给客户端，勿直接根据APP获取的结果定义交易成功，以服务器端的检查为准
                    if (CipherUtil.doCheck(buyResultInfo.getInAppPurchaseData(), buyResultInfo.getInAppDataSignature(), Key.getPublicKey())) {//支付成功
                        String inAppPurchaseData = buyResultInfo.getInAppPurchaseData();
                        String inAppDataSignature = buyResultInfo.getInAppDataSignature();
                        // Only priceType 0 parses and reports the order; other price types stop
                        // after verification.
                        if (priceType == 0) {
                            try {
                                JSONObject jsonSignData = new JSONObject(inAppPurchaseData);
                                String orderId = jsonSignData.optString("developerPayload");
                                String productId = jsonSignData.optString("productId");
                                String transactionId = jsonSignData.optString("purchaseToken");
                                // This overload takes the signature and purchase data first, then
                                // a listener, and only then the ids; on success the purchase is
                                // consumed.
                                mPresenter.notifyOrderNum(inAppDataSignature, inAppPurchaseData, new OnHwCallBackListener() {
                                    @Override
                                    public void onSucess(String signData, String inAppPurchaseData) {
                                        //consumePurchase消耗性商品
                                        IapRequestHelper.consumePurchase(CoolectDetailActivity.this, inAppPurchaseData, signData);
                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                }, orderId, productId, transactionId);
                            } catch (JSONException e) {
                                // Malformed purchase data is only printed, so the order is neither
                                // reported nor consumed.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Payment returned but the signature did not verify.
                        Toast.makeText(this, getString(R.string.pay_success_signfail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 其他状态均为支付失败，可通过日志排查
                    Toast.makeText(this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 4002) {//订阅

            // Reloads and closes the renew dialog for this request code whatever the result code
            // or data.
            refreshHw();

        }
    }

    @Override
    public void refreshHw() {
        // Reloads page 1, then closes the renew dialog if one was opened.
        refresh();
        if (magazineReneDialog != null)
            magazineReneDialog.dissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static success flag set outside this class; it is cleared before refreshing so a later
        // resume does not reload again.
        if (Contacts.success) {
            Contacts.success = false;
            refresh();
            if (magazineReneDialog != null)
                magazineReneDialog.dissDialog();

        }
    }
}
