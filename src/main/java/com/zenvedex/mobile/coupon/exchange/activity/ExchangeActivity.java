/*
 * Lets a logged-in user redeem a code or a command phrase through the presenter. The watcher
 * regroups digit-only input as it is typed. exchange strips the spaces, chooses loadDate or
 * commandExchange, and keeps the submit button disabled until exchangeFinish is called. The
 * presenter answers through showTips, exchangeSuccess and exchangeFinish. Both the history link
 * and submit send a user who is not logged in to the login screen first.
 */
package com.zenvedex.mobile.coupon.exchange.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.activity.widget.AppUtils;
import com.zenvedex.mobile.coupon.exchange.activity.widget.MatcheUtils;
import com.zenvedex.mobile.coupon.exchange.contract.ExchangeContract;
import com.zenvedex.mobile.coupon.exchange.presenter.ExchangePresenter;

/**
 * One input for both a redeem code and a command phrase. A code is 16 digits, shown in groups of
 * four while typed, and goes to loadDate without spaces; any other text is a command phrase.
 */
public class ExchangeActivity extends BaseActivity<ExchangeContract.Presenter> implements ExchangeContract.View, View.OnClickListener {

    private EditText mInput;
    private TextView mSubmit;
    /**
     * The single tips dialog: showTips dismisses the old one before making another, and onDestroy
     * dismisses it so it does not outlive the window.
     */
    private AlertDialog tipsDialog;

    @Override
    public void initPresent() {
        mPresenter = new ExchangePresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.coupon_activity_exchange;
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.common_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_name)).setText("兑换");
        TextView history = findViewById(R.id.right_title);
        history.setText("兑换记录");
        history.setVisibility(View.VISIBLE);
        history.setOnClickListener(this);
        mInput = findViewById(R.id.exchange_input);
        mSubmit = findViewById(R.id.exchange_submit);
        mSubmit.setOnClickListener(this);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only digits are grouped; a command phrase is left as typed. Setting the same
                // text again would loop, so the grouped text is written only when it differs.
                String text = s.toString();
                String digits = text.replace(" ", "");
                // Text with letters or other signs is left alone, and so is empty text, because an
                // empty string does not match \d+; this lets the user clear the field.
                if (!digits.matches("\\d+")) return;
                String grouped = AppUtils.addSpaceByCredit(digits);
                if (!grouped.equals(text)) {
                    mInput.setText(grouped);
                    // Puts the cursor after the last digit, including when the edit was made in
                    // the middle of the text.
                    mInput.setSelection(grouped.length());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_back) {
            finish();
        } else if (id == R.id.right_title) {
            // Viewing the history needs a login; without one the user goes to the login screen and
            // the list is not opened.
            if (!isLogin()) {
                intentLoginActivity();
                return;
            }
            startActivity(new Intent(this, ExchangeListActivity.class));
        } else if (id == R.id.exchange_submit) {
            exchange();
        }
    }

    private void exchange() {
        if (!isLogin()) {
            intentLoginActivity();
            return;
        }
        // trim removes only outer spaces; the grouping spaces inside are removed a few lines
        // below, before the code check.
        String text = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            toast("请输入兑换码或兑换口令");
            return;
        }
        String digits = text.replace(" ", "");
        // The button stays off until exchangeFinish, so one tap sends one request.
        mSubmit.setEnabled(false);
        // Example: "1234 5678 9012 3456" becomes "1234567890123456" for the code check. Text that
        // is not a code is sent as its bare digits when it is all digits, and otherwise as the
        // trimmed text with its spaces kept.
        if (MatcheUtils.isCreditNumber(digits)) {
            mPresenter.loadDate(digits);
        } else {
            mPresenter.commandExchange(digits.matches("\\d+") ? digits : text);
        }
    }

    @Override
    public void showTips(String string) {
        // No dialog is shown once the activity is finishing, since its window is going away.
        if (isFinishing()) return;
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        // A null or empty message is shown as the generic failure text.
        tipsDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(TextUtils.isEmpty(string) ? "兑换失败" : string)
                .setPositiveButton("确定", null)
                .create();
        tipsDialog.show();
    }

    @Override
    public void exchangeSuccess() {
        toast("兑换成功");
        // Clearing the input runs the watcher with empty text, which it leaves unchanged.
        mInput.setText("");
    }

    @Override
    public void exchangeFinish() {
        // Re-enables the button that exchange disabled; until this is called, the button cannot
        // send another request.
        mSubmit.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        super.onDestroy();
    }
}
