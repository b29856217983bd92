/*
 * This is a login screen that offers a phone-code login, QQ, Weibo and WeChat login through the
 * Umeng share SDK and, on Huawei devices only, Huawei ID sign-in. The send-code button and all
 * four third-party buttons stay blocked until the agreement checkbox is ticked. Each third-party
 * route ends in sbumitThredLogin, which passes platform, id, name, avatar and gender to
 * LoginPresenter. The presenter answers through the LoginContract.View callbacks intentGetCode,
 * LoginSuccess and bindPhone. The typed number is saved on pause and restored on resume under the
 * SAVA_PHONE key. onActivityResult routes returning results to the share SDK, the code screen and
 * the Huawei authorization screen.
 */
package com.zenvedex.mobile.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.core.utils.SystemUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.lib_views.progress.KProgressHUD;
import com.zenvedex.mobile.main.contract.LoginContract;
import com.zenvedex.mobile.main.presenter.LoginPresenter;
import com.zenvedex.mobile.model.SubmitBean;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;


public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, TextWatcher, LoginContract.View {


    private EditText mInPutPhone;
    private TextView mSendCode;
    private ImageView mDeletePhone;
    private View mLittleBee;
    private UMShareAPI umShareAPI;
    /**
     * Request code for SendCodeActivity; a RESULT_OK returned under it makes onActivityResult
     * close this screen as well.
     */
    public static final int SENDCODE = 101;
    private KProgressHUD hud;
    private CheckBox mCbAgree;
    private RelativeLayout mHw;

    /**
     * Built only in connectHW, which returns early on non-Huawei devices, so it stays null there.
     */
    private HuaweiApiClient client;
    /**
     * Request code for the Huawei authorization screen that hwLoginResult launches when the
     * sign-in status is 2002.
     */
    private static final int REQUEST_SIGN_IN_AUTH = 1001;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return com.zenvedex.login.R.layout.activity_login;
    }

    @Override
    protected void initEventAndData() {
        findViewById(com.zenvedex.login.R.id.common_back).setOnClickListener(this);
        mSendCode = findViewById(com.zenvedex.login.R.id.login_send_code);
        mCbAgree = findViewById(com.zenvedex.login.R.id.cb_agree);
        mSendCode.setOnClickListener(this);
        // Starts disabled; only onTextChanged enables it, once the field holds exactly 11
        // characters.
        mSendCode.setEnabled(false);
        mDeletePhone = findViewById(com.zenvedex.login.R.id.login_delete_phone);
        mDeletePhone.setOnClickListener(this);
        mInPutPhone = findViewById(com.zenvedex.login.R.id.input_phone);
        mInPutPhone.addTextChangedListener(this);
        mLittleBee = findViewById(com.zenvedex.login.R.id.little_bee);
        // Hides the mascot view while the phone field has focus and shows it again when focus
        // leaves.
        mInPutPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLittleBee.setVisibility(View.INVISIBLE);
                } else {
                    mLittleBee.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(com.zenvedex.login.R.id.qq).setOnClickListener(this);
        findViewById(com.zenvedex.login.R.id.sina).setOnClickListener(this);
        findViewById(com.zenvedex.login.R.id.wechat).setOnClickListener(this);
        findViewById(com.zenvedex.login.R.id.server).setOnClickListener(this);
        mHw = findViewById(com.zenvedex.login.R.id.huawei);
        mHw.setOnClickListener(this);
        findViewById(com.zenvedex.login.R.id.privacy).setOnClickListener(this);
        findViewById(com.zenvedex.login.R.id.other).setOnClickListener(this);

        umShareAPI = UMShareAPI.get(this);
        // A single indeterminate HUD reused by the three social-login buttons; every authListener
        // outcome except an early return after a destroyed or finishing activity dismisses it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("登录中");

        connectHW();
    }

    /**
     * Reveals the Huawei button and starts an asynchronous connection requesting the base ID,
     * country and wallet-query scopes. The connection callbacks only log, so signIn and signOut
     * check isConnected themselves before using the client.
     */
    public void connectHW() {
        if (!SystemUtil.isHW()) return;
        mHw.setVisibility(View.VISIBLE);
        HuaweiIdSignInOptions mHuaweiIdSignInOptions = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN)
                .build();
        client = new HuaweiApiClient.Builder(this).addApi(HuaweiId.SIGN_IN_API, mHuaweiIdSignInOptions)
                .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE).addScope(new Scope("https://www.huawei.com/auth/account/country"))
                .addScope(HuaweiPay.SCOPE_IAP_QUERY_WALLETINFO)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        MLog.d("ttt", "连接成功");
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        // Method is called when the connection is suspended
                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        MLog.d("ttt", "连接失败");
                    }
                }).build();
        client.connect(this);
    }

    @Override
    public void initPresent() {
        mPresenter = new LoginPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the number that onPause saved; it runs on every resume, so it replaces whatever
        // the field held, including after coming back from another screen.
        String s = DataManager.getInstance().decodeString("SAVA_PHONE");
        mInPutPhone.setText(s);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists the current field text, even if empty, so the next onResume shows it again.
        DataManager.getInstance().encodeString("SAVA_PHONE", mInPutPhone.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The send-code branch matches the view object itself, while every other branch matches by
        // id.
        if (v.getId() == com.zenvedex.login.R.id.common_back) {
            finish();
        } else if (v == mSendCode) {
            sendCode();
        } else if (v.getId() == com.zenvedex.login.R.id.login_delete_phone) {
            mInPutPhone.setText("");
        } else if (v.getId() == com.zenvedex.login.R.id.qq) {
            // Same agreement gate as sendCode and the other third-party buttons: without the
            // checkbox a toast is shown and nothing else happens.
            if (!mCbAgree.isChecked()) {
                toast("请点击同意服务条款和隐私政策");
                return;
            }
            hud.show();
            // getPlatformInfo runs the platform's authorization and profile fetch; the outcome
            // arrives asynchronously in authListener.
            umShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
        } else if (v.getId() == com.zenvedex.login.R.id.sina) {
            if (!mCbAgree.isChecked()) {
                toast("请点击同意服务条款和隐私政策");
                return;
            }
            hud.show();
            umShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
        } else if (v.getId() == com.zenvedex.login.R.id.wechat) {
            if (!mCbAgree.isChecked()) {
                toast("请点击同意服务条款和隐私政策");
                return;
            }
            hud.show();
            umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
        } else if (v.getId() == com.zenvedex.login.R.id.privacy) {
            JumpHelper.openPrivacyOrServerActivity("privacy");
        } else if (v.getId() == com.zenvedex.login.R.id.server) {
            JumpHelper.openPrivacyOrServerActivity("server");
        } else if (v.getId() == com.zenvedex.login.R.id.huawei) {
            if (!mCbAgree.isChecked()) {
                toast("请点击同意服务条款和隐私政策");
                return;
            }
            signIn();
        }
    }

    //第三方回调
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // Submits the profile first; the lifecycle check after it only guards dismissing the HUD,
        // so the submit runs even if the screen is finishing.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Logs only the key names; the full values are logged by getThridUserInfos with the
            // access token skipped.
            MLog.d("ttt", "获取到数据" + data.keySet());
            getThridUserInfos(platform, data);
            if (LoginActivity.this == null || LoginActivity.this.isDestroyed() || LoginActivity.this.isFinishing()) {
                return;
            }
            hud.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Dismisses the HUD and toasts the SDK's error message.
            hud.dismiss();
            toast(t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hud.dismiss();
        }
    };


    /**
     * Maps the SDK's profile map onto the submit call: iconurl becomes the avatar, screen_name the
     * name, uid the id and gender is passed through. The platform string is qq for QQ, weibo for
     * SINA, and weixin for anything else, which from onClick can only be WEIXIN.
     */
    protected void getThridUserInfos(SHARE_MEDIA type, Map<String, String> data) {
        String text = "";
        for (String key : data.keySet()) {
            // keep the access token out of the log
            if ("access_token".equals(key)) {
                continue;
            }
            // Builds a key : value line per entry purely for the debug log below.
            text += key + " : " + data.get(key) + "\n";
        }
        MLog.d("ttt", "onComplete: " + text);

        String avater = data.get("iconurl");
        String nickname = data.get("screen_name");
        String uid = data.get("uid");
        String token = data.get("access_token");
        String gender = data.get("gender");
        String plateform;
        if (type == SHARE_MEDIA.QQ) {
            plateform = "qq";
        } else if (type == SHARE_MEDIA.SINA) {
            plateform = "weibo";
        } else {
            String openid = data.get("openid");
            plateform = "weixin";
        }
        // Missing keys reach the presenter as null, since Map.get returns null for absent entries.
        sbumitThredLogin(plateform, uid, nickname, avater, gender);
        MLog.d("ttt", "获取的avater" + avater + "nickname==" + nickname + "==uid" + uid);
    }


    /**
     * Checks run in order: agreement, a leading 1, then Android's Patterns.PHONE. For example
     * 12345678901 passes both number checks, while 22345678901 stops at the first with the same
     * toast. The two checks read the untrimmed text, but the presenter receives the trimmed
     * number.
     */
    private void sendCode() {
        if (!mCbAgree.isChecked()) {
            toast("请点击同意服务条款和隐私政策");
            return;
        }
        if (!mInPutPhone.getText().toString().startsWith("1")) {
            toast("请输入正确的手机号");
            return;
        }
        if (!Patterns.PHONE.matcher(mInPutPhone.getText().toString()).matches()) {
            toast("请输入正确的手机号");
            return;
        }
        mPresenter.checkPhone(mInPutPhone.getText().toString().trim());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A non-empty field shows the delete icon; an empty one only hides it and leaves the
        // send-code styling as it was.
        if (!TextUtils.isEmpty(s)) {
            mDeletePhone.setVisibility(View.VISIBLE);
            // Length counts characters, not digits, so any 11 characters enable and highlight the
            // button, and any other non-empty length restyles and disables it.
            if (s.length() == 11) {
                mSendCode.setBackgroundResource(com.zenvedex.login.R.drawable.res_login_code_down_bg);
                mSendCode.setTextColor(Color.WHITE);
                mSendCode.setEnabled(true);
            } else {
                mSendCode.setBackgroundResource(com.zenvedex.login.R.drawable.res_login_code_bg);
                mSendCode.setTextColor(getResources().getColor(com.zenvedex.login.R.color.res_color_C3));
                mSendCode.setEnabled(false);
            }
        } else {
            mDeletePhone.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Contract callback that opens SendCodeActivity with the trimmed number in the phone extra,
     * expecting a result under SENDCODE.
     */
    @Override
    public void intentGetCode() {
        Intent intent = new Intent(this, SendCodeActivity.class);
        intent.putExtra("phone", mInPutPhone.getText().toString().trim());
        startActivityForResult(intent, SENDCODE);
    }

    @Override
    protected boolean needShowMiniView() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK first so it can finish social authorization
        // flows that return through this activity.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SENDCODE && resultCode == RESULT_OK) {
            finish();
        }

        // The authorization screen's result is read back into a SignInResult and goes through
        // hwLoginResult, the same handling as a direct sign-in callback; a non-OK result is only
        // logged.
        if (requestCode == REQUEST_SIGN_IN_AUTH) {
            if (resultCode == RESULT_OK) {
                MLog.d("ttt", "User has authorized!");
                SignInResult signInResult = HuaweiId.HuaweiIdApi.getHwIdSignInResultFromIntent(data);
                hwLoginResult(signInResult);
            } else {
                MLog.d("ttt", "User not authorized!");
            }
        }
    }

    @Override
    public void LoginSuccess() {
        finish();
    }

    /**
     * Contract callback for accounts that must bind a phone: it passes the presenter's SubmitBean
     * as local and force=true to BindPhoneActivity, then finishes so back does not return here.
     */
    @Override
    public void bindPhone(SubmitBean localData) {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("local", localData);
        intent.putExtra("force", true);
        startActivity(intent);
        finish();
    }


    @Override
    protected void initImmersionBar() {
        // Treats the common title bar as the status-bar title area and uses dark status-bar icons.
        ImmersionBar.with(this)
                .titleBar(com.zenvedex.login.R.id.commom_title)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void signIn() {
        // Signing in before the asynchronous connection finishes shows a failure toast and retries
        // the connection, so the user has to tap again once it connects.
        if (!client.isConnected()) {
            MLog.d("ttt", "Login failed！Reason: Huaweiapiclient not connected！");
            toast("登录失败");
            client.connect(this);
            return;
        }
        // Sign-in is asynchronous; its result arrives in SignInResultCallback, which hands it to
        // hwLoginResult.
        HuaweiId.HuaweiIdApi.signIn(this, client).setResultCallback(new SignInResultCallback());
    }

    //华为登录回调
    private class SignInResultCallback implements com.huawei.hms.support.api.client.ResultCallback<SignInResult> {
        @Override
        public void onResult(SignInResult result) {
            hwLoginResult(result);
        }

    }

    /**
     * Uses the same connect-or-retry guard as signIn, without a toast.
     */
    private void signOut() {
        if (!client.isConnected()) {
            MLog.i("ttt", "Login Out failed！Reason: Huaweiapiclient not connected！");
            client.connect(this);
            return;
        }
        HuaweiId.HuaweiIdApi.signOut(client).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // Status code 0 is logged as a successful sign-out and any other code as a
                // failure.
                if (status.getStatusCode() == 0) {
                    MLog.d("ttt", "Login Out Successful!");
                } else {
                    MLog.d("ttt", "Login Out Faild!");
                }
            }
        });
    }

    //三方登录后处理登录结果
    public void sbumitThredLogin(String plateform, String uid, String username, String photourl, String sex) {
        // Shared submit path for every third-party login, Huawei included; the presenter's reply
        // arrives through the contract callbacks.
        mPresenter.submit(plateform, uid, username, photourl, sex);
    }

    /**
     * Handles results from both the direct callback and the authorization screen; a null result is
     * only logged.
     */
    public void hwLoginResult(SignInResult result) {
        if (result == null) {
            MLog.d("ttt", "User has authorized获取为null");
            return;
        }
        if (result.isSuccess()) {
            MLog.d("ttt", "Login successful!");
            SignInHuaweiId signInHuaweiId = result.getSignInHuaweiId();
            if (null != signInHuaweiId) {
                MLog.d("ttt", "获取的昵称" + signInHuaweiId.getDisplayName() + "id==" + signInHuaweiId.getId());
                // Submits the open ID, the display name, the photo URL turned into a string (so a
                // null URL becomes the text null) and a fixed gender value; a success without a
                // signed-in ID submits nothing.
                sbumitThredLogin("huaWei", signInHuaweiId.getOpenId(), signInHuaweiId.getDisplayName(), "" + signInHuaweiId.getPhotoUrl(), "男");
            }

        } else if (result.getStatus().getStatusCode() == 2002) {
            // Status 2002 carries an intent for an authorization screen; it is launched under
            // REQUEST_SIGN_IN_AUTH and its answer returns through onActivityResult.
            Intent intent = result.getData();
            if (intent != null) {
                startActivityForResult(intent, REQUEST_SIGN_IN_AUTH);
            }
        } else if (result.getStatus().getStatusCode() == 2005) {
            // Status 2005 is reported as a network error, and any other status as a generic login
            // failure.
            toast("网络错误");
        } else {
            toast("登录失败");
        }
    }

}
