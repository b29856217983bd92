/*
 * Takes the phone verification code and hands it to the presenter to log in. Opening the screen
 * starts the shared singleton countdown with this activity as its listener. onTick shows the
 * remaining seconds on the resend label, and onFinish resets its text and colour. Entering a
 * complete code calls submit, a successful login returns RESULT_OK and closes the screen, and
 * errors are toasted. onDestroy detaches the listener from the singleton so it no longer calls
 * into a closed screen.
 */
package com.zenvedex.mobile.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.login.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.main.component.CountDownManager;
import com.zenvedex.mobile.main.contract.SendCodeContract;
import com.zenvedex.mobile.main.presenter.SendCodePresenter;
import com.zenvedex.mobile.view.VerificationCodeInput;

public class SendCodeActivity extends BaseActivity<SendCodePresenter> implements CountDownManager.TimeListener, VerificationCodeInput.Listener, SendCodeContract.View
{

    private TextView mSendAgain;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.activity_send_code;
    }

    @Override
    protected void initEventAndData()
    {
        // The number comes from the intent; the same value is used to resend the code, to submit
        // it and in the message line.
        phone = getIntent().getStringExtra("phone");
        CountDownManager.getInstance().setTimerListener(this).startTimer();
        findViewById(R.id.common_back).setOnClickListener(view -> {
            finish();
        });
        mSendAgain = findViewById(R.id.login_send_again);
        mSendAgain.setOnClickListener(view -> {
            // Once the countdown has ended, a new code is asked for and the same countdown starts
            // again. The listener set above stays attached.
            if (!CountDownManager.getInstance().isTiming()) {
                mPresenter.sendCode(phone);
            }
            CountDownManager.getInstance().startTimer();
        });
        TextView mSendCodeMsg = findViewById(R.id.login_send_code_msg);
        mSendCodeMsg.setText("验证码已发送至 +86 " + phone);
        VerificationCodeInput bt_input_code = findViewById(R.id.login_input_code);
        bt_input_code.setOnCompleteListener(this);
    }

    @Override
    protected void initImmersionBar()
    {
        //特殊处理statusBarDarkFont
        ImmersionBar.with(this).titleBar(R.id.commom_title).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected boolean needShowMiniView()
    {
        return false;
    }

    @Override
    public void initPresent()
    {
        mPresenter = new SendCodePresenter();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Integer division drops the fraction, so 59,400 ms left shows as "重新发送 (59)".
        mSendAgain.setText("重新发送 (" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void onFinish()
    {
        mSendAgain.setText("重新发送");
        mSendAgain.setTextColor(Color.parseColor("#FF1FAF88"));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The countdown manager is a singleton that outlives this activity, so clearing its
        // listener here stops ticks from reaching a destroyed screen.
        CountDownManager.getInstance().clearListener();
    }

    @Override
    public void onComplete(String content)
    {
        // Called once the code input reports that it is complete; the content and the phone number
        // are passed to the presenter to check.
        mPresenter.submit(phone,content);
    }

    @Override
    public void showErrorView(Throwable e)
    {
        super.showErrorView(e);
        // A refused code (ApiException with the server's message) is told to the user.
        toast(e == null ? "网络错误" : e.getMessage());
    }

    @Override
    public void LoginSuccess()
    {
        // RESULT_OK tells the screen that started this one that the login succeeded.
        setResult(RESULT_OK);
        finish();
    }
}
