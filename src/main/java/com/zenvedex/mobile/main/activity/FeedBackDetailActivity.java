/*
 * Shows one feedback entry taken from the "content" and "time" extras, with the time rewritten
 * into a display format. Back is the only click handled.
 */
package com.zenvedex.mobile.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.main.contract.FeedBackDetailContract;
import com.zenvedex.mobile.main.presenter.FeedBackDetailPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeedBackDetailActivity extends BaseActivity<FeedBackDetailPresenter> implements View.OnClickListener, FeedBackDetailContract.View {

    private TextView mContent;
    private TextView mTime;

    @Override
    protected int getLayout() {
        return R.layout.activity_feed_back_detail;
    }

    @Override
    public void initPresent() {
        mPresenter = new FeedBackDetailPresenter();
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        String time = intent.getStringExtra("time");
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        TextView title = (TextView) findViewById(R.id.common_name);
        title.setText("反馈详情");
        mContent = (TextView) findViewById(R.id.content);
        mContent.setText(content);
        mTime = (TextView) findViewById(R.id.time);
        // Reads the time with the yyyy-MM-dd HH:mm pattern and rewrites it with year, month and
        // day markers; if parsing fails the exception is caught and time keeps the string as
        // received, so the raw value is shown.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = sdf.parse(time);
            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
            time = sdfs.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTime.setText(time);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setDate() {

    }
}
