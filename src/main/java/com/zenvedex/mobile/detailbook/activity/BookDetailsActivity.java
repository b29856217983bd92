/*
 * Shows one listen-book's details and lets the user buy, claim, play, download, like or share it,
 * and act on the related books listed below it. The presenter loads the book and hands it to
 * setDate, which stores it in mDetailsAll; initViewStauts then picks which purchase bar to show,
 * and callJs pushes the bean as JSON into a local HTML page. That page is filled only once three
 * things have happened, in any order: the page finished loading, the share-income request
 * returned, and the book arrived. Purchases go through the injected PayService, Huawei in-app
 * results come back through onActivityResult, and successes update local state and post events on
 * RxBus.
 */
package com.zenvedex.mobile.detailbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.downlibrary.DownLoadCallback;
import cn.britenor.downlibrary.DownLoadCenter;
import cn.britenor.downlibrary.bean.FileInfo;
import cn.britenor.library.core.app.Contacts;
import cn.britenor.library.core.bean.VipSubBean;
import cn.britenor.library.core.utils.AppLog;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.provider.service.DataCallback;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;
import cn.britenor.provider.service.ShareIncomeService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.json.Iap;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.callback.ShareCallback;
import com.zenvedex.mobile.detailbook.R;
import com.zenvedex.mobile.detailbook.adapter.BookDetailsAdapter;
import com.zenvedex.mobile.detailbook.contract.BookDetailContract;
import com.zenvedex.mobile.detailbook.presenter.BookDetailsPresenter;
import com.zenvedex.mobile.dialog.RenewDialog;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.hwCommon.CipherUtil;
import com.zenvedex.mobile.hwCommon.IapRequestHelper;
import com.zenvedex.mobile.hwCommon.Key;
import com.zenvedex.mobile.lib_views.progress.KProgressHUD;
import com.zenvedex.mobile.listener.OnHwCallBackListener;
import com.zenvedex.mobile.listener.OnHwPaySucessListener;
import com.zenvedex.mobile.listener.OnVipPayListener;
import com.zenvedex.mobile.model.BuySuccessBean;
import com.zenvedex.mobile.model.DocIncomeBean;
import com.zenvedex.mobile.model.PayStatusBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.util.Constant;
import com.zenvedex.mobile.util.ShareUtils;
import com.zenvedex.mobile.view.NoScrollWebView;
import com.zenvedex.mobile.view.RLCustomDecoration;
import com.zenvedex.mobile.view.ShareTipsView;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view, the click listener for its own buttons and for the related-book
 * list, and the share callback. Most handlers read mDetailsAll without a null check, so they
 * assume setDate has already run.
 */
public class BookDetailsActivity extends BaseActivity<BookDetailsPresenter> implements View.OnClickListener, BookDetailContract.View, BaseQuickAdapter.OnItemChildClickListener, ShareCallback {
    /**
     * The book being shown, set by setDate. It is also mutated locally (buy flag, VIP state,
     * avatars, count, time-card text) before it is re-serialized for the web page.
     */
    private LisenBookBaseBean mDetailsAll;
    private String bookDocId;
    private TextView mDownLoad;
    private ImageView mDownLoadImg;
    private TextView mPay;
    private TextView mPrice;
    private TextView mSurplusNum;
    private List<LisenBookBaseBean> mDate = new ArrayList<>();
    private RecyclerView mRv;
    private BookDetailsAdapter mDapter;
    private ImageView collection1;
    private TextView collecttxt1;
    private ImageView collection2;
    private TextView collecttxt2;
    private ImageView collection8;
    private TextView collecttxt8;
    private ImageView collection3;
    private TextView collecttxt3;
    private ImageView collection4;
    private TextView collecttxt4;
    private boolean mLiked;
    private RelativeLayout mPayGroup;
    private RelativeLayout mHavePayGroup;
    private LinearLayout mDownLoadGroup;
    /**
     * Adapter position of the related book last touched in onItemChildClick; purchase callbacks
     * and changeBuyStatus refresh this row.
     */
    private int mPositon;
    private KProgressHUD hud;
    private View buyIt;
    private String docId;
    private String price;
    private View shareGet;
    private ScrollView mScrollView;
    private TextView oldPrice;
    private TextView newPrice;
    private TextView countOff;
    /**
     * Related book last touched in the list. It stays set after the tap, so later purchase
     * callbacks and changeBuyStatus act on it.
     */
    private LisenBookBaseBean mRecommentBook;
    private NoScrollWebView mWebView;
    private TextView openVip_discount;
    private TextView openVip;
    private LinearLayout vip_ll;
    private TextView vip_old_price;
    private TextView vip_discounts;
    /**
     * Filled by ARouter injection in onCreate before super.onCreate runs; every purchase path in
     * this class calls it without a null check.
     */
    PayService payService;
    private String title;
    /**
     * Injected by route path; initEventAndData falls back to a lookup by interface when injection
     * left it null.
     */
    ShareIncomeService shareIncomeService;
    /**
     * Avatar URLs from the share-income response, in reversed order; callJs sends at most the
     * first six.
     */
    private List<String> avatars;
    /**
     * Set when the web page finishes loading; one of the three gates checked by callJs.
     */
    private boolean isCallJS;
    /**
     * Tells changeBuyStatus which book a completed purchase belongs to: true for the main book
     * (initFree, renew dialog), false for a related-list item.
     */
    private boolean isBookDetail;
    /**
     * Set once the share-income request has finished, whether it succeeded or failed, or right
     * away when no service is available.
     */
    private boolean loadShareGetOver = false;
    /**
     * Share profit count sent to the page; it stays 0 when the share-income request fails.
     */
    private int number = 0;
    private ShareTipsView shareTipsView;
    private TextView vip_past_tv;
    private LinearLayout mVipPast;
    private TextView vipPayPrice;
    private RelativeLayout mHavePayGroupVip;
    private TextView vipPrice;
    /**
     * Created on the first VIP or renew tap and reused afterwards. It keeps the SKUs and state it
     * was built with, and later taps only call showDialog on it.
     */
    private RenewDialog renewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injecting before super.onCreate assigns payService and shareIncomeService before
        // anything that super.onCreate triggers can read them.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

    }


    @Override
    protected int getLayout() {
        return R.layout.activity_book_details;
    }

    @Override
    protected void initEventAndData() {
        // The same "docId" extra is read again for every reload; if it is missing, the value is
        // null and is passed on as null.
        bookDocId = getIntent().getStringExtra("docId");
        // Screen density used by getHeight to scale the page's reported height; it must be set
        // before the page can report a height.
        density = this.getResources().getDisplayMetrics().density;
        // Starts loading the book; the result arrives asynchronously in setDate.
        mPresenter.registerEvent(bookDocId);
        if (SystemUtil.isHW()) {
            // On Huawei devices, asks IAP for existing purchases of the base class's priceType and
            // reports each one's payload, product id and token to the presenter, so the server
            // learns of them. Failures are ignored.
            IapRequestHelper.getPurchase(this, priceType, new OnHwPaySucessListener() {
                @Override
                public void onSucess(String purchaseJson) {
                    try {
                        JSONObject jsonObject = new JSONObject(purchaseJson);
                        // optString returns "" for missing keys, so a purchase JSON without a
                        // field still reaches the presenter, with that field empty.
                        mPresenter.notifyOrderNum(jsonObject.optString("developerPayload"), jsonObject.optString("productId"), jsonObject.optString("purchaseToken"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail() {

                }
            });
        }
        openVip = findViewById(R.id.openVip);
        openVip.setOnClickListener(this);
        openVip_discount = findViewById(R.id.openVip_discount);
        openVip_discount.setOnClickListener(this);
        collection1 = findViewById(R.id.collection1);
        collecttxt1 = findViewById(R.id.collecttxt1);
        findViewById(R.id.collect1).setOnClickListener(this);
        collection4 = findViewById(R.id.collection4);
        findViewById(R.id.collect4).setOnClickListener(this);
        collecttxt4 = findViewById(R.id.collecttxt4);
        collection3 = findViewById(R.id.collection3);
        findViewById(R.id.collect3).setOnClickListener(this);
        collecttxt3 = findViewById(R.id.collecttxt3);
        collection8 = findViewById(R.id.collection8);
        findViewById(R.id.collect8).setOnClickListener(this);
        collecttxt8 = findViewById(R.id.collecttxt8);
        collection2 = findViewById(R.id.collection2);
        findViewById(R.id.collect2).setOnClickListener(this);
        collecttxt2 = findViewById(R.id.collecttxt2);

        findViewById(R.id.common_back).setOnClickListener(this);
        ImageView more = findViewById(R.id.common_more);
        LinearLayout vipOut = findViewById(R.id.vip_out_buy);
        vipOut.setOnClickListener(this);
        more.setImageResource(R.drawable.res_icon_231);
        shareGet = findViewById(R.id.common_share_get);
        shareGet.setOnClickListener(v -> {
            if (isLogin()) {
                JumpHelper.openShareEarnActivity(bookDocId);
            } else {
                JumpHelper.openLoginActivity();
            }
        });

        shareTipsView = findViewById(R.id.shareTipsView);
        ((TextView) findViewById(R.id.common_name)).setText("");
        more.setOnClickListener(this);
        mPay = findViewById(R.id.book_detail_pay);
        mPay.setOnClickListener(this);
        mPayGroup = findViewById(R.id.pay_group);
        mHavePayGroup = findViewById(R.id.book_have_pay);
        vipPayPrice = findViewById(R.id.vip_pay_price);
        mHavePayGroupVip = findViewById(R.id.book_have_pay_vip);
        mHavePayGroupVip.setOnClickListener(this);
        mVipPast = findViewById(R.id.vip_past);
        findViewById(R.id.play_now).setOnClickListener(this);
        findViewById(R.id.manuscript).setOnClickListener(this);
        mDownLoadGroup = findViewById(R.id.downLoad);
        mDownLoadGroup.setOnClickListener(this);
        buyIt = findViewById(R.id.buy_it);
        buyIt.setOnClickListener(this);
        newPrice = findViewById(R.id.new_price);
        oldPrice = findViewById(R.id.old_price);
        countOff = findViewById(R.id.count_off);

        vip_ll = findViewById(R.id.vip_ll);
        vip_old_price = findViewById(R.id.vip_old_price);
        vip_discounts = findViewById(R.id.vip_discounts);
        vip_past_tv = findViewById(R.id.vip_past_tv);
        vip_past_tv.setOnClickListener(this);
        mScrollView = findViewById(R.id.scrollview);
        // setFlags replaces every paint flag, so anti-aliasing is listed together with the
        // strike-through; otherwise the old price would draw without smoothing.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mWebView = findViewById(R.id.webView);
        vipPrice = findViewById(R.id.vip_buy_price);
        // Starts loading the local HTML now. Its content is pushed later by callJs, once the book
        // and the share data exist as well.
        setWebView();
        mRv = findViewById(R.id.recyclerview);

        mRv.setHasFixedSize(true);
        // 让RecyclerView禁用嵌套滚动
        mRv.setNestedScrollingEnabled(false);
        // These settings keep the list from competing with the outer ScrollView for scrolling and
        // focus; the list grows to its full height inside the scroll view.
        mRv.setFocusableInTouchMode(false);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mDapter = new BookDetailsAdapter(R.layout.book_details_item, mDate);
        mRv.addItemDecoration(new RLCustomDecoration(mContext, 1, R.drawable.layout_recycler_view_lines, R.dimen.dp_15));
        mDapter.setOnItemChildClickListener(this);
        mRv.setAdapter(mDapter);

        mDownLoad = findViewById(R.id.downLoad_txt);
        mDownLoadImg = findViewById(R.id.downLoad_img);
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("购买中");
        setReplaceView(findViewById(R.id.empty_replace));
        // Path-based injection in onCreate may leave this null; the lookup by interface is a
        // second chance before the request is skipped.
        if (shareIncomeService == null) {
            shareIncomeService = (ShareIncomeService) ARouter.getInstance().navigation(ShareIncomeService.class);
        }
        if (shareIncomeService != null) {
            // Both outcomes set loadShareGetOver and call callJs, so a failed request still lets
            // the page render, just without avatars and with a count of 0.
            shareIncomeService.getGoodsShareIncomeData(bookDocId, new DataCallback<DocIncomeBean>() {
                @Override
                public void onSuccess(DocIncomeBean data) {
                    if (shareGet != null) {
                        shareGet.setVisibility(View.VISIBLE);
                        if (shareTipsView != null) {
                            // Shows the share entry and feeds the benefit amount to the tips view;
                            // init is called after the amount is set.
                            shareTipsView.setIncomePrice(data.getBenefits()).init();
                        }

                    }
                    number = data.getProfitNum();
                    avatars = data.getList();
                    if (avatars != null) {
                        // Reverses the returned list in place. For example, [a, b, c, d, e, f, g,
                        // h] becomes [h, g, f, e, d, c, b, a], so callJs sends the last six of the
                        // server order, newest end first.
                        Collections.reverse(avatars);
                    }
                    loadShareGetOver = true;
                    callJs();
                }

                @Override
                public void onFail(Throwable throwable) {
                    loadShareGetOver = true;
                    callJs();
                }

            });
        } else {
            // With no share-income service there is nothing to wait for, so this gate is opened at
            // once and the page can render.
            loadShareGetOver = true;
            callJs();
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        mPresenter.registerEvent(getIntent().getStringExtra("docId"));

    }

    /**
     * 判断下载状态
     */
    private void initMediaStatues() {
        // The download is matched by the book's title and media URL. This only switches the bar to
        // the completed state; when the file isn't complete, it leaves the label and the enabled
        // state untouched.
        if (DownLoadCenter.getInstance().with(this).isCompleted(mDetailsAll.getTitle(), mDetailsAll.getMediaUrl())) {
            mDownLoad.setText("已完成");
            mDownLoadImg.setImageResource(R.drawable.res_icon_257);
            mDownLoadGroup.setEnabled(false);
        }
    }

    /**
     * Sets up the embedded page: its load-finish event opens one callJs gate, full progress
     * reveals the related-book list, and the "Android" bridge lets the page report its height and
     * open the income rank.
     */
    private void setWebView() {
        mWebView.setFocusable(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // A reload of the page fires this again, and callJs then re-sends the current book
                // data.
                isCallJS = true;
                callJs();
                super.onPageFinished(webView, s);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                AppLog.d("ttt", "onConsoleMessage" + consoleMessage.message().toString());
                // Returning true tells the web view that the console message was handled here,
                // after it has been logged.
                return true;
            }

            @Override
            public void onProgressChanged(WebView webview, int progress) {
                // The related list is revealed only when loading reaches 100, so it doesn't show
                // above an empty page.
                if (progress == 100) {
                    mRv.setVisibility(View.VISIBLE);
                }
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach AndroidtoJs as window.Android; only methods marked
        // @JavascriptInterface are callable from them.
        mWebView.addJavascriptInterface(new AndroidtoJs(), "Android");

        mWebView.loadUrl("file:///android_asset/web/html/bookDetails.html");//读取assets目录下面的bookDetails.html文件

    }

    @Override
    public void onSuccess(SHARE_MEDIA share_media) {
        {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("分享方式", share_media.name());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media) {

    }

    /**
     * 与js交互接口
     */
    public class AndroidtoJs {
        //定义JS需要调用的方法
        //被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void getHeight(int height) {
            // Bridge calls arrive on a web view thread, not the UI thread, so the resize is posted
            // to the main thread. The page reports CSS pixels, which are scaled by density: 500 at
            // density 3.0 becomes 1500 px, and 333 at 2.75 becomes 915 after the cast drops
            // 915.75's fraction.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // 此处进行UI操作
                    int h = (int) (height * density);
                    ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
                    layoutParams.height = h;
                    mWebView.setLayoutParams(layoutParams);
                }
            });


        }

        @JavascriptInterface
        public void sharingEarning() {
            // Opens the income ranking for the book this screen was opened with.
            JumpHelper.openIncomeRankActivity(bookDocId);
        }

    }

    /**
     * Stays 0 until initEventAndData sets it; a height reported before then would size the web
     * view to 0.
     */
    private float density = 0;

    /**
     * Runs only when the page has loaded, the share-income request has finished and the book is
     * set; each of those three events calls this, so whichever comes last triggers the render.
     * Later calls, such as from setDate on a reload, re-send the data.
     */
    public void callJs() {
        if (loadShareGetOver && isCallJS && mDetailsAll != null) {
            Gson gson = new Gson();
            if (mDetailsAll.getDiscount() != null) {
                // The fixed time-card text is set on the bean itself whenever a discount is
                // active, so the page receives it in the JSON.
                if (mDetailsAll.getDiscount().isDiscount())
                    mDetailsAll.setTimeCard("我是现实折扣");
            }
            if (avatars != null && avatars.size() > 0) {
                // Sends at most six avatars. With 9 avatars, indexes 0 to 5 are copied into a new
                // list, so the shared avatars list stays untouched.
                if (avatars.size() > 6) {
                    List<String> msg = new ArrayList<>();
                    for (int i = 0; i < 6; i++) {
                        msg.add(avatars.get(i));
                    }
                    mDetailsAll.setAvatars(msg);
                } else {
                    mDetailsAll.setAvatars(avatars);
                }
            } else {
                // An empty list keeps the "avatars" key present in the JSON instead of leaving the
                // previous or a null value.
                mDetailsAll.setAvatars(new ArrayList<>());
            }
            mDetailsAll.setNum(number);
            // Gson serializes the whole bean, including the fields set just above, into the
            // argument for the page's Dz.refreshHtmlContent.
            refreshHtmlContent(gson.toJson(mDetailsAll));
        }
    }

    public void refreshHtmlContent(String msg) {
        // The JSON is placed in the script text as is; a JSON object is also a valid JavaScript
        // object literal, so the page receives it as an object. The return value is ignored.
        mWebView.evaluateJavascript("javascript:Dz.refreshHtmlContent(" + msg + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });

    }

    @Override
    public void initPresent() {
        mPresenter = new BookDetailsPresenter();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click by view id; the first branch whose id matches wins.
        int i = v.getId();
        if (i == R.id.common_back) {
            finish();
        } else if (i == R.id.play_now) {
            // Opens the player screen, then loads this book into the shared player and starts
            // playback.
            JumpHelper.openAudioPlayActivity(this);
            AudioPlayManager.getInstance().setNewDates(mDetailsAll);
            AudioPlayManager.getInstance().playStart();
        } else if (i == R.id.vip_out_buy) {
            // Uses the same purchase path as the main pay button.
            initFree();
        } else if (i == R.id.manuscript) {
            Intent intent = new Intent(BookDetailsActivity.this, ManuScriptActivity.class);
            intent.putExtra("docId", mDetailsAll.getDocId());
            // A RESULT_OK return for request 120 toggles the like state in onActivityResult.
            startActivityForResult(intent, 120);
        } else if (i == R.id.downLoad) {

            // Books without a media URL cannot be downloaded, so the tap does nothing.
            if (TextUtils.isEmpty(mDetailsAll.getMediaUrl())) {
                return;
            }
            FileInfo downBean = new FileInfo();
            downBean.setFileName(mDetailsAll.getTitle());
            downBean.setDownloadUrl(mDetailsAll.getMediaUrl());
            downBean.setFlag(mDetailsAll.getFlag());
            downBean.setSource("听书");
            downBean.setImgUrl(mDetailsAll.getCover());
            downBean.setMiniUrl(mDetailsAll.getMiniCover());
            downBean.setDocId(mDetailsAll.getDocId());
            downBean.setDuration(mDetailsAll.getDuration());
            // Starts a single download into the app's external cache path. The callbacks drive the
            // label: each progress update shows the percent, finishing disables the button, and a
            // failure is only logged, so the last percent stays on screen.
            DownLoadCenter.getInstance().with(this).setSource("听书")
                    .setExternalCachePath(getPackageName() + "/cache")
                    .setDownLoadCallback(new DownLoadCallback() {
                        @Override
                        public void downLoadFileInfo(FileInfo fileInfo) {
                            AppLog.d("ttt", "downLoadFileInfo");
                        }

                        @Override
                        public void onDownLoading(String url) {
                            AppLog.d("ttt", "onDownLoading");
                        }

                        @Override
                        public void onDownPause(String url) {
                            AppLog.d("ttt", "onDownPause");
                        }

                        @Override
                        public void onDownFinish(String url) {
                            AppLog.d("ttt", "onDownFinish");
                            mDownLoad.setText("已下载");
                            mDownLoadImg.setImageResource(R.drawable.res_icon_257);
                            mDownLoadGroup.setEnabled(false);
                        }

                        @Override
                        public void onDownFailed(String url) {
                            AppLog.d("ttt", "onDownFailed");
                        }

                        @Override
                        public void onProgressUpdate(String downloadUrl, int pec, long completeSize, long totalSize) {
                            AppLog.d("ttt", "onProgressUpdate====" + pec);
                            // For example, pec 42 shows "42%".
                            mDownLoad.setText(pec + "%");
                        }
                    }).startSingle(downBean);
        } else if (i == R.id.buy_it) {
            buyDiscountGood();
        } else if (i == R.id.book_detail_pay) {
            initFree();
        } else if (i == R.id.common_more) {
            // Opens the share dialog for this book, with this activity receiving the share
            // callbacks.
            new ShareUtils().setActivity(this).setContext(mContext).setShareCallback(this).getShareDialog(mDetailsAll.getDocId());
        } else if (i == R.id.manuscript) {
            Intent intent = new Intent(BookDetailsActivity.this, ManuScriptActivity.class);
            intent.putExtra("docId", mDetailsAll.getDocId());
            startActivityForResult(intent, 120);
        } else if (i == R.id.book_have_pay_vip) {
            // Claims the book through the VIP benefit. On success, the local VIP state is set to
            // 4, which initViewStauts treats like an owned book, so the header switches without a
            // reload.
            payService.vipFreeGetDoc(mDetailsAll.getPrice(), mDetailsAll.getDocId(), "listenbook", mDetailsAll.getTitle(), new ServiceCallback() {
                @Override
                public void onSuccess() {
                    mDetailsAll.getVipEquity().setVipState(4);
                    initViewStauts();
                    if (mDetailsAll.getVipEquity().getVipState() == 4) {
                        toast("领取成功!可在\"已购\"中查看");
                    }
                    notifyRefresh();
                    // Besides the shared PayStatusBean that notifyRefresh may post, a new
                    // BuySuccessBean is posted on every successful claim.
                    RxBus.getDefault().post(new BuySuccessBean());
                }

                @Override
                public void onFail(String msg) {

                }
            });
        } else if (i == R.id.vip_past_tv) {
            if (!isLogin()) {
                JumpHelper.openLoginActivity();
            } else {
                // Marks the main book as the purchase target, so changeBuyStatus updates the
                // header instead of a list row.
                isBookDetail = true;
                int openState = mDetailsAll.getVipEquity().getOpenState();
                List<VipSubBean> vipSkus = mDetailsAll.getVipSkus();
                if (renewDialog == null) {
                    // The three VIP and renew buttons share this one field, so whichever is tapped
                    // first builds the dialog with the current SKUs, overdue value and open state.
                    // A successful payment dismisses the dialog and reloads the book.
                    renewDialog = new RenewDialog(payService, BookDetailsActivity.this, vipSkus, mDetailsAll.getVipEquity().getOverdue(), openState, new OnVipPayListener() {
                        @Override
                        public void onsucess() {
                            renewDialog.dissDialog();
                            mPresenter.registerEvent(getIntent().getStringExtra("docId"));
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    renewDialog.showDialog();
                }
            }
        } else if (i == R.id.collect1 || i == R.id.collect2 || i == R.id.collect3 || i == R.id.collect4 || i == R.id.collect8) {
            if (isLogin()) {
                // Sends the current state, and the presenter's reply lands in setCollectionResult,
                // which flips mLiked. A second tap before the reply sends the same state again.
                mPresenter.setLike(bookDocId, mLiked, "4");
            } else {
                JumpHelper.openLoginActivity();
            }
        } else if (i == R.id.openVip_discount) {
            if (!isLogin()) {
                JumpHelper.openLoginActivity();
            } else {
                int openState = mDetailsAll.getVipEquity().getOpenState();
                List<VipSubBean> vipSkus = mDetailsAll.getVipSkus();
                if (renewDialog == null) {
                    renewDialog = new RenewDialog(payService, BookDetailsActivity.this, vipSkus, mDetailsAll.getVipEquity().getOverdue(), openState, new OnVipPayListener() {
                        @Override
                        public void onsucess() {
                            renewDialog.dissDialog();
                            mPresenter.registerEvent(getIntent().getStringExtra("docId"));
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    renewDialog.showDialog();
                }
            }
        } else if (i == R.id.openVip) {
            if (!isLogin()) {
                JumpHelper.openLoginActivity();
            } else {
                int openState = mDetailsAll.getVipEquity().getOpenState();
                List<VipSubBean> vipSkus = mDetailsAll.getVipSkus();
                if (renewDialog == null) {
                    renewDialog = new RenewDialog(payService, BookDetailsActivity.this, vipSkus, mDetailsAll.getVipEquity().getOverdue(), openState, new OnVipPayListener() {
                        @Override
                        public void onsucess() {
                            renewDialog.dissDialog();
                            mPresenter.registerEvent(getIntent().getStringExtra("docId"));
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    renewDialog.showDialog();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A static flag set elsewhere to request a reload. It is cleared before the reload, so one
        // success causes only one refresh when resuming.
        if (Contacts.success) {
            Contacts.success = false;
            mPresenter.registerEvent(getIntent().getStringExtra("docId"));
            if (renewDialog != null) {
                renewDialog.dissDialog();
            }
        }
    }

    @Override
    public void refreshHw() {
        mPresenter.registerEvent(getIntent().getStringExtra("docId"));
        if (renewDialog != null) {
            renewDialog.dissDialog();
        }
    }


    /**
     * Buys or claims the main book using its charge state. The price, docId and title are copied
     * into fields that onItemChildClick also writes. On success, the book is marked bought and the
     * header is redrawn; the claimed-item toast appears only when the charge state is 2. A user
     * who is not logged in is sent to login.
     */
    private void initFree() {

        if (isLogin()) {
            isBookDetail = true;
            int free = mDetailsAll.getChargeState();
            // String concatenation turns the price into text, for example 30 becomes "30".
            price = mDetailsAll.getPrice() + "";
            docId = mDetailsAll.getDocId();
            title = mDetailsAll.getTitle();
            payService.pay(BookDetailsActivity.this, free, price, "listenbook", docId, title, mDetailsAll.getCover(), new ServiceCallback() {
                @Override
                public void onSuccess() {
                    mDetailsAll.setBuy(1);
                    initViewStauts();
                    if (free == 2) {
                        toast("领取成功!可在\"已购\"中查看");
                    }
                    notifyRefresh();
                }

                @Override
                public void onFail(String msg) {
                    toast(msg);
                }
            });
        } else {
            intentLoginActivity();
        }
    }

    @Override
    public void setDate(LisenBookBaseBean lisenBookBaseBean) {
        changeShowView(1120);
        this.mDetailsAll = lisenBookBaseBean;
        initViewStauts();
        callJs();
        lisenBookBaseBean.getRelatedRecom();
        // addAll throws if getRelatedRecom returns null. New items replace the contents of mDate.
        mDate.clear();
        mDate.addAll(lisenBookBaseBean.getRelatedRecom());
        mDapter.setNewData(mDate);
        mLiked = lisenBookBaseBean.isLiked();
        initLike();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("书籍名称", mDetailsAll.getTitle());
        hashMap.put("书单类别", mDetailsAll.getTag());
        hashMap.put("书籍读贝值", mDetailsAll.getPrice());
        hashMap.put("入口", Constant.ZHUGE_LISTEN_TYPE);

    }

    /**
     * 初始化收藏状态
     */
    private void initLike() {
        if (mLiked) {
            collection1.setImageResource(R.drawable.res_icon_285);
            collection2.setImageResource(R.drawable.res_icon_285);
            collection3.setImageResource(R.drawable.res_icon_285);
            collection4.setImageResource(R.drawable.res_icon_285);
            collection8.setImageResource(R.drawable.res_icon_285);
            collecttxt1.setText("已收藏");
            collecttxt2.setText("已收藏");
            collecttxt3.setText("已收藏");
            collecttxt4.setText("已收藏");
            collecttxt8.setText("已收藏");
        } else {
            collection1.setImageResource(R.drawable.res_icon_284);
            collection2.setImageResource(R.drawable.res_icon_284);
            collection3.setImageResource(R.drawable.res_icon_284);
            collection4.setImageResource(R.drawable.res_icon_284);
            collection8.setImageResource(R.drawable.res_icon_284);
            collecttxt1.setText("收藏");
            collecttxt2.setText("收藏");
            collecttxt3.setText("收藏");
            collecttxt4.setText("收藏");
            collecttxt8.setText("收藏");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the tips view release its own resources when the screen goes away.
        if (shareTipsView != null) {
            shareTipsView.onDestroy();
        }
    }

    /**
     * 刷新头部试图
     */
    private void initViewStauts() {


        // Chooses the purchase bar. Owned (buy 1 or VIP state 4) shows only the purchased group.
        // Otherwise charge state 2 shows the free-claim button; VIP state 3 shows the VIP claim
        // group; VIP states 1 and 2 show the VIP-expired group; any other state shows the normal
        // pay bar. For example, buy 0, VIP state 0, charge state 1 with an active discount hides
        // the pay bar and shows buyIt with the discount price. getVipEquity() and, on some paths,
        // getDiscount() must be non-null.
        int buy = mDetailsAll.getBuy();
        int vipState = mDetailsAll.getVipEquity().getVipState();
        if (buy == 1 || vipState == 4) {
            mPayGroup.setVisibility(View.GONE);
            mHavePayGroup.setVisibility(View.VISIBLE);
            buyIt.setVisibility(View.GONE);
            mVipPast.setVisibility(View.GONE);
            mHavePayGroupVip.setVisibility(View.GONE);
        } else {
            if (mDetailsAll.getChargeState() == 2) {
                mPayGroup.setVisibility(View.VISIBLE);
                mHavePayGroup.setVisibility(View.GONE);
                mHavePayGroupVip.setVisibility(View.GONE);
                buyIt.setVisibility(View.GONE);
                mPay.setText("免费领取");
            } else {

                if (vipState == 3) {
                    mHavePayGroupVip.setVisibility(View.VISIBLE);
                    mHavePayGroup.setVisibility(View.GONE);
                    mVipPast.setVisibility(View.GONE);
                    buyIt.setVisibility(View.GONE);
                    mPayGroup.setVisibility(View.GONE);
                    // The struck-through original price sits next to the VIP claim option.
                    vipPayPrice.setText("原价 " + mDetailsAll.getPrice());
                    vipPayPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                } else if (vipState == 2 || vipState == 1) {
                    mHavePayGroupVip.setVisibility(View.GONE);
                    mHavePayGroup.setVisibility(View.GONE);
                    mVipPast.setVisibility(View.VISIBLE);
                    buyIt.setVisibility(View.GONE);
                    mPayGroup.setVisibility(View.GONE);

                    // With a discount, the VIP-expired bar shows the discounted price and the
                    // discount rate; without one, it shows the full price as a buy label.
                    if (mDetailsAll.getDiscount().isDiscount()) {
                        vipPrice.setText(mDetailsAll.getDiscount().getDiscountPrice() + " 读贝");
                        vip_ll.setVisibility(View.VISIBLE);
                        vip_old_price.setText("原价 " + mDetailsAll.getPrice());
                        vip_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        vip_discounts.setText("限时" + mDetailsAll.getDiscount().getDiscount() + "折");
                    } else {
                        vip_ll.setVisibility(View.GONE);
                        vipPrice.setText(SystemUtil.getMagazienePriceSpannableString("立即购买 | " + mDetailsAll.getPrice() + " 读贝"));
                    }
                    // Only when goodsState is 1 is the renew link shown.
                    if (mDetailsAll.getGoodsState() == 1) {
                        vip_past_tv.setVisibility(View.VISIBLE);
                        vip_past_tv.setText(SystemUtil.getVipSpannableString("VIP已到期 | 去续费"));
                    } else {
                        vip_past_tv.setVisibility(View.GONE);
                    }


                } else {
                    mPayGroup.setVisibility(View.VISIBLE);
                    mHavePayGroup.setVisibility(View.GONE);
                    buyIt.setVisibility(View.GONE);
                    mHavePayGroupVip.setVisibility(View.GONE);
                    mPay.setText(SystemUtil.getMagazienePriceSpannableString("立即购买 | " + mDetailsAll.getPrice() + " 读贝"));
                    // A discount replaces the normal pay bar with the discount purchase view
                    // (buyIt), which shows the new price, the struck-through old price and the
                    // rate.
                    if (mDetailsAll.getDiscount().isDiscount()) {
                        mPayGroup.setVisibility(View.GONE);
                        mHavePayGroup.setVisibility(View.GONE);
                        buyIt.setVisibility(View.VISIBLE);
                        newPrice.setText(mDetailsAll.getDiscount().getDiscountPrice());
                        oldPrice.setText("原价 " + mDetailsAll.getPrice());
                        // The strike-through flag is OR-ed into the existing flags, so
                        // anti-aliasing and any other flags stay set.
                        oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        countOff.setText("限时" + mDetailsAll.getDiscount().getDiscount() + "折");
                    }
                    // The open-VIP links, on both the normal and the discount bar, are shown only
                    // when goodsState is 1.
                    if (mDetailsAll.getGoodsState() == 1) {
                        openVip.setVisibility(View.VISIBLE);
                        openVip_discount.setVisibility(View.VISIBLE);
                        openVip.setText(SystemUtil.getVipSpannableString("会员免费 | 开通会员"));
                        openVip_discount.setText(SystemUtil.getVipSpannableString("会员免费 | 开通会员"));

                    } else {
                        openVip.setVisibility(View.GONE);
                        openVip_discount.setVisibility(View.GONE);
                    }
                }

            }

        }
        // Re-checks the download state on every redraw, so a finished file keeps its completed
        // label after a purchase update.
        initMediaStatues();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();

        // The tapped row and its book are recorded before branching, so purchase callbacks and
        // changeBuyStatus can find the row later.
        mPositon = position;
        mRecommentBook = mDapter.getData().get(position);
        price = mRecommentBook.getPrice() + "";
        docId = mRecommentBook.getDocId();
        title = mRecommentBook.getTitle();
        if (viewId == R.id.listent_price) {
            // The price tag opens the manuscript only for a book that is already bought; otherwise
            // the tap does nothing.
            if (mRecommentBook.getBuy() == 1) {
                Intent intent = new Intent(BookDetailsActivity.this, ManuScriptActivity.class);
                intent.putExtra("docId", mRecommentBook.getDocId());
                startActivityForResult(intent, 120);
            }
        } else if (viewId == R.id.listent_content) {
            // Opens another instance of this screen for the related book.
            Intent intent = new Intent(BookDetailsActivity.this, BookDetailsActivity.class);
            intent.putExtra("docId", mRecommentBook.getDocId());
            startActivity(intent);

        } else if (viewId == R.id.listent_pay) {
            if (isLogin()) {
                if (mRecommentBook.getBuy() == 0) {
                    // Marks a list row as the target, so changeBuyStatus updates that row instead
                    // of the header.
                    isBookDetail = false;
                    mRecommentBook.getChargeState();
                    // On success, the row's book is marked bought and its row is redrawn; the
                    // claimed-item toast appears only when its charge state is 2. A book that is
                    // already bought plays at once instead.
                    payService.pay(BookDetailsActivity.this, mRecommentBook.getChargeState(), price, "listenbook", docId, title, mRecommentBook.getCover(), new ServiceCallback() {
                        @Override
                        public void onSuccess() {
                            if (mRecommentBook.getChargeState() == 2) {
                                toast("领取成功!可在\"已购\"中查看");
                            }
                            if (mRecommentBook != null) {
                                mRecommentBook.setBuy(1);
                            }
                            mDapter.notifyItemChanged(mPositon);
                            notifyRefresh();
                        }

                        @Override
                        public void onFail(String msg) {
                            toast(msg);
                        }
                    });
                } else {
                    AudioPlayManager.getInstance().setNewDates(mRecommentBook);
                    AudioPlayManager.getInstance().playStart();
                }
            } else {
                intentLoginActivity();

            }

        }
    }

    /**
     * Set by buyDiscountGood and never cleared here. changeBuyStatus checks isBookDetail first, so
     * this flag only matters when isBookDetail is false.
     */
    private boolean isDiscount;

    /**
     * 购买
     */
    private void buyDiscountGood() {
        // The flag is set before paying so that changeBuyStatus can take its discount branch.
        isDiscount = true;
        if (mDetailsAll != null) {
            // Pays for the main book at its listed price. The success callback updates
            // mRecommentBook and the row at mPositon, so that row changes only if a list item was
            // tapped earlier.
            payService.pays(BookDetailsActivity.this, mDetailsAll.getPrice(), "listenbook", mDetailsAll.getDocId(), mDetailsAll.getTitle(), mDetailsAll.getCover(), new ServiceCallback() {
                @Override
                public void onSuccess() {
                    if (mRecommentBook != null && mRecommentBook.getChargeState() == 2) {
                        toast("领取成功!可在\"已购\"中查看");
                    }
                    if (mRecommentBook != null) {
                        mRecommentBook.setBuy(1);
                    }
                    mDapter.notifyItemChanged(mPositon);
                    notifyRefresh();
                }

                @Override
                public void onFail(String msg) {
                    toast(msg);
                }
            });
        }
    }

    /**
     * Posts the shared PayStatusBean only while its refresh flag is false, and sets the flag
     * before posting. This class never clears the flag, so later purchases here do not post again
     * unless a receiver resets it.
     */
    private void notifyRefresh() {
        if (!payStatusBean.isRefresh()) {
            payStatusBean.setRefresh(true);
            RxBus.getDefault().post(payStatusBean);
        }
    }

    private PayStatusBean payStatusBean = new PayStatusBean();

    private View initHeadView(View view) {
        return view;
    }

    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        if (isBookDetail) {
            mDetailsAll.setBuy(1);
            initViewStauts();
        } else if (isDiscount) {
            mDetailsAll.setBuy(1);
            initViewStauts();
            mWebView.evaluateJavascript("javascript:Dz.isShow()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } else {
            if (mRecommentBook != null) {
                mRecommentBook.setBuy(1);
            }
            mDapter.notifyItemChanged(mPositon);
        }
        notifyRefresh();
    }


    @Override
    public void setCollectionResult(PraiseBean praiseBean) {
        if (mLiked) {
            mLiked = false;
        } else {
            mLiked = true;
        }
        initLike();

    }

    @Override
    protected int getDefaultPadding() {
        return 50;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            if (mLiked) {
                mLiked = false;
            } else {
                mLiked = true;
            }
            initLike();
        } else if (requestCode == 4001) {
            // Without result data there is nothing to parse, so the result is ignored.
            if (data == null) {
                return;
            }
            BuyResultInfo buyResultIntent = Iap.getIapClient(this).getBuyResultInfoFromIntent(data);
            // 60000 用户取消
            if (buyResultIntent.getReturnCode() == 60000) {
                Toast.makeText(this, getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                return;
            }
            // 60051 商品已拥有
            if (buyResultIntent.getReturnCode() == 60051) {
                Toast.makeText(this, getString(R.string.item_already_owned), Toast.LENGTH_SHORT).show();
                return;
            }
            String returencode = "走了onActivityResult方法返回returencode==" + buyResultIntent
                    .getReturnCode();
            Log.d("ttt", returencode);
            // 0 支付成功
            if (buyResultIntent.getReturnCode() == 0) {
                //判断验签情况
                String inAppPurchaseData = buyResultIntent.getInAppPurchaseData();
                String inAppDataSignature = buyResultIntent.getInAppDataSignature();
                // The purchase data is acted on only if its signature checks out against the app's
                // public key; otherwise a sign-failure toast is shown.
                if (CipherUtil.doCheck(inAppPurchaseData, inAppDataSignature, Key.getPublicKey())) {
                    // 验签成功

                    //消费或者确认
                    if (priceType == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(inAppPurchaseData);
                            // The purchase is consumed only after the presenter reports success,
                            // using the two strings that the callback hands back. The payload,
                            // product id and token read from the purchase JSON are passed with the
                            // report.
                            mPresenter.notifyOrderNum(inAppDataSignature, inAppPurchaseData, new OnHwCallBackListener() {
                                @Override
                                public void onSucess(String inAppPurchaseData, String inAppDataSignature) {
                                    IapRequestHelper.consumePurchase(BookDetailsActivity.this, inAppDataSignature, inAppPurchaseData);
                                }

                                @Override
                                public void onFail() {

                                }
                            }, jsonObject.optString("developerPayload"), jsonObject.optString("productId"), jsonObject.optString("purchaseToken"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Toast.makeText(this, getString(R.string.pay_success_signfail), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any other non-zero return code ends with a generic payment-failure toast.
                Toast.makeText(this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 4002) {
            refreshHw();
            return;
        }
    }

}
