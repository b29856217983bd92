/*
 * Lets the user edit a signature passed in as the "sig" extra and hands the edited text back under
 * that key with RESULT_OK. The activity is its own TextWatcher: every edit refreshes a length
 * counter out of 20, and the confirm title is grey while the trimmed text is empty and the accent
 * colour once it has content. Back finishes the screen with no result set.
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

public class EditeSignatureActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText mEditext;
    private TextView mNumCount;
    private TextView mRight;

    @Override
    protected int getLayout() {
        return R.layout.activity_edite_signature;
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
        mName.setText("个性签名");
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        mRight = (TextView) findViewById(R.id.right_title);
        mRight.setVisibility(View.VISIBLE);
        mRight.setText("确定");
        mRight.setTextColor(Color.parseColor("#CCCCCC"));
        mRight.setOnClickListener(this);
        mEditext = (EditText) findViewById(R.id.editext);
        mEditext.setText(sig);
        // Moves the cursor to the end of the prefilled signature; this and the counter read sig's
        // length, so the extra has to be present.
        mEditext.setSelection(sig.length());
        mEditext.addTextChangedListener(this);
        mNumCount = (TextView) findViewById(R.id.numCount);
        // Repeats the colour rule from afterTextChanged because the watcher is attached after
        // setText and so missed the first fill.
        if (TextUtils.isEmpty(mEditext.getText().toString().trim())) {
            mRight.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            mRight.setTextColor(Color.parseColor("#1FAF88"));
        }
        mNumCount.setText(sig.length() + "/20");
    }

    @Override
    public void initPresent() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.right_title:
                // Nothing is returned while the field is empty; the screen simply stays open.
                if (TextUtils.isEmpty(mEditext.getText().toString())) {
                    return;
                }
                Intent intent = new Intent();
                // Result goes back under "sig", the same key the caller used to pass the old
                // signature in.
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
        // Length of the whole current text over 20, so for example 12 characters read 12/20.
        mNumCount.setText(s.length() + "/20");
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Checks the trimmed text, so a signature of only spaces shows the confirm title in grey.
        if (TextUtils.isEmpty(mEditext.getText().toString().trim())) {
            mRight.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            mRight.setTextColor(Color.parseColor("#1FAF88"));
        }
    }
}
