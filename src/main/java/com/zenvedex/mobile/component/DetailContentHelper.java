/*
 * Loads a page into a com.tencent.smtt WebView and, once loading reaches full progress, sends a
 * data object to it as JSON through the page function Dz.refreshHtmlContent. The page reports its
 * content height back through the JavaScript interface named "Android". That height is kept in
 * contentHeight and handed to the callback on the main looper. The helper is one process-wide
 * instance, so callback, contentHeight and isCallJS are shared by every WebView that uses it.
 */
package com.zenvedex.mobile.component;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.britenor.library.core.WeakHandler;
import cn.britenor.library.core.BaseApplication;
import com.zenvedex.mobile.util.MLog;

import com.google.gson.Gson;
import com.zenvedex.mobile.model.DetailBean;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 详情内容操作帮助，主要为加载webview
 */
public class DetailContentHelper {
  /**
   * onFinish runs on the main looper with the height the page reported.
   */
  public interface Callback {
    //渲染完成
    void onFinish(int height);
  }


  /**
   * Set to true at full progress and never reset here, so once any page has finished loading,
   * callJs pushes data right away.
   */
  private boolean isCallJS;
  private static DetailContentHelper mDetailContentHelper;

  /**
   * Takes the lock on every call and creates the single instance on first use.
   */
  public static DetailContentHelper getInstance() {
    synchronized (DetailContentHelper.class) {
      if (mDetailContentHelper == null) {
        mDetailContentHelper = new DetailContentHelper();
      }
    }
    return mDetailContentHelper;
  }

  /**
   * There is only one callback slot: setting a new one redirects every WebView's height reports to
   * it.
   */
  public Callback callback;
  public int contentHeight;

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

  @Deprecated
  public void setWebView(WebView webView, DetailBean detailBean) {
    // Uses the bundled asset page as the target.
    setWebView(webView, detailBean, "file:///android_asset/web/html/readersContent.html");
  }

  public void setWebView(WebView webView, Object detailBean, String url) {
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
        // Returning true marks each console message as handled after logging it.
        MLog.d("ttt", "onConsoleMessage" + consoleMessage.message().toString());
        return true;
      }

      @Override
      public void onProgressChanged(WebView webView, int i) {
        MLog.d("ttt", "onProgressChanged" + i);
        // Progress above 99 means fully loaded. This can fire more than once per load, and each
        // time the data is sent again.
        if (i > 99) {
          isCallJS = true;
          callJs(webView, detailBean);
        }
      }
    });

    WebSettings webSettings = webView.getSettings();
    //启用JavaScript
    webSettings.setJavaScriptEnabled(true);
    // The page reaches getHeight through this object as Android.getHeight(n).
    webView.addJavascriptInterface(new AndroidtoJs(), "Android");
    webView.loadUrl(url);
  }

  /**
   * Does nothing until a page has reached full progress, because sending data before then would
   * find no page script to receive it.
   */
  public void callJs(WebView webView, Object detailBean) {
    if (isCallJS) {
      refreshHtmlContent(webView, new Gson().toJson(detailBean));
    }
  }

  public static void refreshHtmlContent(WebView webView, String detailJson) {
    // The JSON is inserted as is into a javascript: URL, so the page function receives it as an
    // object literal.
    webView.loadUrl("javascript:Dz.refreshHtmlContent(" + detailJson + ")");
  }

  /**
   * 获取内容高度的js 回调
   */
  public class AndroidtoJs {
    @JavascriptInterface
    public void getHeight(final int height) {
      Log.d("DetailContentHelper", "height" + height);
      // Stored at once on the calling thread, before the posted callback runs.
      contentHeight = height;
      WeakHandler weakHandler = new WeakHandler(BaseApplication.getInstance().getMainLooper());
      weakHandler.post(new Runnable() {
        @Override
        public void run() {
          if (callback != null) {
            callback.onFinish(height);
          }
        }
      });
    }
  }

}
