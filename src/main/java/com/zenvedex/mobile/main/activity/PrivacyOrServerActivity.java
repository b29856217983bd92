/*
 * Shows either the service terms or the privacy agreement in a WebView. The "tag" intent extra
 * chooses the page and the title, and the back button closes the screen.
 */
package com.zenvedex.mobile.main.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;

public class PrivacyOrServerActivity extends BaseActivity implements View.OnClickListener
{

    private WebView mWebView;
    private String url;

    @Override
    protected int getLayout()
    {
        return R.layout.activity_privacy_or_server;
    }

    @Override
    protected void initEventAndData()
    {
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        TextView textView = findViewById(R.id.common_name);
        String tag = getIntent().getStringExtra("tag");
        //"server"为服务条款，否则为隐私协议
        if ("server".equals(tag)) {
            textView.setText("服务条款");
            url = "http://wap.publisher.example/service";
        } else {
            textView.setText("隐私协议");
            url = "http://wap.publisher.example/agreement";
        }

        mWebView = findViewById(R.id.webview);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        //设置Web视图
        mWebView.setWebChromeClient(new WebChromeClient());
        //设置WebView属性，能够执行Javascript脚本
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.loadUrl(url);

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }

    /**
     * This screen creates no presenter.
     */
    @Override
    public void initPresent()
    {

    }

}
