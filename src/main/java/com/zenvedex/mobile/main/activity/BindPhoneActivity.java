/*
 * Collects a new phone number and SMS code and binds them through BindPhonePresenter. The oldphone
 * and oldcode extras, when present, are forwarded with them to the presenter. The send-code button
 * starts the shared CountDownManager timer, whose onTick and onFinish callbacks drive the button
 * label, and the bind button stays disabled until both fields hold text. On bindSucess the stored
 * user record is rewritten with a masked mobile and an RxBus event is posted; when the force flag
 * is set, the record from the "local" extra and the token are saved first, and onDestroy clears
 * Contacts.APPTOKEN if no original mobile ended up stored.
 */
package com.zenvedex.mobile.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.britenor.library.core.app.Contacts;

import com.google.gson.Gson;
import com.kwai.monitor.log.TurboAgent;
import com.zenvedex.login.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.helper.TurboAgentHelp;
import com.zenvedex.mobile.main.component.CountDownManager;
import com.zenvedex.mobile.main.contract.BindPhoneContract;
import com.zenvedex.mobile.main.presenter.BindPhonePresenter;
import com.zenvedex.mobile.model.LoginOutBean;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.rx.RxBus;

/**
 * 绑定手机号
 */

public class BindPhoneActivity extends BaseActivity<BindPhonePresenter> implements View.OnClickListener, TextWatcher, BindPhoneContract.View, CountDownManager.TimeListener {


    private EditText mPhone, mVerCode;
    private TextView mTvCode;
    private TextView mToBind;
    /**
     * Null unless the caller supplied them; ChangePhoneActivity does, and they are passed
     * unchanged to registerEvent.
     */
    private String oldPhone;
    private String oldCode;
    /**
     * When true, bindSucess first saves the SubmitBean passed as the "local" extra, and onDestroy
     * may drop the app token.
     */
    private boolean isForce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        oldPhone = intent.getStringExtra("oldphone");
        oldCode = intent.getStringExtra("oldcode");
        isForce = intent.getBooleanExtra("force", false);

        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.common_name)).setText("绑定手机号");
        mPhone = findViewById(R.id.phone);
        mPhone.addTextChangedListener(this);
        mVerCode = findViewById(R.id.verCode);
        mVerCode.addTextChangedListener(this);
        mTvCode = findViewById(R.id.code);
        mTvCode.setOnClickListener(this);
        mToBind = findViewById(R.id.toBind);
        // Starts disabled; onTextChanged enables it once both fields hold text.
        mToBind.setEnabled(false);
        mToBind.setOnClickListener(this);
        // CountDownManager is a singleton, so this screen takes over its listener; onDestroy
        // clears it again.
        CountDownManager.getInstance().setTimerListener(this);
    }

    @Override
    public void initPresent() {
        mPresenter = new BindPhonePresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back) {
            finish();
        } else if (id == R.id.toBind) {
            String phone = mPhone.getText().toString();
            // Rejects input shorter than 11 characters or not starting with "1"; longer input
            // passes this check.
            if (TextUtils.isEmpty(phone) || phone.length() < 11 || !phone.startsWith("1")) {
                toast("请输入正确的手机号码");
                return;
            }
            mPresenter.registerEvent(mPhone.getText().toString(), mVerCode.getText().toString(), oldPhone, oldCode);
        } else if (id == R.id.code) {
            // A tap while the countdown is still running is ignored, so the code is not requested
            // again.
            if (CountDownManager.getInstance().isTiming()) {
                return;
            }
            String phone = mPhone.getText().toString();
            if (TextUtils.isEmpty(phone) || phone.length() < 11 || !phone.startsWith("1")) {
                toast("请输入正确的手机号码");
                return;
            }
            mPresenter.getCode(mPhone.getText().toString());
            // The timer starts as soon as the request is sent, without waiting for getCodeSucess.
            CountDownManager.getInstance().startTimer();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This watcher is registered on both fields, so a change in either one re-evaluates the
        // button from both.
        if (TextUtils.isEmpty(mPhone.getText()) || TextUtils.isEmpty(mVerCode.getText())) {
            mToBind.setEnabled(false);
            mToBind.setBackgroundResource(R.drawable.res_bind_phone_bt_bg);
            mToBind.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            mToBind.setEnabled(true);
            mToBind.setBackgroundResource(R.drawable.res_login_code_down_bg);
            mToBind.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void bindSucess(UserInfo userInfo) {
        if (isForce) {
            // Expects a SubmitBean under "local" whenever force is true; it becomes the stored
            // user record and is broadcast on RxBus.
            SubmitBean ss = (SubmitBean) getIntent().getSerializableExtra("local");
            ss.setUserInfo(userInfo);
            // The token is persisted only on this force path; onDestroy nulls the in-memory token
            // if binding did not finish.
            DataManager.getInstance().encodeString("APP_TOKEN", Contacts.APPTOKEN);
            DataManager.getInstance().setUserInfo(ss);
            RxBus.getDefault().post(ss);
        }
        //存入SP
        SubmitBean newUserInfo = new Gson().fromJson(DataManager.getInstance().decodeString("USER_INFO"), SubmitBean.class);
        UserInfo info = newUserInfo.getUserInfo();
        String nick = info.getNickname();
        String phone = mPhone.getText().toString();
        if (TextUtils.isEmpty(nick)) {
            // Masks the middle four digits, so "13812345678" becomes "138****5678"; substring(7,
            // 11) needs at least 11 characters, which the onClick length check ensures.
            info.setNickname(phone.substring(0, 3) + "****" + phone.substring(7, 11));
        }
        info.setMobile(phone.substring(0, 3) + "****" + phone.substring(7, 11));
        // The unmasked number is kept as originMobile; onDestroy checks this field.
        info.setOriginMobile(mPhone.getText().toString());
        DataManager.getInstance().setUserInfo(newUserInfo);
        LoginOutBean bean = new LoginOutBean();
        // A LoginOutBean with change set to true tells RxBus subscribers that the user info
        // changed.
        bean.setChange(true);
        RxBus.getDefault().post(bean);
        // Outside force mode, the person-info screen opens after binding.
        if (!isForce) {
            JumpHelper.openPersonInfoActivity();
        }
        TurboAgent.onRegister();
        TurboAgentHelp.pushSever(2, "");
        finish();
    }

    @Override
    public void getCodeSucess() {

    }

    @Override
    public void onTick(long time) {
        // time is in milliseconds, so 45000 shows "重新发送 (45)".
        mTvCode.setText("重新发送 (" + time / 1000 + ")");
        mTvCode.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    public void onFinish() {
        mTvCode.setText("重新发送");
        mTvCode.setTextColor(Color.parseColor("#FF1FAF88"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the singleton timer so its callbacks stop reaching a
        // destroyed screen.
        CountDownManager.getInstance().clearListener();
        SubmitBean userInfo = DataManager.getInstance().getUserInfo();
        // With force set, leaving without a stored original mobile means binding never completed,
        // so the in-memory token is discarded.
        if (isForce && (userInfo == null || userInfo.getUserInfo() == null || TextUtils.isEmpty(userInfo.getUserInfo().getOriginMobile()))) {
            Contacts.APPTOKEN = null;
        }
    }

    /**
     * Replaces the user part of the stored record with the given info and saves it; needs a record
     * to exist already.
     */
    public void savaInfoToLocal(UserInfo userInfo) {
        SubmitBean ss = DataManager.getInstance().getUserInfo();
        ss.setUserInfo(userInfo);
        DataManager.getInstance().setUserInfo(ss);
    }
}
