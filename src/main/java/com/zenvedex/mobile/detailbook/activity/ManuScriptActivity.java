/*
 * Shows one document by loading a bundled local HTML page into a WebView and pushing the fetched
 * content into it as JSON. Native views around the page handle comments, like/collection, sharing,
 * font size, topic tags, a course evaluation and an optional video player. The presenter reports
 * results into the view-contract methods, and setDate stores the bean and calls callJs. The JSON
 * is injected only once the page has finished loading and the bean is present, so whichever of the
 * two arrives second triggers the injection. The page calls back through the AndroidtoJs bridge,
 * while the shared AudioPlayManager reports playback, which is forwarded to the page with
 * evaluateJavascript.
 */
package com.zenvedex.mobile.detailbook.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.library.video.NewsVideoHelper;
import cn.britenor.library.video.NewsVideoPlayer;
import cn.britenor.library.video.callback.PlayStateListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.callback.ShareCallback;
import com.zenvedex.mobile.common.adapter.ChangeFontSizedapater;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.detailbook.R;
import com.zenvedex.mobile.detailbook.adapter.ArticleDownCommentAdapater;
import com.zenvedex.mobile.detailbook.contract.ManuScriptContract;
import com.zenvedex.mobile.detailbook.model.ManuScripBean;
import com.zenvedex.mobile.detailbook.presenter.ManuScriptPresenter;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.lib_views.tagview.FindCollectionBean;
import com.zenvedex.mobile.lib_views.tagview.TagCloudView;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.ArticleCommentContent;
import com.zenvedex.mobile.model.ArticleSelectFontBean;
import com.zenvedex.mobile.model.BrowserHistoryBean;
import com.zenvedex.mobile.model.MediaBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.AudioResourceBean;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.util.EmptyViewUtils;
import com.zenvedex.mobile.util.ShareUtils;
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
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view side of ManuScriptContract; mPresenter is assigned in initPresent and receives
 * every content, comment, praise, like and evaluation request made from here.
 */
public class ManuScriptActivity extends BaseActivity<ManuScriptPresenter> implements View.OnClickListener, ManuScriptContract.View, BaseQuickAdapter.OnItemChildClickListener, ShareCallback {
    private LinearLayout mIsLike, mGroup, mEvaluate_group, mCollection, mParentGroup;
    private TagCloudView collectTag;
    private TextView mCommentNum, mHavaMore, likeCnt, mShareNum, eleateGroup;
    private NestedScrollView mScrollView;
    private NoScrollWebView mWebView;
    private ArticleDownCommentAdapater mAdapter;
    private ChangeFontSizedapater mFontSizedapater;
    /**
     * Both come from the launching intent; flag may be null, which getViewType maps to type 4 and
     * which also makes callJs add the unscramble label.
     */
    private String docId, flag;
    private List<ArticleCommentContent> mDates = new ArrayList<>();
    private List<ArticleSelectFontBean> fontsDates = new ArrayList<>();
    /**
     * Stays null until setDate runs, so click handlers, the JS bridge and callJs check it before
     * touching the document.
     */
    private ManuScripBean dataAll;
    private float density = 0;
    private PopupWindow mPopupWindow;
    /**
     * Holds the time the more-popup was last dismissed, so a tap on the more button within 150 ms
     * of that dismissal is ignored by onClick. This keeps the tap that closes the popup by
     * touching outside it from reopening it straight away.
     */
    private long dismissTime = 0;
    private CustomDialog fontSizeDialog, shareDialog;
    /**
     * A value of -1 means no rating is picked yet; the evaluation listener sets 1, 2 or 3 for the
     * good, middle and bad choices.
     */
    private int evalutePosition = -1;
    private RelativeLayout googGroup, bad_group, middle_group;
    private ImageView good, middle, bad;
    /**
     * Set only in onPageFinished; callJs refuses to inject content before the page exists to
     * receive it.
     */
    private boolean isFinish;
    private ImageView likeImg;
    private View emptyView;
    private NewsVideoPlayer newsVideoPlayer;

    /**
     * Puts docId and flag under the same extra keys that initEventAndData reads back; a null flag
     * is allowed and changes the view type.
     */
    public static void startManuScriptActivity(Context context, String docId, String flag) {
        Intent intent = new Intent(context, ManuScriptActivity.class);
        intent.putExtra("docId", docId);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_manu_scriptkernel;
    }

    @Override
    protected void initEventAndData() {
        // Cached for getHeight, which converts the height the page reports into pixels, e.g. 600
        // with density 3.0 becomes 1800 px.
        density = getResources().getDisplayMetrics().density;
        docId = getIntent().getStringExtra("docId");
        flag = getIntent().getStringExtra("flag");
        // Content comes back through setDate, or through showEmpty/showErrorView; the browse
        // record is sent independently of the content result.
        mPresenter.getContent(docId, flag);
        mPresenter.sendBrowse(docId);
        // Builds the font options with their check state before the font dialog is ever created,
        // because the dialog's adapter is given this same list.
        initFontsize();
        findViewById(R.id.common_back).setOnClickListener(this);
        ImageView more = findViewById(R.id.common_more);
        more.setImageResource(R.drawable.res_icon_206);
        ((TextView) findViewById(R.id.common_name)).setText("");
        more.setOnClickListener(this);
        mWebView = findViewById(R.id.webViewNet);
        mHavaMore = findViewById(R.id.hava_more);
        mHavaMore.setOnClickListener(this);
        mGroup = findViewById(R.id.comment_group);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ArticleDownCommentAdapater(R.layout.activity_article_message_item, mDates);
        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setHasFixedSize(true);
        // Turning off nested scrolling lets the comment list scroll together with the outer
        // NestedScrollView instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.article_comment).setOnClickListener(this);
        findViewById(R.id.linearLayout).setOnClickListener(this);
        findViewById(R.id.shareDialog).setOnClickListener(this);

        mCommentNum = findViewById(R.id.comment_num);
        mShareNum = findViewById(R.id.shareNum);
        findViewById(R.id.shareDialog).setOnClickListener(this);
        mEvaluate_group = findViewById(R.id.evaluate_group);
        mIsLike = findViewById(R.id.isLike);
        mIsLike.setOnClickListener(this);
        likeImg = findViewById(R.id.likeImg);
        likeCnt = findViewById(R.id.like);
        mCollection = findViewById(R.id.collection);
        collectTag = findViewById(R.id.collectTag);
        newsVideoPlayer = findViewById(R.id.video);
        initPopWindow();
        // Paired with removePlayCallback in onDestroy; the listener refers to this activity's
        // WebView, so the registration must not outlive it.
        AudioPlayManager.getInstance().addPlayCallback(callbackListener);
        mScrollView = findViewById(R.id.scrollview);
        mParentGroup = findViewById(R.id.parentGroup);
        noDataView = EmptyViewUtils.createNormalEmptyView(mContext, R.mipmap.nocontent, "内容不存在");
        setReplaceView(mParentGroup);
        // Called last, so the page starts loading only after every view the WebView callbacks
        // touch has been looked up.
        initWebView();
    }

    @Override
    public void reloadData() {
        // Only the content is requested again; comments are refreshed separately in onResume.
        super.reloadData();
        mPresenter.getContent(docId, flag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 with 5 comments every time the screen returns to the foreground, so
        // comments added in the comment screen show up here; setCoomentData shows the more link
        // when the total exceeds 5.
        mPresenter.getCommentDate(1, 5, docId);
    }

    @Override
    public void initPresent() {
        mPresenter = new ManuScriptPresenter();
    }

    private void initWebView() {
        mWebView.setFocusable(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The flag must be set before callJs, because callJs returns without doing
                // anything while isFinish is false; if setDate ran earlier, its own callJs call
                // did nothing and this is the call that injects the content.
                isFinish = true;
                playerState();
                callJs();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // When loading reaches 100% the comment group is revealed, and for the
                // article_detail flag the topic row also appears, but only if content with topics
                // has already arrived.
                if (newProgress == 100) {
                    mGroup.setVisibility(View.VISIBLE);
                    try {
                        if ("article_detail".equals(flag)) {
                            if (dataAll != null
                                    && dataAll.getTopics() != null
                                    && dataAll.getTopics().size() > 0) {
                                mCollection.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks page console messages as handled.
                return true;
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes the bridge to the page under the name Android. Bridge methods are not called on
        // the UI thread, which is why each one posts its work to the UI thread.
        mWebView.addJavascriptInterface(new AndroidtoJs(), "Android");
        mWebView.loadUrl("file:///android_asset/web/html/ManuScript.html");
    }

    /**
     * Injects content only when the page is loaded and the data is present. Before serializing, it
     * mutates dataAll: it sets the view type, adds the unscramble label when flag is empty, sets
     * the stored font size (default small), and drops the video unless the content type is course.
     * Because the video is cleared here, showVideo later finds no video for non-course documents
     * and returns early.
     */
    public void callJs() {
        if (isFinish && dataAll != null) {
            Gson gson = new Gson();
            dataAll.setType(getViewType());
            if (TextUtils.isEmpty(flag)) {
                dataAll.setUnscramble("解读");
            }
            String s = DataManager.getInstance().decodeString("FONT_SIZE", "small");
            if (!"course".equals(dataAll.getContentType())) {
                if (dataAll.getVideo() != null) {
                    dataAll.setVideo(null);
                }
            }
            dataAll.setDefaultSize(s);
            // The whole bean goes to the page as one JSON object, so any field added to the bean
            // becomes visible to the page script.
            refreshHtmlContent(gson.toJson(dataAll));
            //判断当前音频是否在播放
            setJsStatus();

        }
    }

    /**
     * Maps the flag to the layout type the page uses. For example, "editorqa" gives 2, "readbook"
     * gives 3, and null gives 4; any other non-null value, such as an unknown flag, keeps the
     * default of 1.
     */
    public int getViewType() {
        int type = 1;
        if (flag != null) {
            if (flag.equals("course") || flag.equals("special") || flag.equals("interview")) {
                type = 1;
            } else if (flag.equals("contradio") || flag.equals("editorqa")) {
                type = 2;
            } else if (flag.equals("article_detail") || flag.equals("readbook")) {
                type = 3;
            }
        } else {
            type = 4;
        }
        return type;
    }

    /**
     * A single dispatcher for the activity's own buttons, the popup items, the dialog close
     * buttons and the evaluation groups, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.common_back) {
            finish();
        } else if (i == R.id.article_comment) {
            // Writing a comment requires login, while just opening the comment list through
            // linearLayout or hava_more does not.
            if (isLogin()) {
                if (dataAll != null) {
                    JumpHelper.openCommentDetailActivity(dataAll.getDocId(), true);
                }
            } else {
                JumpHelper.openLoginActivity();
            }
        } else if (i == R.id.linearLayout) {
            if (dataAll != null) {
                JumpHelper.openCommentDetailActivity(dataAll.getDocId(), false);
            }
        } else if (i == R.id.show_share || i == R.id.shareDialog) {
            // The share item can be reached from the popup, so the popup is closed before the
            // share dialog opens.
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            if (dataAll == null) return;
            // Course and special content is shared by its pid, and everything else is shared by
            // its own docId.
            if (dataAll.getContentType().equals("course") || dataAll.getContentType().equals("special")) {
                new ShareUtils().setActivity(this).setContext(mContext)
                        .setShareCallback(this).getShareDialog(dataAll.getPid());
            } else {
                new ShareUtils().setActivity(this).setContext(mContext)
                        .setShareCallback(this).getShareDialog(dataAll.getDocId());
            }
        } else if (i == R.id.hava_more) {
            if (dataAll == null) return;
            JumpHelper.openCommentDetailActivity(dataAll.getDocId(), false);
        } else if (i == R.id.show_font) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            showFontSizeDialog();
        } else if (i == R.id.common_more) {
            if (System.currentTimeMillis() - dismissTime > 150) {
                ShowPopWindow(v);
            }
        } else if (i == R.id.close_dialog) {
            fontSizeDialog.dismiss();
        } else if (i == R.id.cancel_share) {
            shareDialog.dismiss();
        } else if (i == R.id.good_group) {
            changeEveluate(0);
        } else if (i == R.id.middle_group) {
            changeEveluate(1);
        } else if (i == R.id.bad_group) {
            changeEveluate(2);
        } else if (i == R.id.isLike) {
            // The current liked state is sent so the server can toggle it; setLike then flips the
            // local flag once the reply arrives.
            if (isLogin()) {
                if (dataAll != null) {
                    mPresenter.setCollection(dataAll.getDocId(), dataAll.isLiked());
                }
            } else {
                JumpHelper.openLoginActivity();
            }
        }
    }

    /**
     * The order matters: dataAll must be stored before callJs, setLikeView, savaHistory,
     * setCollection and initEvaluate, because each of them reads it. The like view is built from a
     * PraiseBean made from the document's own liked state and count.
     */
    @Override
    public void setDate(ManuScripBean date) {
        changeShowView(1120);
        dataAll = date;
        callJs();
        initCommnetOrShareNum();
        PraiseBean bean = new PraiseBean();
        bean.setLike(date.isLiked());
        bean.setLikeCnt(String.valueOf(date.getLikeCnt()));
        setLikeView(bean);
        savaHistory();
        setCollection();
        initEvaluate();
    }

    @Override
    public void setDateEmpty() {

    }

    @Override
    public void onSuccess(SHARE_MEDIA shareMedia) {

    }

    @Override
    public void onError(SHARE_MEDIA shareMedia) {

    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {

    }

    /**
     * Inserts a header bean at index 0 of the topics list before handing it to the tag view. Tag
     * positions therefore count the header, so the first real topic is at position 1, and
     * onTagClick indexes the same list.
     */
    private void setCollection() {
        List<FindCollectionBean> topics = dataAll.getTopics();
        if (topics != null && topics.size() > 0) {
            FindCollectionBean bean = new FindCollectionBean();
            bean.setTitle("文章收录在专题");
            topics.add(0, bean);
            collectTag.setCollects(topics);
            mCollection.setVisibility(View.VISIBLE);
            collectTag.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, boolean selected) {
                    JumpHelper.openaSubjectDetail(topics.get(position).getDocId());
                }
            });
        }
    }

    /**
     * Returns true only when the audio manager's current resource id equals this document's docId;
     * false while nothing is loaded or content has not arrived.
     */
    public boolean isCurrentAudio() {
        AudioResourceBean audioResourceBean = AudioPlayManager.getInstance().getCuurentSourece();
        if (audioResourceBean != null && dataAll != null) {
            if (dataAll.getDocId().equals(audioResourceBean.getResourceId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Methods the page can call through window.Android; each one hands its work to the UI thread
     * before touching views or the audio and video players.
     */
    public class AndroidtoJs {

        /**
         * 播放音频
         */
        @JavascriptInterface
        public void play() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the manager reports the playing state for this same document, play only
                    // resumes it. Otherwise it loads this document into the manager, starts it and
                    // opens the audio player screen. The video is paused in every case, so audio
                    // and video do not play together.
                    boolean playStatue = AudioPlayManager.getInstance().isPlayStatue();
                    AudioResourceBean audioResourceBean = AudioPlayManager.getInstance().getCuurentSourece();
                    String oldDocID = null;
                    if (audioResourceBean != null) oldDocID = audioResourceBean.getResourceId();
                    if (dataAll != null) {
                        if (playStatue && dataAll.getDocId().equals(oldDocID)) {
                            AudioPlayManager.getInstance().playResume();
                        } else {
                            getAudioResult();
                            AudioPlayManager.getInstance().playStart();
                            JumpHelper.openAudioPlayActivity(ManuScriptActivity.this);
                        }
                    }
                    pauseVideo();
                }
            });

        }

        /**
         * 暂停音频
         */
        @JavascriptInterface
        public void pause() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AudioPlayManager.getInstance().playPause(true);
                }
            });

        }

        /**
         * 获取高度
         */
        @JavascriptInterface
        public void getHeight(final int height) {
            // Posted through the scroll view so the layout change runs on the UI thread; sizing
            // the WebView to the page's full height lets the outer NestedScrollView do all the
            // scrolling.
            mScrollView.post(new Runnable() {
                public void run() {
                    int dp2px = (int) (height * density);
                    ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
                    layoutParams.height = dp2px;
                    mWebView.setLayoutParams(layoutParams);
                }
            });
        }

        /**
         * 获取视频时的marginTop
         */
        @JavascriptInterface
        public void videoHeight(int margin) {
            // The page reports how far down the video slot sits, and showVideo applies it as the
            // player's top margin.
            runOnUiThread(() -> showVideo(margin));
        }
    }

    /**
     * Copies the document's audio fields into a LisenBookBaseBean and hands it to the shared
     * manager, so play() must call this before playStart; duration is converted to a string, and
     * nothing is set while dataAll is null.
     */
    public void getAudioResult() {
        LisenBookBaseBean date = new LisenBookBaseBean();
        if (dataAll != null) {
            date.setMediaUrl(dataAll.getMediaUrl());
            date.setCover(dataAll.getCover());
            date.setMiniCover(dataAll.getMiniCover());
            date.setDocId(dataAll.getDocId());
            date.setTitle(dataAll.getTitle());
            date.setFlag(flag);
            date.setDuration("" + dataAll.getDuration());
            date.setParentTitle(dataAll.getParentTitle());
            AudioPlayManager.getInstance().setNewDates(date);
        }
    }

    public void refreshHtmlContent(String jsonData) {

        // The JSON text is placed unquoted inside the call, so the page function receives it as an
        // object literal; the returned value is ignored.
        mWebView.evaluateJavascript("javascript:Dz.refreshHtmlContent(" + jsonData + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    public void playerState() {
        mWebView.evaluateJavascript("javascript:Dz.playerState()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    /**
     * Only when this document is the current audio, it waits 1000 ms after injection and then
     * tells the page the audio is playing, provided the manager still reports playing. The
     * no-argument Handler uses the calling thread's looper, which is the UI thread here.
     */
    public void setJsStatus() {
        if (isCurrentAudio()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AudioPlayManager.getInstance().isPlaying()) {
                        mWebView.evaluateJavascript("javascript:Dz.isPlayer('play')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    }
                }
            }, 1000);

        }
    }

    public void sendProgress(long progress) {
        // The position is passed as a bare number; callbackAudioPlayProgress calls this only for
        // the document being shown.
        mWebView.evaluateJavascript("javascript:Dz.android(" + progress + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    /**
     * The dialog is built once and reused; the window background is dimmed before each show, and
     * the dismiss listener undoes the dimming.
     */
    public void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(true)
                    .view(R.layout.share_bottom_dialog)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.cancel_share, this)
                    .build();
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface paramDialogInterface) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        shareDialog.show();
    }

    public void changeFontSize(String size) {
        // An empty or null size falls back to small, the same default used when reading FONT_SIZE;
        // the value is wrapped in single quotes inside the script.
        if (TextUtils.isEmpty(size)) size = "small";
        mWebView.evaluateJavascript("javascript:Dz.changeFontSize('" + size + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    @Override
    public void setCoomentData(ArticleCommentBean date) {
        // A null bean, a null list or an empty list all switch to the empty view. Otherwise the
        // list is replaced in place, because the adapter holds mDates itself.
        if (date == null || date.getList() == null || date.getList().size() <= 0) {
            showEmptyView();
        } else {
            mDates.clear();
            mDates.addAll(date.getList());
            mAdapter.notifyDataSetChanged();
            // Only 5 comments are requested, so, for example, a total of 12 shows 5 rows plus the
            // more link, while a total of 5 hides the link.
            if (date.getTotalCnt() > 5) {
                mHavaMore.setVisibility(View.VISIBLE);
            } else {
                mHavaMore.setVisibility(View.GONE);
            }
            // emptyView is looked up lazily in showEmptyView, so it may still be null if comments
            // were never empty.
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            setCommentNum(date.getTotalCnt());
        }

    }


    /**
     * The list order, small, middle, large and oversize at indexes 0 to 3, must match the switch
     * in onItemChildClick. If the stored FONT_SIZE matches none of the types, no option is
     * checked.
     */
    private void initFontsize() {
        fontsDates.add(new ArticleSelectFontBean("小", false, "small"));
        fontsDates.add(new ArticleSelectFontBean("中", false, "middle"));
        fontsDates.add(new ArticleSelectFontBean("大", false, "large"));
        fontsDates.add(new ArticleSelectFontBean("特大", false, "oversize"));
        String s = DataManager.getInstance().decodeString("FONT_SIZE", "small");
        for (int i = 0; i < fontsDates.size(); i++) {
            ArticleSelectFontBean articleSelectFontBean = fontsDates.get(i);
            if (s.equals(articleSelectFontBean.getType())) {
                articleSelectFontBean.setCheck(true);
            } else {
                articleSelectFontBean.setCheck(false);
            }
        }

    }

    /**
     * Built once on first use; its adapter shares fontsDates, so check-state changes made in
     * onItemChildClick show after notifyDataSetChanged.
     */
    public void showFontSizeDialog() {
        if (fontSizeDialog == null) {
            fontSizeDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0)
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(true)
                    .view(R.layout.fontsize_bottom_dialog)
                    .gravity(Gravity.BOTTOM)
                    .addViewOnclick(R.id.close_dialog, this)
                    .build();
            RecyclerView recyclerView = (RecyclerView) fontSizeDialog.getView(R.id.changeFont);
            mFontSizedapater = new ChangeFontSizedapater(R.layout.change_font_size_item, fontsDates);
            mFontSizedapater.setOnItemChildClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mFontSizedapater);
            fontSizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface paramDialogInterface) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(mContext);
        fontSizeDialog.show();
    }

    private void initPopWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_layout, null);
        contentView.findViewById(R.id.show_font).setOnClickListener(this);
        contentView.findViewById(R.id.show_share).setOnClickListener(this);
        // Outside touches dismiss the popup, and the dismiss listener records the time that
        // onClick uses for its 150 ms guard.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Toggles the popup under the more button: a second call while it is showing closes it.
     */
    public void ShowPopWindow(View v) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(v);
        }

    }

    /**
     * Position of the comment whose praise request was sent last; setCoomentPraise uses it to find
     * the row to update, and only the latest position is kept.
     */
    private int mItemPosition;

    /**
     * Both the comment adapter and the font-size adapter route child clicks here, and the clicked
     * view id tells them apart.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int i1 = view.getId();
        if (i1 == R.id.comment_zan) {
            if (!isLogin()) {
                JumpHelper.openLoginActivity();
            } else {
                ArticleCommentContent articleCommentContent = mDates.get(position);
                // A state of 1 returns early, so a state of 0 sends praise 1 and any other state
                // value sends 0.
                if (articleCommentContent.getCommenntPraiseState() == 1) {
                    toast("已点赞");
                    return;
                }
                mItemPosition = position;
                int praise = articleCommentContent.getCommenntPraiseState() == 0 ? 1 : 0;
                mPresenter.setCommentZan(articleCommentContent.getCommentId() + "", praise + "");
            }

        } else if (i1 == R.id.font_group) {
            // Each choice is persisted under FONT_SIZE before the page is told, so callJs applies
            // the same size when the content is injected again.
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
            // All options are cleared and then only the tapped one is checked, keeping exactly one
            // option selected.
            for (int i = 0; i < fontsDates.size(); i++) {
                fontsDates.get(i).setCheck(false);
            }
            fontsDates.get(position).setCheck(true);
            mFontSizedapater.notifyDataSetChanged();
        }

    }

    @Override
    public void setCoomentPraise(PraiseBean data) {
        // The count is stored as a string; null counts as 0. For example, "7" becomes "8" when
        // praise is 1 and "6" otherwise.
        String commentPraiseCnt = mDates.get(mItemPosition).getCommentPraiseCnt();
        int praiseCont = 0;
        if (commentPraiseCnt != null) {
            praiseCont = Integer.parseInt(commentPraiseCnt);
        }
        int praise = data.getPraise();
        if (praise == 1) {//点赞成功
            toast("评论点赞成功");
            mDates.get(mItemPosition).setCommentPraiseCnt((praiseCont + 1) + "");
        } else {//取消点赞成功
            toast("取消点赞");
            mDates.get(mItemPosition).setCommentPraiseCnt((praiseCont - 1) + "");
        }
        // The state returned by the server replaces the local state, so the early return in
        // onItemChildClick sees it on the next tap.
        mDates.get(mItemPosition).setCommenntPraiseState(praise);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLike(PraiseBean data) {
        // The local liked flag is flipped rather than read from the reply, and setLikeView then
        // reads this flipped value. setResult(-1) is Activity.RESULT_OK for whichever screen
        // started this one.
        dataAll.setLiked(!dataAll.isLiked());
        String s = "";
        if (data.isCollection()) {
            s = "已收藏";
        } else {
            s = "取消收藏";
        }
        toast(s);
        setLikeView(data);
        setResult(-1);

    }

    /**
     * The icon follows dataAll's liked flag, not the bean. The number is shown only when it is
     * above 0 and the document is liked; otherwise a text label is shown. The parsed count is
     * written back into dataAll.
     */
    private void setLikeView(PraiseBean data) {
        mIsLike.setVisibility(View.VISIBLE);
        if (dataAll != null) {
            boolean liked = dataAll.isLiked();
            if (liked) {
                likeImg.setImageResource(R.drawable.res_icon_285);
            } else {
                likeImg.setImageResource(R.drawable.res_icon_284);
            }
            String likeCnt1 = data.getLikeCnt();
            if (Integer.parseInt(likeCnt1) > 0 && liked) {

                likeCnt.setText("" + likeCnt1);
            } else {
                likeCnt.setText("收藏");
            }
            dataAll.setLikeCnt(Integer.parseInt(likeCnt1));
        }
    }

    /**
     * Clears the list and hides the more link, looks up emptyView on first use, and resets the
     * comment counter to its text label through setCommentNum(0).
     */
    public void showEmptyView() {
        mHavaMore.setVisibility(View.GONE);
        mDates.clear();
        mAdapter.notifyDataSetChanged();
        if (emptyView == null) emptyView = findViewById(R.id.emptyView);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ((ImageView) emptyView.findViewById(R.id.no_love_img)).setImageResource(R.mipmap.nocomment);
        ((TextView) emptyView.findViewById(R.id.show_title)).setText("暂无评论");
        setCommentNum(0);
    }

    @Override
    public void showErrorView(Throwable th) {
        super.showErrorView(th);
        showEmptyView();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        showEmptyView();
    }

    /**
     * Keeps the page's play button in step with the shared audio player; it is registered in
     * initEventAndData and removed in onDestroy.
     */
    AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {
        @Override
        public void callbackAudioPlayStart() {
            // Compares against the intent's docId rather than dataAll, so this works before
            // content arrives; the video is paused for any audio start, whichever document is
            // playing.
            if (AudioPlayManager.getInstance().getCuurentSourece() != null &&
                    docId.equals(AudioPlayManager.getInstance().getCuurentSourece().getResourceId())) {
                mWebView.evaluateJavascript("javascript:Dz.isPlayer('play')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
            pauseVideo();
        }

        @Override
        public void callbackAudioPlayAllFinish() {
            // Pause and finish-all both call isPlayer with no argument, while a start calls it
            // with 'play'.
            mWebView.evaluateJavascript("javascript:Dz.isPlayer()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }

        @Override
        public void callbackAudioPlayPause() {

            mWebView.evaluateJavascript("javascript:Dz.isPlayer()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }

        @Override
        public void callbackAudioBufferStart() {

        }

        @Override
        public void callbackAudioBufferEnd() {

        }

        @Override
        public void callbackAudioBufferPosition(int bufferPosition) {

        }

        @Override
        public void callbackAudioPlayProgress(long progress, long duration) {
            AudioResourceBean audioResourceBean = AudioPlayManager.getInstance().getCuurentSourece();
            if (audioResourceBean != null && dataAll != null) {
                // Progress is forwarded only while the playing resource is this document.
                if (dataAll.getDocId().equals(audioResourceBean.getResourceId())) {
                    sendProgress(progress);
                }
            }
        }

        @Override
        public void callbackAudioPlayError() {

        }

        @Override
        public void callbackAudioPlayChange() {

        }

    };

    @Override
    protected void onDestroy() {
        // The listener is removed first so no callback reaches the WebView during teardown. The
        // video helper is released only when showVideo made the player visible.
        AudioPlayManager.getInstance().removePlayCallback(callbackListener);
        super.onDestroy();
        if (newsVideoPlayer.getVisibility() == View.VISIBLE) {
            NewsVideoHelper.getInstance().release();
        }
    }

    /**
     * A positive total is shown as a number; 0 or less shows a text label.
     */
    public void setCommentNum(int totalCnt) {
        if (totalCnt > 0) {
            mCommentNum.setText("" + totalCnt);
        } else {
            mCommentNum.setText("评论");
        }
    }

    /**
     * Browse time is stored as epoch milliseconds in a string, and the display time uses the MM-dd
     * format. The magazine id comes from the loaded document while docId comes from the intent;
     * type 1 and where 2 are passed as-is.
     */
    public void savaHistory() {
        BrowserHistoryBean browserHistoryBean = new BrowserHistoryBean();
        browserHistoryBean.setName(dataAll.getTitle());
        browserHistoryBean.setBrowseTime(new Date().getTime() + "");
        browserHistoryBean.setMagazineId(dataAll.getDocId());
        browserHistoryBean.setTime(SystemUtil.getCurrentTime("MM-dd"));
        browserHistoryBean.setDocId(docId);
        browserHistoryBean.setType(1);
        browserHistoryBean.setWhere(2);
        browserHistoryBean.setFlag(flag);
        DataManager.getInstance().savaHistory(browserHistoryBean);
    }

    /**
     * A positive share count is shown as a number; 0 or less shows a text label.
     */
    private void initCommnetOrShareNum() {
        if (dataAll.getShareCnt() > 0) {
            mShareNum.setText(dataAll.getShareCnt() + "");
        } else {
            mShareNum.setText("分享");
        }

    }

    /**
     * The rating row appears only for the course flag, when the document is not yet appraised and
     * getBuy() returns 1. The listener and the icon views are wired only in that case, and
     * elauteSucess relies on them.
     */
    private void initEvaluate() {
        if (TextUtils.equals(flag, "course") && !dataAll.isAppraised() && dataAll.getBuy() == 1) {
            mEvaluate_group.setVisibility(View.VISIBLE);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i2 = v.getId();
                    // Each choice sets evalutePosition, e.g. middle gives 2, and swaps the three
                    // icons so only the chosen one shows its selected image.
                    if (i2 == R.id.good_group) {
                        evalutePosition = 1;
                        good.setImageResource(R.drawable.res_icon_116);
                        middle.setImageResource(R.drawable.res_icon_114);
                        bad.setImageResource(R.drawable.res_icon_115);
                    } else if (i2 == R.id.middle_group) {
                        evalutePosition = 2;
                        good.setImageResource(R.drawable.res_icon_113);
                        middle.setImageResource(R.drawable.res_icon_117);
                        bad.setImageResource(R.drawable.res_icon_115);
                    } else if (i2 == R.id.bad_group) {
                        good.setImageResource(R.drawable.res_icon_113);
                        middle.setImageResource(R.drawable.res_icon_114);
                        bad.setImageResource(R.drawable.res_icon_118);
                        evalutePosition = 3;
                    } else if (i2 == R.id.put_evaluate) {
                        // Submitting without a choice only shows a toast; otherwise the rating
                        // number from 1 to 3 is sent as a string.
                        if (evalutePosition == -1) {
                            toast("请选择评价之后提交");
                        } else {
                            mPresenter.putEvaluate(docId, evalutePosition + "");

                            HashMap<String, String> map = new HashMap<>();
                            String dj=null;
                            if (evalutePosition == 1) {
                                dj = "非常满意";
                            }else if (evalutePosition == 2){
                                dj = "满意";
                            }else if (evalutePosition == 3){
                                dj = "不满意";
                            }
                            map.put("课程名称", dataAll.getTitle());
                            map.put("课程主讲人", dataAll.getAuthor());
                            map.put("评价等级", dj);

                        }
                    }
                }
            };
            googGroup = findViewById(R.id.good_group);
            googGroup.setOnClickListener(onClickListener);
            middle_group = findViewById(R.id.middle_group);
            middle_group.setOnClickListener(onClickListener);
            bad_group = findViewById(R.id.bad_group);
            bad_group.setOnClickListener(onClickListener);
            good = findViewById(R.id.good);
            middle = findViewById(R.id.middle);
            bad = findViewById(R.id.bad);
            eleateGroup = findViewById(R.id.put_evaluate);
            eleateGroup.setOnClickListener(onClickListener);
        } else {
            mEvaluate_group.setVisibility(View.GONE);
        }
    }



    @Override
    public void elauteSucess() {
        // Hides the submit button and disables the three choices so a rating cannot be sent twice.
        eleateGroup.setVisibility(View.GONE);
        googGroup.setEnabled(false);
        middle_group.setEnabled(false);
        bad_group.setEnabled(false);
    }


    /**
     * Applies the page's margin on every call, so the player follows the page layout. The player
     * itself is configured only the first time, when it is still hidden. For non-course content
     * the video was cleared in callJs, so this returns at once.
     */
    private void showVideo(int mariginTop) {
        MediaBean video = dataAll.getVideo();
        if (video == null) return;
        ConstraintLayout web_content = findViewById(R.id.web_content);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(web_content);
        // The page reports the margin in dp, and SystemUtil.dp2px converts it to pixels before it
        // is set on the constraint.
        constraintSet.setMargin(R.id.video, ConstraintSet.TOP, SystemUtil.dp2px(mariginTop));
        constraintSet.applyTo(web_content);
        if (newsVideoPlayer.getVisibility() == View.VISIBLE) {
            return;
        }
        String title = video.getTitle();
        String url = video.getMediaUrl();
        String cover = video.getCover();
        newsVideoPlayer.setVisibility(View.VISIBLE);
        NewsVideoHelper.getInstance().setActivity(this).setContext(this)
                .setCenterPlaySelector(R.drawable.res_icon_2)
                .setFullScreenSelector(R.drawable.full_screen_news_video_player)
                .setLeftPlaySelector(R.drawable.play_button)
                .buildVideoControler()
                .setTargetVideoPlayer(newsVideoPlayer);
        NewsVideoHelper.getInstance().setUrl(url);
        NewsVideoHelper.getInstance().setVideoTitle(title);
        NewsVideoHelper.getInstance().setVideoCallback(new NewsVideoHelper.VideoCallback() {
            @Override
            public void onBack() {


            }

            @Override
            public void getCoverView(ImageView imageView) {
                ImageLoader.load(self(),cover,imageView);
            }

            @Override
            public void noFullScreen() {


            }
        });

        NewsVideoHelper.getInstance().setPlayStateListener(new PlayStateListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onPlaying() {
                // When the video starts, any playing audio is paused; pauseVideo handles the
                // reverse when audio starts.
                if (AudioPlayManager.getInstance().isPlaying()) {
                    AudioPlayManager.getInstance().playPause(true);
                }
            }


            @Override
            public void onCompleted() {

            }
        });
        NewsVideoHelper.getInstance().buildVideoControler().setTargetVideoPlayer(newsVideoPlayer);

    }

    /**
     * Pauses only when the player was shown and is currently playing.
     */
    private void pauseVideo() {
        if (newsVideoPlayer.getVisibility() == View.VISIBLE) {
            if (NewsVideoHelper.getInstance().isPlaying()) {
                NewsVideoHelper.getInstance().pause();
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the system bars, while portrait restores a status bar with dark icons
        // that the layout fits beneath.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImmersionBar.with(this)
                    .reset()
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .reset()
                    .fitsSystemWindows(true) //布局顶部预留系统栏的高度
                    .statusBarColor(R.color.res_color_C1)
                    .statusBarDarkFont(true, 0.2f)
                    .fitsSystemWindows(true).init();
        }
    }

    @Override
    protected int getDefaultPadding() {
        return 50;
    }

    public void changeEveluate(int position){

    }
}
