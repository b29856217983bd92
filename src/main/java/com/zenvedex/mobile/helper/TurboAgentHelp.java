/*
 * Reports app lifecycle and payment events to the server. pushSever posts a JSON body with a
 * device id, the event code and a price through ShareApiService and does not act on the reply.
 * getImei reads a device id from TelephonyManager and returns an empty string if that lookup
 * throws.
 */
package com.zenvedex.mobile.helper;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.britenor.library.core.app.Contacts;

import com.zenvedex.mobile.api.ShareApiService;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.model.NoDateBean;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class TurboAgentHelp {
    public static final int APP_ACTIVITY = 1;//激活
    public static final int APP_REGISTER = 2;//注册
    public static final int APP_PAY = 3; //点击支付
    public static final int APP_PAYED = 4;//支付成功
    /**
     * type should be one of the four codes above, and price is sent as given. (APP_PAYED, "9.9")
     * sends eventType 4 with price "9.9".
     */
    public static void pushSever(int type,String price){

        JSONObject jsonObject = new JSONObject();
        try {
            // TextUtils.isEmpty is true for null or "", so Contacts.IMEI is sent only when
            // Contacts.OAID is missing. Only one of the two ids goes under "deviceId".
            if(TextUtils.isEmpty(Contacts.OAID)){
                jsonObject.put("deviceId", Contacts.IMEI);
            }else {
                jsonObject.put("deviceId", Contacts.OAID);
            }
            jsonObject.put("eventType", type);
            jsonObject.put("price", price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Both consumers are empty, so success and failure are both ignored. The error consumer is
        // still needed: without it, RxJava would pass a failure to its global error handler.
        RetrofitHelper.getInstance().getServer(ShareApiService.class)
                .pushTurboAgent(body)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseResult<NoDateBean>>() {
                    @Override
                    public void accept(BaseResult<NoDateBean> noDateBeanBaseResult) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public static String getImei(Context context) {
        String imei = "";
        try {
            // Any exception, such as a SecurityException when the permission is missing, is caught
            // and leaves the initial empty string as the result.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }
}
