/*
 * Shows the wallet screen: it loads a grid of recharge goods through the presenter, keeps one item
 * selected, and starts payment for that item. On Huawei devices (SystemUtil.isHW()) payment goes
 * through in-app purchase; on other devices a bottom dialog offers WeChat and Alipay buttons. Each
 * payment click builds a PayBean and calls mPresenter.recharge, and the presenter answers through
 * setRechargeResult, which either launches a Huawei buy request or hands the result to PayHelper.
 * Huawei purchase results, and unconsumed purchases fetched at start-up, are reported to the
 * server through notifyOrderNum, then consumed, and the balance is reloaded with getDuBeiNum.
 * selectIndex is the shared state that the payment steps read.
 */
package com.zenvedex.mobile.pay.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.app.Contacts;
import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.hwCommon.CipherUtil;
import com.zenvedex.mobile.hwCommon.IapRequestHelper;
import com.zenvedex.mobile.hwCommon.Key;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.listener.OnWalletHwPaySucessListener;
import com.zenvedex.mobile.pay.PayHelper;
import com.zenvedex.mobile.pay.R;
import com.zenvedex.mobile.pay.adapter.PayNumAdapter;
import com.zenvedex.mobile.pay.beans.PayBean;
import com.zenvedex.mobile.pay.beans.RechargeResultBean;
import com.zenvedex.mobile.pay.beans.SelectNumBean;
import com.zenvedex.mobile.pay.contract.WalletContract;
import com.zenvedex.mobile.pay.present.WalletPresent;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包界面
 */
public class WalletActivity extends BaseActivity<WalletPresent> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, WalletContract.View {
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Goods shown in the grid. The adapter is built on this same list instance, so setGoodsData
     * changes it in place with clear then addAll instead of replacing it.
     */
    private List<SelectNumBean> mData = new ArrayList<>();
    private PayNumAdapter mAdapter;
    /**
     * Index into mData of the checked item. -1 means nothing is loaded or selected, and the pay
     * buttons test for this before building a PayBean.
     */
    private int selectIndex = -1;
    private TextView mPrice;
    private CustomDialog rechargeDialog;
    private IWXAPI iwxapi;
    /**
     * Set from Contacts.success on init. Cleared at the start of every click and in onResume, and
     * set to true only by the WeChat button.
     */
    private boolean oldWx = false;
    private PayHelper helper;
    /**
     * Order number from the last pay-mode-125 recharge result, stored just before the Huawei buy
     * request is sent.
     */
    private String orderNum;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayout() {
        return R.layout.pay_activity_wallet;
    }

    /**
     * Wires the toolbar, the pay button and a 3-column goods grid, then asks the presenter for
     * goods. On Huawei devices it also fetches purchases already owned, so that any left
     * unconsumed are reported to the server and consumed.
     */
    @Override
    protected void initEventAndData() {
        oldWx = Contacts.success;
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.common_name)).setText("账户余额");
        TextView rightText = (TextView) findViewById(R.id.right_title);
        rightText.setText("交易记录");
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.VISIBLE);
        findViewById(R.id.pay_btn).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new PayNumAdapter(R.layout.pay_select_num_item, mData);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        mPrice = (TextView) findViewById(R.id.showPrice);
        // The goods arrive asynchronously in setGoodsData, which preselects the first item.
        mPresenter.loadGoodsData();
        if (SystemUtil.isHW()) {
            IapRequestHelper.getWalletPurches(this, priceType, new OnWalletHwPaySucessListener() {
                @Override
                public void onResult(GetPurchasesResult result) {
                    MLog.i("ttt", "getPurchases, success" + "大小" + (result.getInAppPurchaseDataList() == null ? 0 : result.getInAppPurchaseDataList().size()));
                    // Owned purchases are processed only when priceType is 0; otherwise the count
                    // is logged and nothing else happens.
                    if (result.getInAppPurchaseDataList() != null && priceType == 0) {

                        List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                        List<String> inAppSignature = result.getInAppSignature();
                        // inAppSignature is read at the same index i as the purchase data, so the
                        // two lists must line up one-to-one.
                        for (int i = 0; i < inAppPurchaseDataList.size(); i++) {

                            try {
                                // developerPayload, productId and purchaseToken come from
                                // optString, so a missing field is passed on as an empty string
                                // instead of throwing.
                                JSONObject jsonObject = new JSONObject(inAppPurchaseDataList.get(i));
                                mPresenter.notifyOrderNum(inAppSignature.get(i), inAppPurchaseDataList.get(i), new OnHwCallBackListener() {
                                    @Override
                                    public void onSucess(String sign, String purches) {
                                        // Consumption happens only after the server confirms
                                        // through onSucess. A failed notify leaves the purchase
                                        // unconsumed for the next start-up check.
                                        IapRequestHelper.consumePurchase(WalletActivity.this, purches, sign);
                                        mPresenter.getDuBeiNum();
                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                }, jsonObject.optString("developerPayload"), jsonObject.optString("productId"), jsonObject.optString("purchaseToken"));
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
                public void onSucess(String sign) {

                }
            });
        }


    }


    @Override
    public void onBackPressed() {
        // -1 is Activity.RESULT_OK. It is returned both here and from the common_back button.
        setResult(-1);
        super.onBackPressed();
    }

    @Override
    public void initPresent() {
        mPresenter = new WalletPresent();
    }


    @Override
    public void onClick(View v) {
        oldWx = false;
        int id = v.getId();
        if (id == R.id.common_back) {
            setResult(-1);
            finish();
        } else if (id == R.id.right_title) {
            startActivity(new Intent(this, RecordsConsumptionActivity.class));
        } else if (id == R.id.pay_btn) {
            if (selectIndex != -1) {
                // Huawei devices skip the dialog and recharge directly with pay mode 125, the
                // value setRechargeResult routes into the in-app purchase flow. Other devices pick
                // WeChat or Alipay in the dialog.
                if (SystemUtil.isHW()) {
                    PayBean payBean = new PayBean();
                    payBean.setPayMode(125);
                    payBean.setGoodsId(mData.get(selectIndex).getGoodsId());
                    payBean.setPrice(mData.get(selectIndex).getPrice());
                    mPresenter.recharge(payBean);
                } else {
                    showRechargeDialog();
                }

            } else {
                toast("还未选择商品");
            }

        } else if (id == R.id.wechat) {
            // WeChat uses pay mode 121 and Alipay 124. Both results go to PayHelper in
            // setRechargeResult.
            oldWx = true;
            if (selectIndex != -1) {
                PayBean payBean = new PayBean();
                payBean.setPayMode(121);
                payBean.setGoodsId(mData.get(selectIndex).getGoodsId());
                payBean.setPrice(mData.get(selectIndex).getPrice());
                mPresenter.recharge(payBean);
            }
        } else if (id == R.id.alipay) {
            if (selectIndex != -1) {
                PayBean payBean = new PayBean();
                payBean.setPayMode(124);
                payBean.setGoodsId(mData.get(selectIndex).getGoodsId());
                payBean.setPrice(mData.get(selectIndex).getPrice());
                mPresenter.recharge(payBean);
            }

        } else if (id == R.id.cancel) {
            // The cancel view exists only inside rechargeDialog, so the dialog has already been
            // built when this branch runs.
            if (rechargeDialog.isShowing()) rechargeDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is reloaded each time the screen returns to the foreground, so a change made
        // while it was hidden shows on return.
        mPresenter.getDuBeiNum();
        oldWx = false;
    }

    @Override
    public void setGoodsData(List<SelectNumBean> goodsData) {
        // A null or empty list keeps the old data and only shows a toast. Otherwise the first item
        // is checked and selected before the list is swapped in, so the pay button works without a
        // tap. For example, three goods arrive, item 0 is checked and selectIndex becomes 0.
        if (goodsData != null && goodsData.size() != 0) {
            goodsData.get(0).setCheck(true);
            selectIndex = 0;
            mData.clear();
            mData.addAll(goodsData);
            mAdapter.notifyDataSetChanged();

        } else {
            toast("获取商品列表失败");

        }

    }

    @Override
    public void setRechargeResult(final RechargeResultBean resultBean, int payMode) {

        // The price is overwritten with the currently selected item's price, so selectIndex must
        // still be valid when the presenter answers.
        resultBean.setPrice(mData.get(selectIndex).getPrice());
        if (payMode == 125) {
            orderNum = resultBean.getOrderNum();
            SelectNumBean numBean = mData.get(selectIndex);
            // The price string is parsed and reformatted to two decimals for the buy request; with
            // a dot-decimal default locale, "6" becomes "6.00". A non-numeric price throws
            // NumberFormatException here.
            double price = Double.parseDouble(numBean.getPrice());
            IapRequestHelper.buyWithPrice(this, IapRequestHelper.createGetBuyIntentWithPriceReq(numBean.getGoodsId(), "充值读贝", priceType, String.format("%.2f", price), resultBean.getOrderNum()));
        } else {
            // hideRechargeDialog dereferences the dialog. That works because pay modes other than
            // 125 are reached only from the dialog's buttons.
            hideRechargeDialog();
            // One PayHelper is created lazily and reused. Its callback reads selectIndex when
            // notify fires, not when the helper was created.
            if (helper == null) {
                helper = new PayHelper(this, new PayHelper.MsgCallBack() {
                    @Override
                    public void notify(String msg) {

                        // A message containing 成功 counts as paid. Anything else, including null or
                        // empty, takes the failure branch.
                        if (!TextUtils.isEmpty(msg) && msg.contains("成功")) {

                            HashMap<String, String> eventParams = new HashMap<>();
                            eventParams.put("充值金额", "" + mData.get(selectIndex).getPrice());
                            eventParams.put("订单号", "" + mData.get(selectIndex).getGoodsId());
                            eventParams.put("订单数量", "" + mData.get(selectIndex).getPrice());


                        } else {

                            HashMap<String, String> eventParams = new HashMap<>();
                            eventParams.put("订单号", "" + mData.get(selectIndex).getGoodsId());
                            eventParams.put("失败原因", msg);

                        }
                    }
                });
            }
            helper.setRechargeResult(resultBean, payMode);

        }

    }

    /**
     * Unchecks every item, then checks the tapped one and records its position, so exactly one
     * item is checked afterwards.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        for (int i = 0; i < mData.size(); i++) {

            if (mData.get(i).isCheck()) {
                mData.get(i).setCheck(false);
            }
        }
        selectIndex = position;
        mData.get(position).setCheck(true);
        // A full refresh redraws both the previously checked item and the newly checked one.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog is built once and reused. Later calls only update the price text, so the amount
     * shown follows the current selection.
     */
    public void showRechargeDialog() {
        if (rechargeDialog == null) {
            // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT in ViewGroup.LayoutParams.
            rechargeDialog = new CustomDialog.Builder(this)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthpx(-1)
                    .setY(0)
                    .heightpx(-2)
                    .cancelTouchout(true)
                    .view(R.layout.pay_layout_recharge_select_wallet)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.wechat, this)
                    .addViewOnclick(R.id.alipay, this)
                    .addViewOnclick(R.id.cancel, this)
                    .setText(R.id.payTitle, "读贝充值")
                    .setText(R.id.payNumber, getPrice())
                    .build();
            // The background dim is undone on every dismissal: cancel, a touch outside the dialog,
            // or hideRechargeDialog after a payment result.
            rechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            WindowsHelper.hidePopupWindowBg(mContext);
                        }
                    });
        } else {

            rechargeDialog.updateText(R.id.payNumber, getPrice());

        }

        // The dim is applied only when the dialog is not already showing, pairing each set with
        // one hide in the dismiss listener.
        if (!rechargeDialog.isShowing()) {
            WindowsHelper.setPopupWindowBg(mContext);
            rechargeDialog.show();

        }


    }

    /**
     * Returns for example "¥ 6" for a selected item priced "6". It returns an empty string when
     * selectIndex is out of range, such as -1 before goods load.
     */
    private String getPrice() {
        if (mData != null && mData.size() > selectIndex && selectIndex >= 0) {
            if (mData.get(selectIndex) != null) {
                return "¥ " + mData.get(selectIndex).getPrice();
            }
        }
        return "";
    }

    /**
     * Dereferences rechargeDialog, so it must run only after showRechargeDialog has built it.
     */
    public void hideRechargeDialog() {
        if (rechargeDialog.isShowing()) rechargeDialog.dismiss();
    }

    @Override
    public void getDubeiNum(String num) {
        mPrice.setText(num);
    }




    /**
     * Handles only request codes 4001 and 4002. When data is null nothing is shown at all.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 只处理华为支付的两个请求码
        if (requestCode != 4001 && requestCode != 4002) {
            return;
        }
        if (data != null) {
            // 解析支付结果
            BuyResultInfo buyResultInfo = Iap.getIapClient(this).getBuyResultInfoFromIntent(data);

            MLog.d("ttt", buyResultInfo.getInAppDataSignature() + "======" + buyResultInfo.getInAppPurchaseData());
            if (buyResultInfo.getReturnCode() == 60000) {
                // Orders canceled by user
                Toast.makeText(this, getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                return;
            }
            if (buyResultInfo.getReturnCode() == 60051) {
                // The product has been purchased.
                Toast.makeText(this, getString(R.string.item_already_owned), Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("ttt", "走了onActivityResult方法返回returencode==" + buyResultInfo.getReturnCode());
            // Only return code 0 reaches signature verification with Key.getPublicKey(). Any other
            // code except 60000 and 60051 falls through to the generic failure toast below.
            if (buyResultInfo.getReturnCode() == 0) {
                // Pay success. 支付成功
                boolean success = CipherUtil.doCheck(buyResultInfo.getInAppPurchaseData(),
                        buyResultInfo.getInAppDataSignature(), Key.getPublicKey());
                if (success) {
                    // Pay success, and the signature is verified successfully.
                    if (priceType == 0) {

                        // Runs the same notify, consume and balance-reload sequence as the
                        // start-up check, and likewise only when priceType is 0.
                        String inAppPurchaseData = buyResultInfo.getInAppPurchaseData();
                        String inAppDataSignature = buyResultInfo.getInAppDataSignature();

                        try {
                            JSONObject jsonObject = new JSONObject(inAppPurchaseData);
                            mPresenter.notifyOrderNum(inAppDataSignature, inAppPurchaseData, new OnHwCallBackListener() {
                                @Override
                                public void onSucess(String sign, String purches) {
                                    // 消耗已购买的消耗型商品
                                    IapRequestHelper.consumePurchase(WalletActivity.this, purches, sign);
                                    mPresenter.getDuBeiNum();
                                }

                                @Override
                                public void onFail() {

                                }
                            }, jsonObject.optString("developerPayload"), jsonObject.optString("productId"), jsonObject.optString("purchaseToken"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put("充值金额", "" + mData.get(selectIndex).getPrice());
                    eventParams.put("订单号", "" + mData.get(selectIndex).getGoodsId());
                    eventParams.put("订单数量", "" + mData.get(selectIndex).getPrice());
                } else {
                    // pay failed, the signature verification failed.
                    Toast.makeText(this, getString(R.string.pay_success_signfail), Toast.LENGTH_SHORT).show();


                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put("订单号", "" + mData.get(selectIndex).getGoodsId());
                    eventParams.put("失败原因", "签名失败");
                }
                // Returns so that the failure toast below shows only for unhandled non-zero codes.
                return;
            }

            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("订单号", "" + mData.get(selectIndex).getGoodsId());
            eventParams.put("失败原因", buyResultInfo.getErrMsg());
            Toast.makeText(this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads the balance with the same presenter call that onResume uses.
     */
    @Override
    public void refreshHw() {
        mPresenter.getDuBeiNum();
    }

}
