/*
 * Loads an HTML page into a WebView, and once loading reaches 100 percent it serializes the given
 * bean to JSON with Gson and passes it to the page's Dz.refreshHtmlContent function. The page
 * reports its rendered height back through the AndroidtoJs bridge, which is exposed to scripts as
 * "Android". That height is stored in contentHeight and forwarded to the Callback on the main
 * looper. Callers share one instance from getInstance, so the callback and the height are shared
 * by every screen that uses it.
 */
package com.zenvedex.mobile.component;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.britenor.library.core.WeakHandler;
import cn.britenor.library.core.BaseApplication;
import com.zenvedex.mobile.util.MLog;

import com.google.gson.Gson;
import com.zenvedex.mobile.model.DetailBean;

/**
 * @Description:详情内容处理
 */
public class NewDetailContentHelper {
    /**
     * Last height reported by the page through getHeight; it is written on the thread that runs
     * JavaScript interface calls, not on the main thread.
     */
    public int contentHeight;
    /**
     * Checked by callJs; onProgressChanged sets it to true just before calling callJs, so the JSON
     * is pushed only after the page has fully loaded.
     */
    private boolean isCallJS;

    public Callback callback;

    private static NewDetailContentHelper mDetailContentHelper;

    /**
     * The null check and the creation both run under the class lock, so concurrent first calls
     * still produce a single instance.
     */
    public static NewDetailContentHelper getInstance() {
        synchronized (NewDetailContentHelper.class) {
            if (mDetailContentHelper == null) {

                mDetailContentHelper = new NewDetailContentHelper();
            }
        }
        return mDetailContentHelper;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public boolean isCallJS() {
        return isCallJS;
    }

    public void setCallJS(boolean callJS) {
        isCallJS = callJS;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Older entry point that always loads the bundled readersContent page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Deprecated
    public void setWebView(WebView webView, DetailBean detailBean) {
        setWebView(webView, detailBean, "file:///android_asset/web/html/readersContent.html");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setWebView(WebView webView, Object detailBean, String url) {
        // JavaScript is enabled and the bridge is added before loadUrl, so page scripts can reach
        // the Android object from their first run.
        webView.setFocusable(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                MLog.d("ttt", "onConsoleMessage" + consoleMessage.message().toString());
                // Returning true marks the console message as handled after it has been copied to
                // MLog.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                MLog.d("ttt", "onProgressChanged" + newProgress);

                // Progress runs from 0 to 100, so this branch runs only at 100, when the page
                // scripts that define Dz are available.
                if (newProgress > 99) {
                    isCallJS = true;
                    callJs(view, detailBean);

                }
            }

        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new AndroidtoJs(), "Android");//AndroidtoJS类对象映射到js的Android对象
        webView.loadUrl(url);
    }

    //js通信接口
    public class AndroidtoJs {

        //定义JS需要调用的方法
        //被JS调用的方法可以加@JavascriptInterface注解
        @JavascriptInterface
        public void getHeight(final int height) {


            // Called from page script with the content height in whatever unit the page sends.
            Log.d("DetailContentHelper", "height" + height);

            contentHeight = height;


            // Bridge calls do not arrive on the UI thread, so the callback is posted to the
            // application's main looper.
            WeakHandler handler = new WeakHandler(BaseApplication.getInstance().getMainLooper());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The callback field is read when the runnable runs, so a null callback simply
                    // drops the height.
                    if (callback != null)
                        callback.onFinish(height);
                }
            });

        }
    }

    /**
     * Does nothing unless isCallJS is set; a null bean serializes to the text null.
     */
    public void callJs(final WebView webView, Object detailBean) {
        if (isCallJS) {
            String json = new Gson().toJson(detailBean);
            refreshHtmlContent(webView, json);
        }
    }

    //JS刷新新闻内容
    public static void refreshHtmlContent(WebView webView, final String json) {
        // The JSON is placed directly as the call argument, e.g. {"id":1} becomes
        // javascript:Dz.refreshHtmlContent({"id":1}).
        webView.loadUrl("javascript:Dz.refreshHtmlContent" + "(" + json + ")");
    }

    /**
     * Receives the reported height on the main thread.
     */
    public interface Callback {
        void onFinish(int height);
    }
}
