/*
 * Displays either a remote H5 page or a bundled HTML template filled with document data, chosen by
 * the "type" extra. For "contActiveNotify" it loads the template and asks WebViewPresenter for the
 * document by docId. callJs pushes the data into the page only once isFinish and dataAll are both
 * set. Both the page-finished callback and setData call it, so either may happen first. Other
 * types load the url extra directly and switch between content and an error view. A popup and a
 * bottom dialog let the user pick a font size, which is stored in DataManager under "FONT_SIZE"
 * and applied through Dz JavaScript calls.
 */
package com.zenvedex.mobile.subject.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.callback.ShareCallback;
import com.zenvedex.mobile.common.adapter.ChangeFontSizedapater;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.model.ArticleSelectFontBean;
import com.zenvedex.mobile.model.BrowserHistoryBean;
import com.zenvedex.mobile.model.WebViewBean;
import com.zenvedex.mobile.subject.contract.WebViewContract;
import com.zenvedex.mobile.subject.presenter.WebViewPresenter;
import com.zenvedex.mobile.subject.webview.ProgressWebView;
import com.zenvedex.mobile.util.EmptyViewUtils;
import com.zenvedex.mobile.util.ShareUtils;
import com.zenvedex.mobile.util.SystemUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WebViewActivity extends BaseActivity<WebViewPresenter> implements WebViewContract.View, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, ShareCallback {

    private ProgressWebView webview;
    private String url;
    private String type;
    private String docid;
    private PopupWindow mPopupWindow;
    private ImageView mRight_Img;
    /**
     * Set only when the bundled template finishes loading; callJs waits for it.
     */
    private boolean isFinish;
    /**
     * Latest document from the presenter; read by callJs and by savaHistory on destroy.
     */
    private WebViewBean dataAll;
    /**
     * Time of the last popup dismissal. onClick ignores a tap on the more button within 150 ms of
     * it, so the touch that closes the popup from outside does not reopen it at once.
     */
    private long dismissTime = 0L;

    /**
     * Passes no docId, so initEventAndData hides the more button for these launches.
     */
    public static void startWebViewActivity(Context context, String url, String type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * With type "contActiveNotify" and no url, this takes the template path and is the launch that
     * savaHistory records.
     */
    public static void startWebViewActivityContent(Context context, String docId, String type) {

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("docId", docId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWebViewActivityH5(Context context, String url, String docId, String type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("docId", docId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_web_view;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initPresent() {
        mPresenter = new WebViewPresenter();
    }

    @Override
    protected void initEventAndData() {
        // Must run before the font dialog is built so fontsDates already holds the four sizes with
        // the saved one checked.
        initFontsize();
        findViewById(R.id.common_back).setOnClickListener(this);
        mRight_Img = findViewById(R.id.common_more);
        mRight_Img.setOnClickListener(this);
        findViewById(R.id.view_mini).setOnClickListener(this);

        findViewById(R.id.common_name).setVisibility(View.GONE);


        docid = getIntent().getStringExtra("docId");
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        // A missing type falls into the default branch, which loads url with the more button
        // hidden.
        if (TextUtils.isEmpty(type))
            type = "default";

        webview = findViewById(R.id.webview);
        noDataView = EmptyViewUtils.createEmptyView(WebViewActivity.this, R.layout.empty_view_without_button, R.mipmap.nocontent, "内容不存在");
        setReplaceView(webview);

        switch (type) {
            case "contActiveNotify":
                // The request is sent before initWebView starts loading the template; because
                // either may finish first, callJs checks both conditions.
                mPresenter.registerEvent(docid);
                mRight_Img.setVisibility(View.VISIBLE);
                initWebView();
                mRight_Img.setImageResource(R.drawable.res_icon_206);
                break;
            case "contActiveH5"://H5活动
                // changeView does nothing when url is null or empty, so the webview stays blank.
                changeView();
                mRight_Img.setVisibility(View.VISIBLE);
                mRight_Img.setImageResource(R.drawable.res_icon_231);
                break;
            default:
                mRight_Img.setVisibility(View.GONE);
                changeView();

        }

        // Without a docId neither sharing nor the menu has a document, so the more button is
        // hidden whatever the type.
        if (TextUtils.isEmpty(docid))
            mRight_Img.setVisibility(View.GONE);

        // The mini-program entry is shown only for one specific docId.
        findViewById(R.id.view_mini).setVisibility("actnfye060c313f75543be9a63d7b404f0eb50".equals(docid) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void reloadData() {
        super.reloadData();

        // Retries the same source that initEventAndData chose: the document request for notify
        // pages, otherwise the url.
        if ("contActiveNotify".equals(type)) {
            if (!TextUtils.isEmpty(docid))
                mPresenter.registerEvent(docid);
        } else {
            if (!TextUtils.isEmpty(url))
                webview.loadUrl(url);
        }
    }

    /**
     * Set when a main-frame error is reported, so the onPageFinished that still follows does not
     * switch back to the content view. It is cleared there, so the next load starts fresh.
     */
    private boolean loadFail = false;

    private void changeView() {

        if (url != null && !url.equals("")) {
            webview.getSettings().setDomStorageEnabled(true);
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webview.getSettings().setJavaScriptEnabled(true);

            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);

                    // On M and newer, the request-based overload below handles errors, and its
                    // super call also reaches this method for main-frame errors. The version check
                    // keeps this path from handling the same failure twice.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        changeShowView(1123);
                        loadFail = true;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // A failed load still fires onPageFinished; this consumes the failure flag
                    // instead of showing content.
                    if (loadFail) {
                        loadFail = false;
                        return;
                    }
                    changeShowView(1120);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Failures of subresources such as images or scripts leave the page shown;
                    // only a main-frame failure switches to the error view.
                    if (request.isForMainFrame()) {
                        changeShowView(1123);
                        loadFail = true;
                    }
                }
            });
            webview.loadUrl(url);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.common_more:
                // H5 pages share directly from the more button, while notify pages toggle the
                // popup menu that offers font size and share.
                if (type != null && type.equals("contActiveH5"))
                    new ShareUtils().setActivity(WebViewActivity.this)
                            .setContext(mContext).setShareCallback(this).getShareDialog(docid);
                else if (type != null && type.equals("contActiveNotify") && System.currentTimeMillis() - dismissTime > 150)
                    showPopWindow(v);
                break;
            case R.id.close_dialog:
                fontSizeDialog.dismiss();
                break;
            case R.id.show_font:
                // These ids exist only in the popup built by initWebView, so mPopupWindow is set
                // whenever they can be clicked.
                if (mPopupWindow.isShowing())
                    mPopupWindow.dismiss();
                showFontSizeDialog();
                break;
            case R.id.show_share:
                if (mPopupWindow.isShowing())
                    mPopupWindow.dismiss();
                new ShareUtils().setActivity(WebViewActivity.this)
                        .setContext(mContext).setShareCallback(this).getShareDialog(docid);
                break;
            case R.id.view_mini:
                openMiniProgram();
                break;

        }
    }

    //打开小程序
    private void openMiniProgram() {
        // A new API handle is created on each tap, and the request asks for the release build of
        // the mini program.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Share results are ignored; the three callbacks exist only to satisfy ShareCallback.
     */
    @Override
    public void onSuccess(SHARE_MEDIA media) {

    }

    @Override
    public void onError(SHARE_MEDIA media) {

    }

    @Override
    public void onCancel(SHARE_MEDIA media) {

    }

    @Override
    public void setData(WebViewBean dataAll) {
        // If the template has not finished loading yet, callJs does nothing here and the
        // onPageFinished in initWebView pushes the data later.
        this.dataAll = dataAll;
        callJs();
    }

    public void showPopWindow(View v) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(v);

        }
    }

    public void callJs() {

        // Example: data arrives before the page finishes, so this call skips. When onPageFinished
        // then sets isFinish and calls again, both are true and the data is sent.
        if (isFinish && dataAll != null) {
            Gson mGson = new Gson();
            // Writes the current saved font size into the bean so the page first renders at it,
            // defaulting to "small".
            dataAll.setDefaultSize(DataManager.getInstance().decodeString("FONT_SIZE", "small"));
            String json_task = mGson.toJson(dataAll);
            // The Gson output is inserted directly as the argument of the Dz.refreshHtmlContent
            // call.
            refreshHtmlContent(json_task);
        }
    }

    public void refreshHtmlContent(String json_task) {
        // The value returned by the page script is ignored.
        webview.evaluateJavascript("javascript:Dz.refreshHtmlContent(" + json_task + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                //此处为 js 返回的结果
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.font_group:
                // Positions 0 to 3 match the order in which initFontsize adds small, middle, large
                // and oversize; each choice is saved first and then applied to the page.
                switch (position) {
                    case 0:
                        DataManager.getInstance().encodeString("FONT_SIZE", "small");
                        changeFontSize("small");
                        break;
                    case 1:
                        DataManager.getInstance().encodeString("FONT_SIZE", "middle");
                        changeFontSize("middle");
                        break;
                    case 2:
                        DataManager.getInstance().encodeString("FONT_SIZE", "large");
                        changeFontSize("large");
                        break;
                    case 3:
                        DataManager.getInstance().encodeString("FONT_SIZE", "oversize");
                        changeFontSize("oversize");
                        break;
                }
                // Clearing every entry before checking the tapped one leaves exactly one size
                // marked.
                for (int i = 0; i < fontsDates.size(); i++) {
                    fontsDates.get(i).setCheck(false);
                }
                fontsDates.get(position).setCheck(true);
                mFontSizedapater.notifyDataSetChanged();
                break;
        }
    }


    private void initPopWindow() {

        // Both menu items send their clicks to onClick, which dismisses the popup before acting.
        View customView = getLayoutInflater().inflate(R.layout.popwindow_layout, null);
        customView.findViewById(R.id.show_font).setOnClickListener(this);
        customView.findViewById(R.id.show_share).setOnClickListener(this);
        mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches dismiss the popup, and the dismiss listener records the time used by the
        // 150 ms check in onClick.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    private void initWebView() {
        initPopWindow();
        webview.setFocusable(false);
        // This client replaces any set by changeView, so template pages use only the
        // isFinish/callJs handling and not the error-view switching.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isFinish = true;
                callJs();
            }
        });
        webview.setWebChromeClient(new WebChromeClient());//避免-加载JS
        webview.getSettings().setJavaScriptEnabled(true);//支持JS
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        // Exposes AndroidtoJs to the page under that name; its getHeight method does nothing.
        webview.addJavascriptInterface(new AndroidtoJs(), "AndroidtoJs");

        // Bundled template that is filled through Dz.refreshHtmlContent once the document data
        // arrives.
        String url1 = "file:///android_asset/web/html/solicitContributionDetail.html";

        webview.loadUrl(url1);

    }

    /**
     * Only methods annotated with JavascriptInterface can be called from the page.
     */
    public class AndroidtoJs {
        @JavascriptInterface
        public void getHeight(int height) {

        }

    }

    private CustomDialog fontSizeDialog;
    private ChangeFontSizedapater mFontSizedapater;
    private List<ArticleSelectFontBean> fontsDates = new ArrayList<>();

    public void showFontSizeDialog() {
        // Built once on first use with a horizontal list over fontsDates; later calls only dim the
        // background and show it again.
        if (fontSizeDialog == null) {
            fontSizeDialog = new CustomDialog.Builder(this)
                    .style(R.style.PayActionSheetDialogStyle)//Dialog样式
                    .widthpx(-1)//屏幕宽度
                    .setY(0)
                    .heightpx(-2)
                    .cancelTouchout(true)//外部是否可点击
                    .view(R.layout.fontsize_bottom_dialog)//布局
                    .gravity(Gravity.BOTTOM)//靠近某边
                    .addViewOnclick(R.id.close_dialog, this)
                    .build();
            RecyclerView changeFontView = (RecyclerView) fontSizeDialog.getView(R.id.changeFont);
            mFontSizedapater = new ChangeFontSizedapater(R.layout.change_font_size_item, fontsDates);
            mFontSizedapater.setOnItemChildClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            changeFontView.setLayoutManager(layoutManager);
            changeFontView.setAdapter(mFontSizedapater);
            // Restores the background that setPopupWindowBg dimmed just before the dialog was
            // shown.
            fontSizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });

        }

        WindowsHelper.setPopupWindowBg(mContext);
        fontSizeDialog.show();
    }

    /**
     * Appends four entries, so it must run only once per activity; a saved value matching none of
     * them leaves all four unchecked.
     */
    private void initFontsize() {
        fontsDates.add(new ArticleSelectFontBean("小", false, "small"));
        fontsDates.add(new ArticleSelectFontBean("中", false, "middle"));
        fontsDates.add(new ArticleSelectFontBean("大", false, "large"));
        fontsDates.add(new ArticleSelectFontBean("特大", false, "oversize"));
        String string = DataManager.getInstance().decodeString("FONT_SIZE", "small");
        for (int i = 0; i < fontsDates.size(); i++) {
            ArticleSelectFontBean articleSelectFontBean = fontsDates.get(i);
            if (string.equals(articleSelectFontBean.getType()))
                articleSelectFontBean.setCheck(true);
            else
                articleSelectFontBean.setCheck(false);
        }
    }

    /**
     * Null or empty falls back to "small"; the value is inserted into the script between single
     * quotes.
     */
    public void changeFontSize(String type) {
        if (TextUtils.isEmpty(type))
            type = "small";
        webview.evaluateJavascript("javascript:Dz.changeFontSize('" + type + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                //此处为 js 返回的结果
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records history as the screen is destroyed, using whatever document data arrived while
        // it was open.
        savaHistory();
    }

    public void savaHistory() {
        // Only notify documents opened without a url, which are the startWebViewActivityContent
        // launches, are recorded, and only after their data arrived.
        if (dataAll != null && dataAll.getContentType().equals("contActiveNotify") && url == null) {
            BrowserHistoryBean browserHistoryBean = new BrowserHistoryBean();
            browserHistoryBean.setName(dataAll.getTitle());
            // Browse time is epoch milliseconds as a string, while time holds only month and day
            // in "MM-dd" form.
            browserHistoryBean.setBrowseTime(new Date().getTime() + "");
            // The document id fills both the magazine id and the doc id.
            browserHistoryBean.setMagazineId(dataAll.getDocId());
            browserHistoryBean.setTime(SystemUtil.getCurrentTime("MM-dd"));
            browserHistoryBean.setDocId(dataAll.getDocId());
            browserHistoryBean.setType(1);
            browserHistoryBean.setWhere(3);
            DataManager.getInstance().savaHistory(browserHistoryBean);
        }
    }

}
