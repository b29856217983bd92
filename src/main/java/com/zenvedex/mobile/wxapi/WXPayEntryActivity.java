/*
 * Receives the WeChat Pay result for the app. onCreate builds the IWXAPI and passes the launching
 * intent to handleIntent, which calls back onReq or onResp with this activity as the handler;
 * onNewIntent does the same for later intents sent to the same instance. onResp shows a toast
 * chosen by the error code, and on success also records the paid amount in the shared Contacts
 * fields and the analytics calls. Every branch of onResp ends with finish(), and the layout's back
 * button also closes the screen.
 */
package com.zenvedex.mobile.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.britenor.library.core.app.Contacts;

import com.kwai.monitor.log.TurboAgent;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.helper.TurboAgentHelp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.statistics.common.MLog;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler,View.OnClickListener{

    /**
     * Created in onCreate and reused by onNewIntent, which the platform only calls on an instance
     * that has already run onCreate.
     */
    private IWXAPI api;

    @Override
    protected int getLayout() {
        return R.layout.layout_wx_pay;
    }

    @Override
    protected void initEventAndData() {

        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.common_name);
        tvTitle.setText("支付结果");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
        }
    }

    @Override
    public void initPresent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");

        // Hands the launching intent to the SDK, which calls onReq or onResp on this handler when
        // the intent carries a WeChat message.
        api.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent() afterwards returns this newer one rather
        // than the one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses get a result toast; any other response type falls to the last
        // branch and just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 is the SDK's success code and -2 below is its user-cancel code; every
            // other value is treated as a failure.
            if (resp.errCode == 0) {
                toast("支付成功");
                Contacts.success = true;
                // Reports the amount held in the static Contacts.WXPrice to TurboAgent and,
                // converted to a string with code 4, through TurboAgentHelp.pushSever.
                TurboAgent.onOrderPayed(Contacts.WXPrice);
                TurboAgentHelp.pushSever(4, Contacts.WXPrice+"");
                finish();
            } else if (resp.errCode == -2) {
                toast("支付取消");
                finish();
            } else {
                toast("支付失败");
                // Logs the raw error code, which the toast does not show.
                MLog.d("ttt", "获取的resp" + resp.errCode);
                finish();
            }
        } else {
            finish();
        }
    }
}
