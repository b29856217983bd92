/*
 * Launches a third-party payment from a server recharge result and reports the outcome as a text
 * message. setRechargeResult routes on the recharge type: 124 runs Alipay's PayTask on a new
 * thread and posts its result map back through mHandler, 121 sends a WeChat PayReq, and 125 starts
 * a Huawei IAP purchase. payWithhold sends a WeChat contract request for type 121. The IWXAPI
 * instance is created lazily on first WeChat use and then reused by both methods. MsgCallBack
 * receives the Alipay outcome, plus a failure text for a non-1 status or an unhandled type; the
 * WeChat and IAP launches give no callback here.
 */
package com.zenvedex.mobile.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.britenor.library.core.app.Contacts;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.kwai.monitor.log.TurboAgent;
import com.zenvedex.mobile.helper.TurboAgentHelp;
import com.zenvedex.mobile.hwCommon.IapRequestHelper;
import com.zenvedex.mobile.pay.beans.PayResult;
import com.zenvedex.mobile.pay.beans.RechargeResultBean;
import com.zenvedex.mobile.pay.beans.WxChatBean;
import com.zenvedex.mobile.pay.beans.WxWithholdBean;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 支付的处理类
 */
public class PayHelper {

    /**
     * Weak so the helper does not keep the activity alive; most launches check that it is still
     * present before using it.
     */
    private WeakReference<Activity> activity = null;
    private MsgCallBack callBack;
    private IWXAPI iwxapi;
    /**
     * Message code marking an Alipay result in mHandler; no other code is handled.
     */
    private static final int SDK_PAY_FLAG = 1;


    public PayHelper(Activity activity, MsgCallBack callBack) {

        // With a null activity, both activity and callBack stay unset.
        if (null == activity) {
            return;
        }
        this.activity = new WeakReference<Activity>(activity);
        this.callBack = callBack;
    }
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * PayHelper. The Alipay result is delivered back to that thread from the pay thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw map returned by payV2; PayResult splits it into the
                    // status code and the result string.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // A result that arrives after the activity has been collected, or with no
                    // callback set, is dropped without any report.
                    if (null != activity.get() && null != callBack) {

                        // 判断resultStatus为9000则支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            callBack.notify("支付成功");

                            try {
                                // On success the result string is JSON. Its
                                // alipay_trade_app_pay_response.total_amount is reported to
                                // TurboAgent and pushed with event 4; for example, total_amount
                                // 12.5 is sent as "12.5".
                                JSONObject jsonObject = new JSONObject(payResult.getResult());

                                JSONObject response = jsonObject.optJSONObject("alipay_trade_app_pay_response");
                                double total_amount = response.optDouble("total_amount");
                                TurboAgent.onOrderPayed(total_amount);
                                TurboAgentHelp.pushSever(4, "" + total_amount);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            callBack.notify("支付取消");

                        } else {
                            // 判断resultStatus 为其他状态码，表示支付失败
                            callBack.notify("支付失败");

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    public void setRechargeResult(final RechargeResultBean bean, int rechargeType) {

        //上报支付事件
        if (!TextUtils.isEmpty(bean.getPrice()) && (rechargeType == 124 || rechargeType == 121)) {
            TurboAgent.onPay(Double.parseDouble(bean.getPrice()));
            TurboAgentHelp.pushSever(3, bean.getPrice());
        }
        // A payment is launched only for status 1; any other status notifies failure.
        if (1 == bean.getStatus()) {

            if (rechargeType == 124) {
                // 在子线程调起支付宝
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (null != activity.get()) {
                            PayTask alipay = new PayTask(activity.get());
                            // payV2 waits for the user to finish the Alipay flow, which is why it
                            // runs on its own thread and hands its result to mHandler.
                            Map<String, String> result = alipay.payV2(bean.getPayContent(), true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);

                        }

                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (rechargeType == 121) {
                if (!TextUtils.isEmpty(bean.getPrice())) {
                    // The price is kept in the global Contacts.WXPrice; an empty price leaves its
                    // previous value in place.
                    Contacts.WXPrice = Double.parseDouble(bean.getPrice());
                }
                Gson gson = new Gson();
                WxChatBean wxBean = gson.fromJson(bean.getPayContent(), WxChatBean.class);

                PayReq req = new PayReq();
                req.appId = wxBean.getAppid();
                req.partnerId = wxBean.getPartnerid();
                req.prepayId = wxBean.getPrepayid();
                // Fixed package value for the WeChat app payment request; the other fields come
                // from the server payload.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = wxBean.getNoncestr();
                req.timeStamp = wxBean.getTimestamp();
                req.sign = wxBean.getSign();

                // The API object is built once and cached, and its app id is registered from the
                // first payload. If the activity is gone at this point, the request is dropped
                // without a callback.
                if (iwxapi == null) {
                    if (activity.get() == null) {
                        return;
                    }
                    iwxapi = WXAPIFactory.createWXAPI(activity.get(), null);
                    iwxapi.registerApp(wxBean.getAppid());
                }
                iwxapi.sendReq(req);
            } else if (rechargeType == 125) {
                double d = Double.parseDouble(bean.getPrice());
                // The price is formatted to two decimals for the IAP request, so "9.9" becomes
                // "9.90". The goods id and order number come from the server result.
                GetBuyIntentWithPriceReq sub = IapRequestHelper.createGetBuyIntentWithPriceReq(bean.getGoodsId(), "购买会员卡", 0, String.format("%.2f", d), bean.getOrderNum());
                IapRequestHelper.buyWithPrice(activity.get(), sub);

            } else {
                if (null != callBack) {
                    callBack.notify("失败");
                }
            }
        } else {
            if (null != callBack) {
                callBack.notify("失败");
            }
        }
    }

    public void payWithhold(RechargeResultBean bean, int rechargeType) {

        // Any status other than 1 reports failure and stops before the payload is read.
        if (1 != bean.getStatus()) {
            if (null != callBack) {
                callBack.notify("失败");
            }
            return;
        }
        // Type 124 is accepted but launches nothing and gives no callback.
        if (rechargeType == 124) {
            // 支付宝不做处理
        } else if (rechargeType == 121) {
            Gson gson = new Gson();
            WxWithholdBean wxWithholdBean = gson.fromJson(bean.getPayContent(), WxWithholdBean.class);
            // Builds a WeChat business-webview request whose query map carries the contract fields
            // from the server payload unchanged.
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req(); //新建请求实例
            req.businessType = 12;
            HashMap<String, String> data = new HashMap<>();
            data.put("appid", wxWithholdBean.getAppid());
            data.put("mch_id", wxWithholdBean.getMch_id());  //商户号
            data.put("plan_id", wxWithholdBean.getPlan_id());  //计划ID
            data.put("contract_code", wxWithholdBean.getContract_code());  //协议号
            data.put("request_serial", wxWithholdBean.getRequest_serial());  //商户请求号
            data.put("contract_display_account", wxWithholdBean.getContract_display_account());  //用户账号展示名称
            data.put("notify_url", wxWithholdBean.getNotify_url());  //通知地址
            data.put("version", wxWithholdBean.getVersion());  //版本号
            data.put("sign", wxWithholdBean.getSign());  //签名
            data.put("timestamp", wxWithholdBean.getTimestamp());  //时间戳
            data.put("return_app", wxWithholdBean.getReturn_app());  //从小程序返回
            req.queryInfo = data;

            // Shares the cached API object with setRechargeResult, so whichever method runs first
            // registers its app id.
            if (iwxapi == null) {
                if (activity.get() == null) {
                    return;
                }
                iwxapi = WXAPIFactory.createWXAPI(activity.get(), null);
                iwxapi.registerApp(wxWithholdBean.getAppid());
            }
            iwxapi.sendReq(req);

        } else {
            if (null != callBack) {
                callBack.notify("失败");
            }
        }
    }

    /**
     * 支付结果消息回调
     */
    public interface MsgCallBack {
        /**
         * Receives a fixed Chinese status text for success, cancel or failure.
         */
        public void notify(String msg);
    }
}
