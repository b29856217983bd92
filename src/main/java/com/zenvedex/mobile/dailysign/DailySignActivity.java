package com.zenvedex.mobile.dailysign;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 每日一签: shows the card of the current day (date, picture and saying). It is opened from the
 * Home toolbar's left icon and from IntentHelper "contDaySign", neither of which passes extras.
 */
public class DailySignActivity extends BaseActivity<DailySignPresenter> implements DailySignContract.View, View.OnClickListener {
    private TextView mDate;
    private ImageView mCover;
    private TextView mContent;

    @Override
    protected int getLayout() {
        return R.layout.activity_daily_sign;
    }

    @Override
    public void initPresent() {
        mPresenter = new DailySignPresenter();
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.common_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_name)).setText("每日一签");
        mDate = (TextView) findViewById(R.id.daily_sign_date);
        mCover = (ImageView) findViewById(R.id.daily_sign_cover);
        mContent = (TextView) findViewById(R.id.daily_sign_content);
        // Error and empty states take the card's place until a card arrives.
        setReplaceView(findViewById(R.id.daily_sign_card));
        mPresenter.registerEvent(today());
    }

    /**
     * The day is asked for as yyyy-MM-dd in the phone's time zone.
     */
    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    @Override
    public void reloadData() {
        mPresenter.registerEvent(today());
    }

    @Override
    public void setData(DailySignBean bean) {
        setViewStatus(false);
        mDate.setText(bean.getDate());
        mContent.setText(bean.getContent());
        ImageLoader.load(this, bean.getCover(), mCover);
    }

    @Override
    public void setError() {
        // A card already on screen stays; the base subscriber has already chosen the error view.
        if (isDataNull()) {
            toast("今日签卡加载失败");
        }
    }

    @Override
    public void showEmpty() {
        setViewStatus(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }
}
