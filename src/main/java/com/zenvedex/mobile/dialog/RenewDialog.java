/*
 * Runs a two-step VIP purchase flow in bottom-sheet dialogs. The constructor marks the first plan
 * as checked, opens the plan-selection dialog and, on HW devices, checks the wallet for an active
 * auto-renew subscription. Tapping the pay button closes the selection dialog and opens the
 * payment-channel dialog. The channel buttons lead either to PayMoney, which gets order data from
 * payService and hands it to createOrder, or, for plan 0 on Huawei, to test and then HWxF, which
 * start an in-app subscription purchase. Both dialogs share mPositon, paySourse and isValid, and
 * the result is reported through onVipPayListener.
 */
package com.zenvedex.mobile.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.bean.VipSubBean;
import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.library.core.utils.ToastUtils;
import cn.britenor.provider.service.DataCallback;
import cn.britenor.provider.service.PayService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.SkuDetail;
import com.huawei.hms.support.api.entity.iap.SkuDetailReq;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;
import com.huawei.hms.support.api.iap.SkuDetailResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.zenvedex.mobile.adapter.VipChargePayAdapter;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base_module.R;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.hwCommon.IapRequestHelper;
import com.zenvedex.mobile.listener.OnVipPayListener;
import com.zenvedex.mobile.listener.OnWalletHwPaySucessListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RenewDialog implements View.OnClickListener {
    /**
     * Index into paySourse of the selected plan. Index 0 is treated throughout as the auto-renew
     * plan: it gets the first-price rule, the channel suffix on the button and the Huawei
     * subscription path.
     */
    private int mPositon = 0;
    private Activity context;
    private CustomDialog slelectCarDialog;
    private CustomDialog rechargeDialog;
    private TextView currentType;
    /**
     * A value of 1 means the membership has expired; getCurrentStatue checks it before openState.
     */
    private int overdue;
    /**
     * 0 means not a member, 1 or 2 show the monthly text and any other value shows the yearly
     * text; any non-zero value also switches the wording to renewal.
     */
    private int openState;
    /**
     * Set by getSubIsValid from the wallet query; while true, onClick blocks a Huawei purchase of
     * plan 0.
     */
    boolean isValid;
    private OnVipPayListener onVipPayListener;
    private PayService payService;
    private List<VipSubBean> paySourse = new ArrayList<>();

    public RenewDialog(PayService payService, Activity context, List<VipSubBean> paySourse, int overdue, int openState, OnVipPayListener onVipPayListener) {
        this.context = context;

        // On a null or empty list the constructor stops here and leaves payService, the listener
        // and both dialogs null, so showDialog then does nothing.
        if (paySourse == null || paySourse.size() == 0) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).toast("请刷新页面，在重试");
            }
            return;
        }
        this.overdue = overdue;
        this.onVipPayListener = onVipPayListener;
        this.payService = payService;
        this.openState = openState;
        // Resets the check flags so that exactly one entry, index 0, starts checked, matching the
        // default mPositon of 0.
        for (int i = 0; i < paySourse.size(); i++) {
            if (i == 0) {
                paySourse.get(i).setCheck(true);
            } else {
                paySourse.get(i).setCheck(false);
            }
        }
        this.paySourse = paySourse;
        showSelectCarDialog(paySourse);
        // The wallet check only runs on HW devices, so isValid stays false elsewhere.
        if (SystemUtil.isHW()) {
            getSubIsValid();
        }
    }

    /**
     * Expects a non-empty list. The dialog is built only once, but the labels, the adapter and the
     * layout manager are rebuilt on every call.
     */
    public void showSelectCarDialog(List<VipSubBean> list) {
        if (slelectCarDialog == null) {
            list.get(0).setCheck(true);
            slelectCarDialog = new CustomDialog.Builder(context)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthpx(-1)
                    .setY(0)
                    .canAble(true)
                    .heightpx(-2)
                    .cancelTouchout(true)
                    .view(R.layout.pay_layout_new_select)
                    .addViewOnclick(R.id.topay, this)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            slelectCarDialog.dismiss();

                        }
                    })
                    .addViewOnclick(R.id.vip_xieyi, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpHelper.openxufeiActivity();
                        }
                    })
                    .addViewOnclick(R.id.serverxieyi, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpHelper.openVIPSLAActivity();
                        }
                    }).gravity(Gravity.BOTTOM)
                    .build();
            // Hides the dimmed background only when no payment dialog is on screen, so switching
            // from selection to payment keeps the dim.
            slelectCarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (rechargeDialog == null) {
                        WindowsHelper.hidePopupWindowBg(context);
                    } else if (rechargeDialog != null && !rechargeDialog.isShowing()) {
                        WindowsHelper.hidePopupWindowBg(context);
                    }
                }
            });
        }

        // Showing only when hidden stops the background dim from being applied twice for a dialog
        // that is already visible.
        if (!slelectCarDialog.isShowing()) {
            WindowsHelper.setPopupWindowBg(context);
            slelectCarDialog.show();
        }
        slelectCarDialog.setCancelable(true);
        currentType = slelectCarDialog.getView(R.id.currentType);
        currentType.setText(getCurrentStatue());
        TextView tips = slelectCarDialog.getView(R.id.tips);
        TextView topay = slelectCarDialog.getView(R.id.topay);

        // Renewal wording applies when the membership expired or openState is non-zero. For
        // example, overdue 0 with openState 0 gives the opening wording. Only plan 0 gets the
        // styled label naming the channel.
        if (overdue == 1 || openState != 0) {
            tips.setText("请选择会员续费方式");
            if (mPositon == 0) {
                if (SystemUtil.isHW()) {
                    topay.setText(SystemUtil.getVipSpannableString("我要续费 | 华为支付"));
                } else {
                    topay.setText(SystemUtil.getVipSpannableString("我要续费 | 支付宝支付"));
                }
            } else {
                topay.setText("我要续费");
            }
        } else {
            tips.setText("请选择会员开通方式");
            if (mPositon == 0) {
                if (SystemUtil.isHW()) {
                    topay.setText(SystemUtil.getVipSpannableString("立即开通 | 华为支付"));
                } else {
                    topay.setText(SystemUtil.getVipSpannableString("立即开通 | 支付宝支付"));
                }
            } else {
                topay.setText("立即开通");
            }

        }
        RecyclerView recyclerView = slelectCarDialog.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        VipChargePayAdapter payAdapter = new VipChargePayAdapter(list);
        // Runs on each child click. It must repeat the label logic above, because that logic only
        // ran when the dialog was opened.
        payAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                List<VipSubBean> lists = adapter.getData();
                mPositon = position;
                // The cancellation and agreement tips are shown only for plan 0.
                if (position == 0) {
                    slelectCarDialog.getView(R.id.canceltips).setVisibility(View.VISIBLE);
                    slelectCarDialog.getView(R.id.xieyitips).setVisibility(View.VISIBLE);
                } else {
                    slelectCarDialog.getView(R.id.canceltips).setVisibility(View.GONE);
                    slelectCarDialog.getView(R.id.xieyitips).setVisibility(View.GONE);
                }

                // Keeps exactly one checked entry. For example, clicking position 2 of 3 leaves
                // only index 2 checked, then the list is redrawn.
                for (int i = 0; i < lists.size(); i++) {
                    if (i == position) {
                        lists.get(i).setCheck(true);
                    } else {
                        lists.get(i).setCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();

                boolean type = openState != 0 || overdue == 1;
                if (type) {
                    tips.setText("请选择会员续费方式");
                    if (mPositon == 0) {
                        String s = "";
                        if (SystemUtil.isHW()) {
                            s = "我要续费 | 华为支付";
                        } else {
                            s = "我要续费 | 支付宝支付";
                        }
                        topay.setText(SystemUtil.getVipSpannableString(s));
                    } else {
                        topay.setText("我要续费");
                    }
                } else {
                    tips.setText("请选择会员开通方式");
                    if (mPositon == 0) {
                        String s = "";
                        if (SystemUtil.isHW()) {
                            s = "立即开通 | 华为支付";
                        } else {
                            s = "立即开通 | 支付宝支付";
                        }
                        topay.setText(SystemUtil.getVipSpannableString(s));
                    } else {
                        topay.setText("立即开通");
                    }
                }
            }
        });
        recyclerView.setAdapter(payAdapter);
    }

    /**
     * Checks run in priority order. For example, overdue 1 with openState 3 returns the expired
     * text, and openState 3 with overdue 0 returns the yearly text.
     */
    public String getCurrentStatue() {
        if (overdue == 1) {
            return "您的读者VIP会员已过期";
        }
        if (openState == 0) {
            return "您当前非读者VIP会员";
        } else if (openState == 1 || openState == 2) {
            return "您当前为月卡用户";
        } else {
            return "您当前为年卡用户";
        }
    }

    public int getPayMoneyType() {
        return mPositon;
    }

    /**
     * Entry point of the Huawei auto-renew purchase for the selected plan. Repeated fast taps are
     * dropped by isFastClick before IAP is contacted.
     */
    public void test(int moneyPaySelect) {
        if (SystemUtil.isFastClick()) {
            return;
        }
        Iap.getIapClient(context).isBillingSupported()
                .addOnSuccessListener(new OnSuccessListener<IsBillingSupportedResult>() {
                    @Override
                    public void onSuccess(IsBillingSupportedResult result) {
                        // Get the result of whether the user's region or device supports in-app purchases.
                        String s = "";
                        // Price rule: plan 0 charges payPrice once useState is 1 and firstPrice
                        // otherwise, while every other plan charges payPrice. The same rule is
                        // used in showRechargeDialog and in PayMoney's alipay branch.
                        if (moneyPaySelect == 0) {
                            if (paySourse.get(moneyPaySelect).getUseState() == 1) {
                                s = paySourse.get(moneyPaySelect).getPayPrice();
                            } else {
                                s = paySourse.get(moneyPaySelect).getFirstPrice();
                            }
                        } else {
                            s = paySourse.get(moneyPaySelect).getPayPrice();
                        }

                        // The order is created with the fixed goods id passed here, not the plan's
                        // getGoodsId, and the returned data's string form is used as the order
                        // number for HWxF.
                        payService.loadPayMsg("hwPay", s, "VIP_SVIP_MONTH_AUTO", false, new DataCallback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                HWxF(data.toString());
                            }

                            @Override
                            public void onFail(Throwable e) {

                            }
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        if (exception instanceof IapApiException) {
                            IapApiException iapException = (IapApiException) exception;
                            Status status = iapException.getStatus();
                            if (status.getStatusCode() == 60050) {
                                // HUAWEI ID is not logged in. You must login to continue.
                                if (status.hasResolution()) {
                                    try {
                                        // Starts the sign-in resolution against the activity using
                                        // request code 44. The exception is not handled further.
                                        status.startResolutionForResult(context, 44);
                                    } catch (IntentSender.SendIntentException exp) {

                                    }
                                }
                            } else if (status.getStatusCode() == 60054) {
                                // The current region does not support HUAWEI IAP.
                                ToastUtils.showShortToast(context, "支付服务不可用，请切换服务地");
                            }
                        }
                    }
                });
    }

    /**
     * Requests details for the single subscription product VIP_MONTH_AUTO, then starts the buy
     * intent for the first returned SKU, tagged with orderNum from loadPayMsg.
     */
    public void HWxF(String orderNum) {

        SkuDetailReq req = new SkuDetailReq();
        // priceType: 0: consumable; 1: non-consumable; 2: subscription
        req.priceType = 2;
        ArrayList<String> productIdList = new ArrayList<>();
        productIdList.add("VIP_MONTH_AUTO");
        req.skuIds = productIdList;

        Task<SkuDetailResult> task = Iap.getIapClient(context).getSkuDetail(req);
        task.addOnSuccessListener(new OnSuccessListener<SkuDetailResult>() {
            @Override
            public void onSuccess(SkuDetailResult result) {
                Log.d("ttt", "获取result" + result);
                // Obtain the commodity details returned by the request.
                List<SkuDetail> skuList = result.getSkuList();
                // Uses only the first SKU, so it relies on the request above naming one product
                // and the result being non-empty.
                IapRequestHelper.getBuyIntent(context, skuList.get(0).productId, skuList.get(0).priceType, orderNum);

            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                if (exception instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) exception;
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Channel codes for PayMoney: 1 is WeChat, 0 is Alipay and 2 is Huawei.
        if (id == R.id.wechat) {
            PayMoney(1, mPositon);
        } else if (id == R.id.alipay) {
            PayMoney(0, mPositon);
        } else if (id == R.id.huaweipay) {
            // Plan 0 on Huawei goes through the subscription path in test, unless the wallet
            // reported an active subscription. Other plans use a one-time hwPay order.
            if (mPositon == 0) {
                if (isValid) {
                    ToastUtils.showShortToast(context, "当前华为账号处于续费期间，暂不支持续费");
                } else {
                    test(mPositon);
                }
            } else {
                PayMoney(2, mPositon);
            }
        } else if (id == R.id.cancel) {
            dissChargeDialog();
        } else {
            // Dismissing first makes the selection dialog's dismiss listener run before the
            // payment dialog is shown, which then applies the background dim again.
            dissSelectCarDialog();
            showRechargeDialog();
        }
    }

    /**
     * Reads the wallet's purchase list and sets isValid from the subIsvalid flag of the first
     * VIP_MONTH_AUTO entry. The returned value is the field as it stands when the method returns.
     */
    public boolean getSubIsValid() {
        //查钱包-订阅
        IapRequestHelper.getWalletPurches(context, 2, new OnWalletHwPaySucessListener() {
            @Override
            public void onResult(GetPurchasesResult result) {

                ArrayList<String> list = result.getInAppPurchaseDataList();
                MLog.d("ttt", "自动续费查询" + list);
                // Entries that fail to parse are skipped. If no entry matches, isValid keeps its
                // previous value.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            JSONObject json = new JSONObject(list.get(i));
                            String s = json.optString("productId");
                            if ("VIP_MONTH_AUTO".equals(s)) {
                                isValid = json.optBoolean("subIsvalid");
                                break;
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
            public void onSucess(String msg) {
            }
        });
        return isValid;

    }

    /**
     * Both dismiss helpers check for null and visibility first, so calling them when a dialog was
     * never built or is already hidden is harmless.
     */
    private void dissChargeDialog() {
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
    }

    private void dissSelectCarDialog() {
        if (slelectCarDialog != null && slelectCarDialog.isShowing()) {
            slelectCarDialog.dismiss();
        }
    }


    /**
     * Builds the payment dialog once with the current plan's texts. Later calls update the title,
     * price and channel visibility for whatever mPositon holds now.
     */
    public void showRechargeDialog() {
        if (rechargeDialog == null) {

            rechargeDialog = new CustomDialog.Builder(context)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthpx(-1)
                    .setY(0)
                    .heightpx(-2)
                    .cancelTouchout(true)
                    .view(R.layout.renew_dialog_select_car_view)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.wechat, this)
                    .addViewOnclick(R.id.alipay, this)
                    .addViewOnclick(R.id.huaweipay, this)
                    .addViewOnclick(R.id.cancel, this)
                    .setVisible(R.id.wechat, mPositon != 0 ? View.VISIBLE : View.GONE)
                    .setText(R.id.payTitle, paySourse.get(mPositon).getPayDesc())
                    .setText(R.id.payNumber, paySourse.get(mPositon).getPayPrice())
                    .build();
            rechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (slelectCarDialog != null && !slelectCarDialog.isShowing()) {
                        WindowsHelper.hidePopupWindowBg(context);
                    } else {
                        WindowsHelper.hidePopupWindowBg(context);
                    }
                }
            });
        }
        // The price gets a yuan suffix and follows the plan-0 price rule, overwriting the raw
        // payPrice set by the builder. For example, plan 0 with useState 0 shows firstPrice
        // followed by the suffix.
        if (mPositon == 0) {
            if (paySourse.get(mPositon).getUseState() == 1) {
                rechargeDialog.updateText(R.id.payNumber, paySourse.get(mPositon).getPayPrice() + "元");
            } else {
                rechargeDialog.updateText(R.id.payNumber, paySourse.get(mPositon).getFirstPrice() + "元");
            }
        } else {
            rechargeDialog.updateText(R.id.payNumber, paySourse.get(mPositon).getPayPrice() + "元");
        }

        rechargeDialog.updateText(R.id.payTitle, paySourse.get(mPositon).getPayDesc());
        rechargeDialog.setCancelable(true);

        // HW devices show only the Huawei button. Other devices show Alipay, plus WeChat only for
        // non-zero plans, so WeChat is never offered for plan 0.
        if (SystemUtil.isHW()) {
            rechargeDialog.getView(R.id.huaweipay).setVisibility(View.VISIBLE);
            rechargeDialog.getView(R.id.wechat).setVisibility(View.GONE);
            rechargeDialog.getView(R.id.alipay).setVisibility(View.GONE);
        } else {
            rechargeDialog.getView(R.id.huaweipay).setVisibility(View.GONE);
            rechargeDialog.getView(R.id.alipay).setVisibility(View.VISIBLE);
            if (mPositon != 0) {
                rechargeDialog.getView(R.id.wechat).setVisibility(View.VISIBLE);
            } else {
                rechargeDialog.getView(R.id.wechat).setVisibility(View.GONE);
            }
        }
        // Reapplies the background dim only when the dialog is actually being shown.
        if (!rechargeDialog.isShowing()) {
            WindowsHelper.setPopupWindowBg(context);
            rechargeDialog.show();
        }

    }

    /**
     * type chooses the channel and position chooses the plan. Each branch asks payService for
     * order data with the channel name, price and goods id, then passes the result to createOrder
     * with a channel code. Any other type only shows a toast.
     */
    public void PayMoney(int type, int position) {
        if (type == 0) {
            String s = "";
            // Only Alipay needs the plan-0 first-price rule, because WeChat is hidden for plan 0
            // and type 2 is only reached for non-zero plans.
            if (position == 0) {
                if (paySourse.get(position).getUseState() == 1) {
                    s = paySourse.get(position).getPayPrice();
                } else {
                    s = paySourse.get(position).getFirstPrice();
                }
            } else {
                s = paySourse.get(position).getPayPrice();
            }
            String goodsId = paySourse.get(position).getGoodsId();
            payService.loadPayMsg("alipay", s, goodsId, false, new DataCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    createOrder(data, 124);
                }

                @Override
                public void onFail(Throwable e) {

                }
            });

        } else if (type == 1) {

            String s = paySourse.get(position).getPayPrice();
            String goodsId = paySourse.get(position).getGoodsId();

            payService.loadPayMsg("weixin", s, goodsId, false, new DataCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    createOrder(data, 121);
                }

                @Override
                public void onFail(Throwable e) {

                }
            });


        } else if (type == 2) {

            String s = paySourse.get(position).getPayPrice();
            String goodsId = paySourse.get(position).getGoodsId();
            payService.loadPayMsg("hwPay", s, goodsId, false, new DataCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    createOrder(data, 125);
                }

                @Override
                public void onFail(Throwable e) {

                }
            });
        } else {
            Toast.makeText(context, "请选择支付渠道", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the order data to payService.pay. On success it closes both dialogs before notifying
     * the listener. On failure it only notifies the listener, and the dialogs stay open for
     * another try.
     */
    public void createOrder(Object data, int type) {
        payService.pay(context, data, type, new DataCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                MLog.d("ttt", "会员开通成功了===type=" + type);
                dissChargeDialog();
                dissSelectCarDialog();
                onVipPayListener.onsucess();
            }

            @Override
            public void onFail(Throwable e) {
                onVipPayListener.onFail();
            }
        });
    }

    /**
     * Closes both dialogs. It can be called at any time, because each helper skips dialogs that
     * are null or hidden.
     */
    public void dissDialog() {
        dissSelectCarDialog();
        dissChargeDialog();
    }

    /**
     * Re-shows the existing selection dialog without rebuilding its labels. It does nothing if the
     * constructor returned early and the dialog was never built.
     */
    public void showDialog() {
        if (slelectCarDialog != null) {
            WindowsHelper.setPopupWindowBg(context);
            slelectCarDialog.show();
        }
    }
}
