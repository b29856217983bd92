package com.zenvedex.mobile.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.britenor.aspectj.PointInitClass;
import cn.britenor.library.push.PDPush;

import com.zenvedex.mobile.adv.AdvActivity;
import com.zenvedex.mobile.adv.AdvPresenterImpl;
import com.zenvedex.mobile.adv.AdvertisementQuickHelper;
import com.zenvedex.mobile.app.Contacts;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.main.activity.MainActivity;

/**
 * Launcher. Restores the stored login, starts analytics and push, refreshes the cached splash ad
 * for the next start, then opens AdvActivity when a downloaded ad is ready, else MainActivity.
 */
public class SplashActivity extends AppCompatActivity {
    private static final long SPLASH_TIME = 1500;
    private final Handler mHandler = new Handler();
    private AdvPresenterImpl mAdvPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = DataManager.getInstance().decodeString("APP_TOKEN");
        if (!TextUtils.isEmpty(token)) {
            Contacts.APPTOKEN = token;
        }
        PointInitClass.getInstance().realInit(this);
        PDPush.with(getApplicationContext()).loadGTPush(this).into();
        // The ad image downloads with the application context, so it keeps going after this screen goes.
        mAdvPresenter = new AdvPresenterImpl();
        mAdvPresenter.checkAdv(this);
        mHandler.postDelayed(() -> {
            Class<?> next = AdvertisementQuickHelper.isShowAdv(this) ? AdvActivity.class : MainActivity.class;
            startActivity(new Intent(this, next));
            finish();
        }, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mAdvPresenter.detachView();
        super.onDestroy();
    }
}
