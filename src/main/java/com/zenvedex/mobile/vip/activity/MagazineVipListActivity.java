/*
 * Shows magazines in a three-column grid with pull-to-refresh and load-more, paged through
 * MagzineVipPresenter. Tapping an item opens a MagizinePayDialog that offers a direct purchase, a
 * VIP renewal dialog or a zero-price claim. Each path ends by updating buy states: a pays success
 * reloads page 1, renewal success and refreshHw call autoRefresh, and a free claim marks the bean
 * bought in place. payService comes from the ARouter injection at the start of initEventAndData,
 * so that injection must precede any payment. onActivityResult verifies the signature of a huawei
 * IAP purchase result, then notifies the server and consumes the purchase.
 */
package com.zenvedex.mobile.vip.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.app.Contacts;
import cn.britenor.library.core.bean.VipSubBean;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.json.Iap;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.dialog.RenewDialog;
import com.zenvedex.mobile.hwCommon.CipherUtil;
import com.zenvedex.mobile.hwCommon.IapRequestHelper;
import com.zenvedex.mobile.hwCommon.Key;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.listener.OnMagizineDialogClicListener;
import com.zenvedex.mobile.listener.OnVipPayListener;
import com.zenvedex.mobile.view.MagizinePayDialog;
import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.adapter.MagzineVipAdapter;
import com.zenvedex.mobile.vip.contract.MagzineVipContract;
import com.zenvedex.mobile.vip.model.MagazineVipBean;
import com.zenvedex.mobile.vip.presenter.MagzineVipPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MagazineVipListActivity extends BaseActivity<MagzineVipPresenter> implements MagzineVipContract.View {

    /**
     * Backing list shared with the adapter; setData clears it when the server returns page 1 and
     * appends otherwise, so it holds the loaded pages in order.
     */
    private List<MagazineVipBean> mDates = new ArrayList<>();
    SmartRefreshLayout refreshLayout;
    private MagzineVipAdapter mAdapter;
    /**
     * Last page number the server reported through setData; load-more asks for page + 1.
     */
    private int page = 1;
    MagizinePayDialog magizinePayDialog;
    private int clickIndex = -1;
    /**
     * Created on the first VIP-pay choice and reused afterwards; onResume and refreshHw dismiss it
     * after a purchase.
     */
    RenewDialog renewDialog;
    /**
     * Filled by the ARouter injector and null until inject runs.
     */
    PayService payService;

    @Override
    public void initPresent() {
        mPresenter = new MagzineVipPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_magazine_vip_list;
    }

    @Override
    protected void initEventAndData() {
        // Must come first: it sets payService, which every payment path below calls.
        ARouter.getInstance().inject(this);
        TextView common_name = (TextView) this.findViewById(R.id.common_name);
        common_name.setText("读者杂志");
        findViewById(R.id.common_back).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.common_more).setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        mAdapter = new MagzineVipAdapter(mDates);
        recyclerView.setAdapter(mAdapter);
        setReplaceView(recyclerView);
        // The lambda parameter shadows the clickIndex field, hence the explicit
        // MagazineVipListActivity.this for the assignment.
        mAdapter.setOnItemClickListener((adapter, view, clickIndex) -> {
            MagazineVipBean bean = mAdapter.getData().get(clickIndex);
            MagazineVipListActivity.this.clickIndex = clickIndex;
            // A new dialog is built on every tap and bound to that tap's bean, so each of its
            // callbacks acts on the tapped magazine.
            magizinePayDialog = new MagizinePayDialog(new OnMagizineDialogClicListener() {
                @Override
                public void defaultPay() {
                    payMagazine(bean.getPrice(), bean.getDocId(), bean.getTitle(), bean.getCover());
                }

                @Override
                public void vipPay() {
                    magizinePayDialog.dismiss();
                    int openState = bean.getVipEquity().getOpenState();
                    List<VipSubBean> vipSkus = bean.getVipSkus();
                    // The first VIP choice only constructs the RenewDialog; later choices reuse
                    // that instance through showDialog, so the SKUs, overdue value and open state
                    // passed here come from the bean tapped first.
                    if (renewDialog == null) {
                        renewDialog = new RenewDialog(payService, MagazineVipListActivity.this, vipSkus, bean.getVipEquity().getOverdue(), openState, new OnVipPayListener() {
                            @Override
                            public void onsucess() {
                                // A successful renewal reloads from page 1 through the refresh
                                // listener.
                                refreshLayout.autoRefresh();
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    } else {
                        renewDialog.showDialog();
                    }
                }

                @Override
                public void vipFree() {
                    //0元

                    payService.vipFreeGetDoc(bean.getPrice(), bean.getDocId(), "magazine", bean.getYearPeriod(), new ServiceCallback() {
                        @Override
                        public void onSuccess() {
                            toast("领取成功!可在\"已购\"中查看");
                            // Marks the tapped item bought locally and redraws the grid instead of
                            // reloading from the server.
                            bean.setBuy(1);
                            adapter.notifyDataSetChanged();
                        }
                        @Override
                        public void onFail(String msg) {

                        }
                    });
                }
            }, this, bean);

        });
        // Load-more calls loadDate with page + 1, while refresh resets page to 1 and calls
        // loadMoreDate; setData tells the two results apart only by the page number the server
        // returns.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> mPresenter.loadDate(page + 1));
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mPresenter.loadMoreDate(page);
        });
    }

    /**
     * Direct purchase through the injected PayService with type "magazine". On success page is
     * reset and page 1 reloaded so the bought state shows; on failure the service's message is
     * toasted.
     */
    public void payMagazine(String price, String id, String title, String coverUrl) {
        payService.pays(this, price, "magazine", id, title, coverUrl, new ServiceCallback() {
            @Override
            public void onSuccess() {
                page = 1;
                mPresenter.loadDate(1);
            }

            @Override
            public void onFail(String msg) {
                toast(msg);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so returning from another screen shows current buy
        // states.
        page = 1;
        mPresenter.loadDate(page);
        // Contacts.success is a shared static flag; clearing it before acting makes the
        // dismiss-and-refresh happen once each time it is set.
        if (Contacts.success) {
            Contacts.success = false;
            renewDialog.dissDialog();
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void setData(PageBean<MagazineVipBean> magizineVipBean) {
        // The server's current page decides between replacing and appending: a response with
        // current 1 clears the list and stops the refresh spinner, while current 3 appends and
        // stops load-more.
        page = magizineVipBean.getCurrent();
        if (page == 1) {
            mDates.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Called before addAll, so the second argument is the count already shown, for example 0
        // on a fresh page 1.
        setViewStatus(magizineVipBean.getRecords().size(), mDates.size());
        mDates.addAll(magizineVipBean.getRecords());
        mAdapter.notifyDataSetChanged();

        // Compares the accumulated size with the server total; with total 25 and nine records a
        // page, the size goes 9, 18, 27 and load-more is disabled after the third page.
        if (mDates.size() >= magizineVipBean.getTotal()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void showErrorView(Throwable throwable) {
        super.showErrorView(throwable);
        // page still holds the last loaded page while a load-more request is pending, so both
        // spinners are stopped; the one that isn't running ignores the call.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 4001 the returned intent is parsed as an IAP buy result, and a null
        // intent is ignored; request code 4002 only triggers refreshHw.
        if (requestCode == 4001) {
            if (null != data) {
                BuyResultInfo buyResultInfo = Iap.getIapClient(this).getBuyResultInfoFromIntent(data);
                // 60000: 用户取消, 60051: 已拥有该商品, 0: 支付成功
                if (buyResultInfo.getReturnCode() == 60000) {
                    Toast.makeText(this, getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                } else if (buyResultInfo.getReturnCode() == 60051) {
                    Toast.makeText(this, getString(R.string.item_already_owned), Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("ttt", "走了onActivityResult方法返回returencode==" + buyResultInfo.getReturnCode());
                    if (buyResultInfo.getReturnCode() == 0) {
                        // Only purchase data that passes CipherUtil.doCheck against
                        // Key.getPublicKey() is forwarded; a failed check just shows
                        // pay_success_signfail.
                        boolean success = CipherUtil.doCheck(buyResultInfo.getInAppPurchaseData(), buyResultInfo.getInAppDataSignature(), Key.getPublicKey());
                        if (success) {
                            // priceType selects the handling; only 0 does any work here, and every
                            // other value reaches break.
                            switch (priceType) {
                                case 0:
                                    String data1 = buyResultInfo.getInAppPurchaseData();
                                    String data2 = buyResultInfo.getInAppDataSignature();
                                    try {
                                        // optString returns an empty string for a missing key, so
                                        // absent fields are sent as empty values; only malformed
                                        // JSON reaches the catch.
                                        JSONObject object = new JSONObject(data1);
                                        String developerPayload = object.optString("developerPayload");
                                        String productId = object.optString("productId");
                                        String purchaseToken = object.optString("purchaseToken");
                                        // The server is notified first, and only its success
                                        // callback consumes the purchase, so a purchase the server
                                        // does not confirm stays unconsumed.
                                        mPresenter.notifyOrderNum(data2, data1, new OnHwCallBackListener() {
                                            @Override
                                            public void onSucess(String inAppDataSignature, String inAppPurchaseData) {
                                                //再去消费
                                                IapRequestHelper.consumePurchase(MagazineVipListActivity.this, inAppPurchaseData, inAppDataSignature);
                                            }

                                            @Override
                                            public void onFail() {

                                            }
                                        }, developerPayload, productId, purchaseToken);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    break;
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
            refreshHw();
        }


    }

    @Override
    public void refreshHw() {
        // Refreshes first, then dismisses renewDialog only if it was ever created.
        refreshLayout.autoRefresh();
        if (renewDialog != null) {
            renewDialog.dissDialog();
        }
    }

    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        // refreshLayout is only set in initEventAndData, so this check covers calls made before
        // it.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
