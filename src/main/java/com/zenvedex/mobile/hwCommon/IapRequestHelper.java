/*
 * Wraps Huawei IAP client calls for starting payments, consuming purchases and querying owned
 * purchases. Each public method gets an IapClient from the given context, sends a request built by
 * one of the create helpers, and attaches success and failure listeners to the returned Task.
 * Results arrive asynchronously, so callers learn of outcomes only through toasts, logs, analytics
 * calls, listener callbacks, or the activity result of the payment page. Payment paths end in
 * startResolutionForResult, which opens the status's resolution with a request code that comes
 * back to the activity. getPurchase links querying and consuming: for type 0 it consumes each
 * owned item and reports verified ones to its listener.
 */
package com.zenvedex.mobile.hwCommon;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenvedex.mobile.util.MLog;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.huawei.hms.support.api.iap.json.IapClient;
import com.kwai.monitor.log.TurboAgent;
import com.zenvedex.mobile.helper.TurboAgentHelp;
import com.zenvedex.mobile.listener.OnHwPaySucessListener;
import com.zenvedex.mobile.listener.OnWalletHwPaySucessListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IAP相关请求（购买商品请求和处理,商品消耗请求和查询）
 *
 */
public class IapRequestHelper {
    private static final String TAG = "IapRequestHelper";


    /**
     * 创建request
     *
     * @param priceType  价格类型
     * @param productId  商品ID
     * @param payLoad    用户私密数据
     * @return GetBuyIntentReq
     */
    public static GetBuyIntentReq createGetBuyIntentReq(
            int priceType, String productId, String payLoad) {
        // The three arguments are copied into the request unchecked, so a null product ID is
        // passed on to the IAP call as is.
        GetBuyIntentReq req = new GetBuyIntentReq();
        req.productId = productId;
        req.priceType = priceType;
        req.developerPayload = payLoad;
        return req;
    }

    /**
     * 调起收银台并处理返回结果
     *
     * @param activity    上下文
     * @param productId   商品ID
     * @param priceType   价格类型
     * @param payLoad     用户私密数据
     */
    public static void getBuyIntent(final Activity activity, String productId, int priceType, String payLoad){
        Log.d(TAG, "call getBuyIntent");
        // creating an Iap client.
        IapClient mClient = Iap.getIapClient(activity);
        // The method returns right after sending the request; the payment page opens later, from
        // the success listener.
        Task<GetBuyIntentResult> task = mClient.getBuyIntent(
                createGetBuyIntentReq(priceType, productId, payLoad));
        // create callback to process the result returned by Iap.
        task.addOnSuccessListener(new OnSuccessListener<GetBuyIntentResult>() {
            @Override
            public void onSuccess(GetBuyIntentResult result) {
                Log.d(TAG, "getBuyIntent, onSuccess");
                // A null result or status ends the flow with only a log line, so the user sees
                // neither a page nor an error.
                if (result == null) {
                    Log.d(TAG, "result is null");
                    return;
                }
                // A non-null status is launched with request code 4002, which the activity gets
                // back in onActivityResult.
                Status status = result.getStatus();
                if (status == null) {
                    Log.d(TAG, "status is null");
                    return;
                }
                // you should pull up the page to complete the payment process.
                startResolutionForResult(activity, status, 4002);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The user always sees the exception message; for IapApiException the status code
                // is also logged.
                Toast.makeText(activity,e.getMessage(), Toast.LENGTH_SHORT).show();
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Log.d(TAG, "getBuyIntent, returnCode: " + apiException.getStatusCode());
                } else {
                    // other external errors
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 调起收银台并处理返回结果
     *
     * @param activity    上下文
     * @param req         带价格的购买请求
     */
    public static void buyWithPrice(final Activity activity, GetBuyIntentWithPriceReq req){
        MLog.i(TAG, "call buyWithPrice");
        // The amount comes from the prebuilt request; when it is non-empty it is reported to
        // TurboAgent and TurboAgentHelp before the IAP call, so it is recorded even if the payment
        // later fails.
        String amount;
            amount=req.amount;
            //请求金额不为空，注册打点
        if (!TextUtils.isEmpty(amount)) {
            // parseDouble throws NumberFormatException on non-numeric text such as "abc", and that
            // exception leaves this method before any IAP call.
            TurboAgent.onPay(Double.parseDouble(amount));
            TurboAgentHelp.pushSever(3,amount);
        }


        // creating an Iap client.
        IapClient mClient = Iap.getIapClient(activity);
        Task<GetBuyIntentResult> task2 = mClient.getBuyIntentWithPrice(req);
        // create the callback to process the result returned by Iap.
        task2.addOnSuccessListener(new OnSuccessListener<GetBuyIntentResult>() {
            @Override
            public void onSuccess(GetBuyIntentResult result) {
                Log.d("ttt","成功");
                String paymentData = result.getPaymentData();
                if (result == null) {
                    return;
                }
                // A missing status or resolution ends the flow silently, with no toast and no log.
                Status status = result.getStatus();
                if (status == null) {
                    return;
                }
                if (status.getResolution() == null) {
                    return;
                }
                // Verification is tried only when both payment data and signature are present; if
                // either is empty, nothing more happens.
                if (!TextUtils.isEmpty(result.getPaymentSignature()) && !TextUtils.isEmpty(result.getPaymentData())) {
                    // The payment data is checked against its signature with the public key; only
                    // on a match is the page opened with request code 4001, otherwise a toast
                    // reports the failure.
                    boolean success = CipherUtil.doCheck(result.getPaymentData(), result.getPaymentSignature(), Key.getPublicKey());
                    if (success == true) {
                        startResolutionForResult(activity, status, 4001);
                    } else {
                        Toast.makeText(activity ,"签名验证失败",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                //支付失败
                Log.d("ttt","错误"+e.getMessage().toString());

                // For return codes -1, 60050 and 60055 the exception's own status is launched with
                // request code 4005 so the user can act on it; other codes are only logged.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    int returnCode = apiException.getStatusCode();
                    Log.d("TTT","错误码"+returnCode);
                    if (-1 == returnCode || 60050 == returnCode || 60055 == returnCode) {
                        Status status = apiException.getStatus();
                        startResolutionForResult(activity, status, 4005);
                    }
                } else {
                    // other external errors
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * A null status or one without a resolution is only logged, and SendIntentException is caught
     * and logged, so callers are never told that the page failed to open.
     */
    private static void startResolutionForResult(Activity activity, Status status, int code){
        if (status == null) {
            Log.e(TAG, "status is null");
            return;
        }
        if(status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, code);
            } catch(IntentSender.SendIntentException exp) {
                Log.e(TAG, exp.getMessage());
            }
        } else {
            Log.e(TAG, "intent is null");
        }
    }


    /**
     * 创建request
     *
     */
    public static GetBuyIntentWithPriceReq createGetBuyIntentWithPriceReq(
            String productId, String productName , int priceType, String amount, String payLoad) {
        // Currency CNY, country CN, sdkChannel "1" and serviceCatalog "X9" are fixed; only ID,
        // name, price type, amount and payload vary per call.
        GetBuyIntentWithPriceReq req = new GetBuyIntentWithPriceReq();
        req.productId = productId;
        req.priceType = priceType;
        req.currency = "CNY";
        req.developerPayload = payLoad;
        req.sdkChannel = "1";
        req.productName = productName;
        // Concatenating with "" makes a null amount the text "null", so req.amount is never null.
        req.amount = amount+"";
        req.serviceCatalog="X9";

        req.country="CN";
        return req;
    }


    /**
     * 消耗请求
     */
    public static void consumePurchase(final Context context, String inAppPurchaseData, String inAppPurchaseDataSignature) {
        MLog.i(TAG, "call consumePurchase");
        // creating an Iap client.
        final IapClient mClient = Iap.getIapClient(context);
        // verify the purchase data signature.
        boolean success = CipherUtil.doCheck(inAppPurchaseData, inAppPurchaseDataSignature, Key.getPublicKey());
        if (success == true) {
            MLog.i(TAG , "verify success");

        // The consume request carries only the purchaseToken taken from the purchase data.
        Task<ConsumePurchaseResult> task2 = mClient.consumePurchase(createConsumePurchaseReq(inAppPurchaseData));
        task2.addOnSuccessListener(new OnSuccessListener<ConsumePurchaseResult>() {
            @Override
            public void onSuccess(ConsumePurchaseResult result) {
                // Consume success.
                MLog.i(TAG, "consumePurchase success");
                // The consumed data is parsed as JSON to report the paid price for analytics.
                String consumePurchaseData =result.getConsumePurchaseData();
                try {
                    JSONObject jb=new JSONObject(consumePurchaseData);
                    // The price field is divided by 100, so 600 becomes 6.0 before it is sent to
                    // TurboAgent and pushSever with code 4; a missing field gives NaN through
                    // optDouble.
                    double price=jb.optDouble("price")/100;
                    TurboAgent.onOrderPayed(price);
                    TurboAgentHelp.pushSever(4, price+"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The message toast always shows; errors that are not IapApiException also show a
                // second, generic toast.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    MLog.i(TAG, "consumePurchase fail,returnCode: " + apiException.getStatusCode());
                } else {
                    // Other external errors
                    Log.e(TAG, e.getMessage());
                    Toast.makeText(context ,"失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
        }


    }
    /**
     * 创建request
     *
     */
    public static ConsumePurchaseReq createConsumePurchaseReq(String inAppPurchaseData){
        ConsumePurchaseReq mReq = new ConsumePurchaseReq();
        JSONObject obj = null;
        // If the data cannot be parsed, the exception is swallowed and the request still goes out
        // with this initial token.
        String purchaseToken = "";
        try {
            obj = new JSONObject(inAppPurchaseData);
            purchaseToken = obj.optString("purchaseToken");
        } catch (JSONException e) {

        }
        mReq.purchaseToken = purchaseToken;
        return mReq;
    }

    /**
     * 查询已购商品
     */
    public static void getPurchaseHistory(final Context  context) {
        MLog.i(TAG, "call getPurchaseHistory");
        // creating an Iap client.
        IapClient mClient = Iap.getIapClient(context);
        // History is always queried with price type 1, whatever the caller needs.
        Task<GetPurchasesResult> task = mClient.getPurchaseHistory(createGetPurchaseReq(1));
        task.addOnSuccessListener(new OnSuccessListener<GetPurchasesResult>() {
            @Override
            public void onSuccess(GetPurchasesResult result) {
                Toast.makeText(context, "getPurchaseHistory, success", Toast.LENGTH_SHORT).show();
                MLog.i(TAG, "getPurchaseHistory, success");
                // The list is only logged, never returned or stored, so this method is for
                // inspection only.
                ArrayList<String> arrayList = result.getInAppPurchaseDataList();
                MLog.d("ttt","返回的已购详情"+arrayList.toString()+"大小"+arrayList.size());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    MLog.i(TAG, "getPurchaseHistory, returnCode: " + apiException.getStatusCode());
                } else {
                    // other external errors
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 创建request
     */
    public static GetPurchaseReq createGetPurchaseReq(int priceType){
        // Only the price type is set; this helper also builds the requests for getPurchase and
        // getWalletPurches.
        GetPurchaseReq mReq = new GetPurchaseReq();
        mReq.priceType = priceType;
        return mReq;
    }

    /**
     * 获取已购详情
     */
    public static void getPurchase(final Context context, final int type, final OnHwPaySucessListener onHwPaySucessListener) {
        MLog.i(TAG, "call getPurchase");
        // creating an Iap client.
        IapClient mClient = Iap.getIapClient(context);
        // create the purchase request.getPurchases
        Task<GetPurchasesResult> task = mClient.getPurchases(createGetPurchaseReq(type));
        // create the callback to process the result returned by Iap.
        task.addOnSuccessListener(new OnSuccessListener<GetPurchasesResult>() {
            @Override
            public void onSuccess(GetPurchasesResult result) {
                if (result == null) {
                    MLog.i(TAG, "result is null");
                    return;
                }
                MLog.i(TAG, "getPurchases, success"+"大小"+result.getInAppPurchaseDataList().size());
                // Only type 0 consumes; for any other type the fetched purchases are discarded.
                if (result.getInAppPurchaseDataList()!=null) {
                    if (type==0){
                        // Data and signatures are paired by index, so a signature list shorter
                        // than the data list throws IndexOutOfBoundsException partway through the
                        // loop.
                        List<String> puchasedataList=result.getInAppPurchaseDataList();
                        List<String> siglist=result.getInAppSignature();
                        for (int i = 0; i <puchasedataList.size() ; i++) {
                            //消耗已购
                            consumePurchase(context, puchasedataList.get(i),siglist.get(i));
                            // The listener runs as soon as the consume request has been sent and
                            // the signature verifies, so onSucess can fire before consumption
                            // succeeds, or even if it fails.
                            if (onHwPaySucessListener != null
                                    && CipherUtil.doCheck(puchasedataList.get(i), siglist.get(i), Key.getPublicKey())) {
                                onHwPaySucessListener.onSucess(puchasedataList.get(i));
                            }
                        }

                    }
                }


            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures are only logged; the listener is not told.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    MLog.i(TAG, "getPurchase, returnCode: " + apiException.getStatusCode());
                } else {
                    Log.e(TAG, e.getMessage());
                    // other external errors
                }
            }
        });
    }

    /**
     * 获取已购详情
     */
    public static void getWalletPurches(final Context context, final int type, final OnWalletHwPaySucessListener onHwPaySucessListener) {
        // Runs the same query as getPurchase but passes the raw result to the listener for any
        // type, without verifying or consuming anything.
        MLog.i(TAG, "call getPurchase");
        // creating an Iap client.
        IapClient mClient = Iap.getIapClient(context);
        // create the purchase request.getPurchases
        Task<GetPurchasesResult> task = mClient.getPurchases(createGetPurchaseReq(type));
        // create the callback to process the result returned by Iap.
        task.addOnSuccessListener(new OnSuccessListener<GetPurchasesResult>() {
            @Override
            public void onSuccess(GetPurchasesResult result) {
                if (result == null) {
                    MLog.i(TAG, "result is null");
                    return;
                }


                // With a null listener the fetched result is dropped.
                if (onHwPaySucessListener != null) {
                    onHwPaySucessListener.onResult(result);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // As in getPurchase, failures reach only the log, never the listener.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    MLog.i(TAG, "getPurchase, returnCode: " + apiException.getStatusCode());
                } else {
                    Log.e(TAG, e.getMessage());
                    // other external errors
                }
            }
        });
    }
}
