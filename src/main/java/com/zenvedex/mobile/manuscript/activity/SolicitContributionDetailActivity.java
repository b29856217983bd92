/*
 * Shows one call-for-submissions item in a local HTML page inside a web view and lets the user
 * resize text, share it, or open the submission screen. initEventAndData loads the asset page and
 * asks the presenter for the item by docId. The page-finished hook and
 * setSolicitContributionDetail both call callJs, which pushes the item as JSON only once both the
 * page and the data are present. The chosen font size is kept under the FONT_SIZE key of
 * DataManager; it is read when building the font list and the pushed JSON, and written by each
 * pick in the font dialog. Each loaded item is also recorded in browsing history.
 */
package com.zenvedex.mobile.manuscript.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.manuscript.contract.SolicitContributionDetailContract;
import com.zenvedex.mobile.manuscript.presenter.SolicitContributionDetailPresenter;
import com.zenvedex.mobile.model.ArticleSelectFontBean;
import com.zenvedex.mobile.model.BrowserHistoryBean;
import com.zenvedex.mobile.detailbook.model.ManuScripBean;
import com.zenvedex.mobile.util.EmptyViewUtils;
import com.zenvedex.mobile.util.MLog;
import com.zenvedex.mobile.util.ShareUtils;
import com.zenvedex.mobile.util.SystemUtil;
import com.zenvedex.mobile.view.NoScrollWebView;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//征稿详情
public class SolicitContributionDetailActivity extends BaseActivity<SolicitContributionDetailPresenter> implements SolicitContributionDetailContract.View, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, ShareCallback {

    private static final String SOLICIT_CONTRIBUTION_DOC_ID = "docId";

    public static void startSolicitContributionDetailActivity(Context mContext, String docId){
        Intent intent = new Intent(mContext,SolicitContributionDetailActivity.class);
        intent.putExtra(SOLICIT_CONTRIBUTION_DOC_ID,docId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_solicit_contribution_detail;
    }

    private PopupWindow mPopupWindow;
    private NoScrollWebView mWebView;
    /**
     * Four font choices in a fixed order: small, middle, large, oversize. onItemChildClick relies
     * on that order to map a tapped position to a type.
     */
    private List<ArticleSelectFontBean> fontsDates = new ArrayList<>();
    private CustomDialog fontSizeDialog;
    private CustomDialog shareDialog;
    private String docId = "";
    /**
     * Item returned by the presenter. It stays null until setSolicitContributionDetail runs, and
     * while it is null callJs and sharing do nothing.
     */
    private ManuScripBean dataAll;
    @Override
    protected void initEventAndData() {

        initFontsize();
        findViewById(R.id.common_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.common_name)).setText("");
        ImageView ivMore = findViewById(R.id.common_more);
        ivMore.setImageResource(R.drawable.res_icon_206);
        ivMore.setOnClickListener(this);
        mWebView = findViewById(R.id.webViewNet);
        initWebView();
        docId = getIntent().getStringExtra(SOLICIT_CONTRIBUTION_DOC_ID);
        // finish() does not stop this method, so it returns here to skip the popup setup and the
        // detail request below.
        if(TextUtils.isEmpty(docId)){
            toast("征稿ID不能为空");
            finish();
            return;
        }
        initPopWindow();
        mPresenter.loadSolicitContributionDetail(docId);
        noDataView = EmptyViewUtils.createNormalEmptyView(this, R.mipmap.nocontent,"内容不存在");
        View replaceView = findViewById(R.id.web_content);  //有正文的view
        setReplaceView(replaceView);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        mPresenter.loadSolicitContributionDetail(docId);
    }

    private void initWebView() {
        mWebView.setFocusable(false);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Marks the page ready so that callJs can push data. If the detail arrived first,
                // this call is the one that delivers it.
                isFinish = true;
                callJs();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
            }
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                MLog.d("ttt","onConsoleMessage"+consoleMessage.message().toString());
                return true;
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //绑定js
        mWebView.addJavascriptInterface(new AndroidtoJs(), "AndroidtoJs");

        mWebView.loadUrl("file:///android_asset/web/html/solicitContributionDetail.html");
    }

    /**
     *
     * 与js交互时用到的方法，在js里直接调用的
     */
    public class AndroidtoJs {
        // 定义JS需要调用的方法
        @JavascriptInterface
        public void getHeight(int flag){
        }
    }
    /**
     * Set in onPageFinished; callJs checks it so that no content script runs against a page that
     * has not loaded.
     */
    private boolean isFinish;

    /**
     * Called from both onPageFinished and setSolicitContributionDetail. Whichever of the two
     * happens second finds the flag set and dataAll present and pushes the content; the first call
     * does nothing.
     */
    public void callJs() {
        if(isFinish){
            if(dataAll != null){
                Gson gson = new Gson();
                // The stored font size, defaulting to "small", is copied into the bean before
                // serializing so that the page first renders at the user's size.
                dataAll.setDefaultSize(DataManager.getInstance().decodeString("FONT_SIZE","small"));
                refreshHtmlContent(gson.toJson(dataAll));
            }
        }
    }


    public void refreshHtmlContent(final String htmlContent) {
        // The JSON text is pasted directly in as the argument, so the page receives it as an
        // object literal, not a string. The returned value is only logged.
        mWebView.evaluateJavascript("javascript:Dz.refreshHtmlContent(" + htmlContent + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                MLog.d("ttt","refreshHtmlContent返回值"+s);
            }
        });
    }

    private void initPopWindow() {
        View vMoreWindow = getLayoutInflater().inflate(R.layout.popwindow_layout, null);
        vMoreWindow.findViewById(R.id.show_font).setOnClickListener(this);
        vMoreWindow.findViewById(R.id.show_share).setOnClickListener(this);
        mPopupWindow = new PopupWindow(vMoreWindow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Touches outside close the popup, and the dismiss listener stamps the time used by the
        // debounce in onClick.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissTime = System.currentTimeMillis();
            }
        });
    }


    /**
     * Time of the last popup dismissal. It is 0 until the first dismissal, so the first tap always
     * passes the check.
     */
    private long dismissTime = 0;
    public void showPopWindow(View v) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(v);
        }
    }


    @Override
    public void initPresent() {
        mPresenter = new SolicitContributionDetailPresenter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.common_back) {
            finish();
        } else if (view.getId() == R.id.common_more) {
            // A tap within 150 ms of a dismissal is ignored, so a tap on the icon that closes the
            // popup by touching outside does not reopen it at once. For example, if the popup is
            // dismissed at t, a tap at t + 100 ms is skipped and a tap at t + 200 ms shows it.
            if(System.currentTimeMillis() - dismissTime >150){
                showPopWindow(view);
            }
        }else if(view.getId() == R.id.inReceive){
            // Opening the submission screen needs a login. Without one, the login screen opens
            // instead and docId is not passed on.
            if (isLogin()) {
                ContributeActivity.startContributeActivity(mContext,docId);
            } else {
                JumpHelper.openLoginActivity();
            }
        }else if (view.getId() == R.id.show_font) {
            // Only the dismiss is conditional; showFontSizeDialog runs for every show_font tap.
            if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
                showFontSizeDialog();
        }else if (view.getId() == R.id.close_dialog) {
            fontSizeDialog.dismiss();
        } else if (view.getId() == R.id.shareDialog || view.getId() == R.id.show_share) {
            if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
            // Sharing needs the loaded item because the share dialog is built from its document
            // id.
            if (dataAll == null) return;
            new ShareUtils().setActivity(SolicitContributionDetailActivity.this).setContext(mContext)
                    .setShareCallback(SolicitContributionDetailActivity.this).getShareDialog(dataAll.getDocId());
        } else if (view.getId() == R.id.cancel_share) {
            shareDialog.dismiss();
        }
    }

    /**
     * Share outcomes are ignored.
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
    /**
     * 初始化fontsize
     */
    private void initFontsize() {
        // This order fixes the positions 0 to 3 that onItemChildClick maps back to these types.
        fontsDates.add(new ArticleSelectFontBean("小", false, "small"));
        fontsDates.add(new ArticleSelectFontBean("中", false, "middle"));
        fontsDates.add(new ArticleSelectFontBean("大", false, "large"));
        fontsDates.add(new ArticleSelectFontBean("特大", false, "oversize"));
        // Only the entry whose type equals the stored value is checked. An unknown stored value
        // leaves all four unchecked.
        String fontSize = DataManager.getInstance().decodeString("FONT_SIZE", "small");
        for (int i = 0; i < fontsDates.size(); i++) {
            ArticleSelectFontBean articleSelectFontBean= fontsDates.get(i);
            if(fontSize.equals(articleSelectFontBean.getType())){
                articleSelectFontBean.setCheck(true);
            }else{
                articleSelectFontBean.setCheck(false);
            }
        }
    }

    private ChangeFontSizedapater mFontSizedapater;

    public void showFontSizeDialog() {
        // The dialog, its adapter and its dismiss listener are built once and reused on later
        // opens.
        if (fontSizeDialog == null) {
            fontSizeDialog = new CustomDialog.Builder(this)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthpx(-1)
                    .setY(0)
                    .heightpx(-2)
                    .cancelTouchout(true)
                    .view(R.layout.fontsize_bottom_dialog)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.close_dialog, this)
                    .build();
            RecyclerView recyclerView = fontSizeDialog.getView(R.id.changeFont);
            mFontSizedapater = new ChangeFontSizedapater(R.layout.change_font_size_item, fontsDates);
            mFontSizedapater.setOnItemChildClickListener(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(mFontSizedapater);
            fontSizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        // Paired with hidePopupWindowBg in the dismiss listener, so the background change made
        // before each show is undone however the dialog closes.
        WindowsHelper.setPopupWindowBg(mContext);
        fontSizeDialog.show();
    }

    @Override
    public void setSolicitContributionDetail(boolean openStatus, ManuScripBean dataAll) {
        changeShowView(1120);
        // openStatus chooses which of the two bottom buttons is shown. Both get this click
        // listener, but only inReceive has a branch in onClick.
        if(openStatus){
            findViewById(R.id.inReceive).setVisibility(View.VISIBLE);
            findViewById(R.id.inReceive).setOnClickListener(this);
        }else{
            findViewById(R.id.noReceive).setVisibility(View.VISIBLE);
            findViewById(R.id.noReceive).setOnClickListener(this);
        }
        // Stored before callJs so that the push can find it, and before saveHistory, which reads
        // its title and document id.
        this.dataAll = dataAll;
        callJs();
        // Runs on every successful load, including reloads, so each load adds a history entry.
        saveHistory();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions 0 to 3 follow the order of fontsDates. Each case updates the page and persists
        // the choice, so later opens and callJs use the same size.
        switch (position) {
            case 0:
                notifyChangeFontSize("small");
                DataManager.getInstance().encodeString("FONT_SIZE", "small");
                break;
            case 1:
                notifyChangeFontSize("middle");
                DataManager.getInstance().encodeString("FONT_SIZE", "middle");
                break;
            case 2:
                notifyChangeFontSize("large");
                DataManager.getInstance().encodeString("FONT_SIZE", "large");
                break;
            case 3:
                notifyChangeFontSize("oversize");
                DataManager.getInstance().encodeString("FONT_SIZE", "oversize");
                break;
        }
        // Clears every flag and then sets the tapped one, so exactly one entry is checked before
        // the adapter redraws.
        for (int i = 0; i < fontsDates.size(); i++) {
            fontsDates.get(i).setCheck(false);
        }
        fontsDates.get(position).setCheck(true);
        mFontSizedapater.notifyDataSetChanged();
    }

    public void notifyChangeFontSize(String fontType){
        // A null or empty type falls back to "small", matching the default read from DataManager.
        if (TextUtils.isEmpty(fontType)) {
            fontType = "small";
        }
        if (mWebView != null) {
            // Unlike refreshHtmlContent, the value is wrapped in single quotes, so the script
            // receives a string.
            mWebView.evaluateJavascript("javascript:Dz.changeFontSize('" + fontType + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Records the item in history with its title as the name, the browse time as epoch
     * milliseconds in text and a display time in MM-dd form. The loaded item's id is stored as the
     * magazine id and the intent's docId as the doc id.
     */
    public void saveHistory() {
        BrowserHistoryBean browserHistoryBean = new BrowserHistoryBean();
        browserHistoryBean.setName(dataAll.getTitle());
        browserHistoryBean.setBrowseTime(new Date().getTime() + "");
        browserHistoryBean.setMagazineId(dataAll.getDocId());
        browserHistoryBean.setTime(SystemUtil.getCurrentTime("MM-dd"));
        browserHistoryBean.setDocId(docId);
        browserHistoryBean.setType(1);
        browserHistoryBean.setWhere(4);
        DataManager.getInstance().savaHistory(browserHistoryBean);
    }
}
