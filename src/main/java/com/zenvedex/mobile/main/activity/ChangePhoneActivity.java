/*
 * Starts the phone-change flow for the number in the "phone" extra. On creation it asks
 * ChangePhonePresenter to send a code to that number and starts a 60-second countdown on the
 * resend label. Once a code is typed, the bind button opens BindPhoneActivity with the old number
 * and the trimmed code as oldphone and oldcode, and that screen forwards both with its own bind
 * request.
 */
package com.zenvedex.mobile.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvedex.login.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.main.contract.ChangePhoneContract;
import com.zenvedex.mobile.main.presenter.ChangePhonePresenter;

public class ChangePhoneActivity extends BaseActivity<ChangePhonePresenter> implements ChangePhoneContract.View, TextWatcher {

    private String phone;
    private EditText mInputCode;
    private TextView toBind;
    /**
     * Owned by this screen and cancelled in onDestroy, so its callbacks stop touching views after
     * the screen closes.
     */
    private CountDownTimer timer;
    private TextView mTvCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initEventAndData() {
        phone = getIntent().getStringExtra("phone");
        findViewById(R.id.common_back).setOnClickListener(v1 -> {
            finish();
        });
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.common_name)).setText("更换手机号");
        ((TextView) findViewById(R.id.title)).setText("验证码已发送至 +86 " + phone);
        mInputCode = findViewById(R.id.verCode);
        mInputCode.addTextChangedListener(this);
        toBind = findViewById(R.id.toBind);
        toBind.setOnClickListener(v2 -> {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("oldphone", phone);
            // Trimmed so surrounding spaces in the code are not passed on.
            intent.putExtra("oldcode", mInputCode.getText().toString().trim());
            startActivity(intent);
        });
        // Stays disabled until onTextChanged sees a non-empty code.
        toBind.setEnabled(false);
        // The code is requested as soon as the screen opens, before the user taps anything.
        mPresenter.getCode(phone);
        mTvCode = findViewById(R.id.code);
        // Runs 60000 ms in total with a tick every 1000 ms; each tick shows the whole seconds
        // left, e.g. 42500 ms shows 42, and onFinish resets the label.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvCode.setText("重新发送 (" + millisUntilFinished / 1000 + ")");
                mTvCode.setTextColor(Color.parseColor("#999999"));
            }

            @Override
            public void onFinish() {
                mTvCode.setText("重新发送");
                mTvCode.setTextColor(Color.parseColor("#FF1FAF88"));
            }
        }.start();

    }

    @Override
    public void initPresent() {
        mPresenter = new ChangePhonePresenter();
    }

    @Override
    public void bindSucess() {

    }

    @Override
    public void getCodeSucess() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the code field is watched; any non-empty text enables the button.
        if (!TextUtils.isEmpty(mInputCode.getText())) {
            toBind.setBackgroundResource(R.drawable.res_login_code_down_bg);
            toBind.setEnabled(true);
            toBind.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            toBind.setBackgroundResource(R.drawable.res_bind_phone_bt_bg);
            toBind.setTextColor(Color.parseColor("#CCCCCC"));
            toBind.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled before being nulled so no pending tick runs against the destroyed views.
        timer.cancel();
        timer = null;
    }
}
