/*
 * Opens the address passed in the url extra in a WebView with JavaScript and DOM storage enabled,
 * and switches the system bars with the device orientation. Callers put the address under KEY_URL
 * before starting the activity.
 */
package com.zenvedex.mobile.youzan;

import android.content.res.Configuration;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;

/**
 * 有赞页面处理
 */
public class YouzanActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the page address.
     */
    public static final String KEY_URL = "url";

    @Override
    protected int getLayout() {
        return R.layout.activity_placeholder;
    }

    @Override
    protected void initEventAndData() {
        WebView webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes link navigation load inside this WebView instead of being
        // handed to another app.
        webview.setWebViewClient(new WebViewClient());
        // getStringExtra returns null when the extra was not set.
        webview.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void initPresent() {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only landscape hides the bars; any other orientation resets them and restores a visible
        // status bar with colour C1 and dark icons. Each branch starts from reset(), so settings
        // from the previous orientation do not linger.
        super.onConfigurationChanged(newConfig);
        //切换全屏下
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //隐藏状态栏
            ImmersionBar.with(this)
                    .reset()
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
        } else {
            //恢复状态栏
            ImmersionBar.with(this)
                    .reset()
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.res_color_C1)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

}
