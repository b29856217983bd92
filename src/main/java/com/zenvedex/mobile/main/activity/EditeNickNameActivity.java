/*
 * Lets the user edit a nickname passed in as the "sig" extra and hands the edited text back under
 * the same key with RESULT_OK. The activity watches its own EditText: each change updates a length
 * counter out of 32, and the confirm title turns grey when the trimmed text is empty and the
 * accent colour otherwise. Back closes the screen without setting a result.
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

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;

public class EditeNickNameActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText mEditext;
    private TextView mNumCount;
    private TextView mRight;

    @Override
    protected int getLayout() {
        return R.layout.activity_edite_nick_name;
    }

    @Override
    public void initPresent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        String sig = intent.getStringExtra("sig");
        findViewById(R.id.common_back).setOnClickListener(this);
        TextView mName = (TextView) findViewById(R.id.common_name);
        mName.setText("昵称");
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        mRight = (TextView) findViewById(R.id.right_title);
        mRight.setVisibility(View.VISIBLE);
        mRight.setText("确定");
        mRight.setTextColor(Color.parseColor("#CCCCCC"));
        mRight.setOnClickListener(this);
        mEditext = (EditText) findViewById(R.id.editext);
        mEditext.setText(sig);
        // Puts the cursor after the prefilled text; this line and the counter below read sig
        // directly, so the caller must supply the extra.
        mEditext.setSelection(sig.length());
        mEditext.addTextChangedListener(this);
        mNumCount = (TextView) findViewById(R.id.numCount);
        // Same colour rule as afterTextChanged, applied once here because setText ran before the
        // watcher was added and so triggered no callback.
        if (TextUtils.isEmpty(mEditext.getText().toString().trim())) {
            mRight.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            mRight.setTextColor(Color.parseColor("#1FAF88"));
        }
        mNumCount.setText(sig.length() + "/32");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.right_title:
                // An empty field leaves the screen open and returns no result.
                if (TextUtils.isEmpty(mEditext.getText().toString())) {
                    return;
                }
                Intent intent = new Intent();
                // The caller reads the new nickname back from the same "sig" key it sent.
                intent.putExtra("sig", mEditext.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole current text, so its length is the new count, e.g. 5 characters show
        // 5/32.
        mNumCount.setText(s.length() + "/32");
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so text of only spaces turns the confirm title grey.
        if (TextUtils.isEmpty(mEditext.getText().toString().trim())) {
            mRight.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            mRight.setTextColor(Color.parseColor("#1FAF88"));
        }
    }
}
