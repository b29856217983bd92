/*
 * Shows the bound phone number masked and offers a button that opens ChangePhoneActivity,
 * forwarding the unmasked number in its "phone" extra.
 */
package com.zenvedex.mobile.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvedex.login.R;
import com.zenvedex.mobile.base.BaseActivity;

/**
 * 绑定手机号成功页
 *
 */

public class BindSuccessActivity extends BaseActivity {


    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bind_sucess;
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.common_back).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        TextView name = findViewById(R.id.common_name);
        // The title view is hidden, so the text set on the next line is never shown.
        name.setVisibility(View.GONE);
        name.setText("绑定手机号");
        phone = getIntent().getStringExtra("phone");
        ((TextView)findViewById(R.id.havaBindPhone)).setText(phone.substring(0,3)+"****"+phone.substring(7,11));
        findViewById(R.id.changePhone).setOnClickListener(v -> {
            Intent intent = new Intent(this,ChangePhoneActivity.class);
            intent.putExtra("phone",phone);
            startActivity(intent);
        });
    }

    @Override
    public void initPresent() {

    }
}
