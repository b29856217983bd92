/*
 * Shows a web page in the com.tencent.smtt WebView, with JavaScript enabled. The page URL comes
 * from the launching Intent's "url" extra and the screen title from its "title" extra. The back
 * button closes the screen.
 */
package com.zenvedex.mobile.coupon.exchange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.coupon.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Uses no presenter, so initPresent is left empty and all work happens in initEventAndData.
 */
public class RulesUseActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.coupon_activity_rules_use;
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        TextView tv_title = findViewById(R.id.common_name);
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // JavaScript is allowed to open windows without a user gesture, on top of being enabled.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        Intent intent = getIntent();
        // Both extras are read as given, and the title is set before the load starts.
        String url = intent.getStringExtra("url");
        tv_title.setText(intent.getStringExtra("title"));
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view registered with this listener.
        if (view.getId() == R.id.common_back) {
            finish();
        }
    }

    @Override
    public void initPresent() {

    }
}
