/*
 * Shows one magazine article inside ArticleActivity. The article body is drawn by a bundled HTML
 * page in a web view, while native views show the subscribe price, the trial-read notice, up to
 * two recommendations, the first comments and the previous/next controls. The host's setters
 * (setData, setParent, setTag, setTotalCnt, setChangeArticleStatus) store docId, position and
 * flags that initEventAndData reads, so they need to run before it. The article reaches the page
 * only when both pageFinished and havaDate are true, so whichever of onPageFinished and setDate
 * comes second pushes it. The page reports its content height back through AndroidtoJs, and the
 * web view is resized to fit inside the scroll view.
 */
package com.zenvedex.mobile.magazine.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.ImageLoader;
import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.listener.OnArticleCommnetNumResult;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.magazine.activity.ArticleActivity;
import com.zenvedex.mobile.magazine.activity.CommentDetailActivity;
import com.zenvedex.mobile.magazine.adapter.ArticleDownCommentAdapater;
import com.zenvedex.mobile.magazine.contract.MagazineDetailContract;
import com.zenvedex.mobile.magazine.presenter.MagazineDetailPresenter;
import com.zenvedex.mobile.model.ArticleBean;
import com.zenvedex.mobile.model.ArticleCommentBean;
import com.zenvedex.mobile.model.ArticleCommentContent;
import com.zenvedex.mobile.model.ArticleRecommendBean;
import com.zenvedex.mobile.model.BrowserHistoryBean;
import com.zenvedex.mobile.model.MagazineCatalogueBean;
import com.zenvedex.mobile.model.PraiseBean;
import com.zenvedex.mobile.util.EmptyViewUtils;
import com.zenvedex.mobile.view.NoScrollWebView;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文章详情界面
 */
public class ArticleFragment extends BaseFragment<MagazineDetailPresenter> implements View.OnClickListener, MagazineDetailContract.View, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Backing list shared with quickAdapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list.
     */
    private List<ArticleCommentContent> mDates = new ArrayList<>();
    private NoScrollWebView mWebView;
    /**
     * Article delivered by setDate. It is null until then, and the collect getters and setters
     * below dereference it without a check.
     */
    private ArticleBean date;
    private TextView mHavaMore;
    private LinearLayout mShowGroup;
    private LinearLayout mTridRead;//试读相关内容
    /**
     * Position of this article among the host's articles. It is compared with
     * parentActivity.mPosition, checked against 0 and totalCnt - 1 for the edge labels, and passed
     * back with comment counts.
     */
    private int tag;
    private ArticleCommentBean articleCommentBean;
    /**
     * Host set by setParent. setDate uses it without a null check, while changeBuyStatus checks
     * for null.
     */
    private ArticleActivity parentActivity;
    private TextView nextTxt;//下一步文字
    private TextView lastTxt;//上一步文字
    private ImageView lastIcon;
    private ImageView nextIcon;
    private NestedScrollView mScrollView;
    private LinearLayout mRecommend1;
    private TextView mTitle1;
    private TextView time1;
    private ImageView mImg1;
    private LinearLayout mRecommend2;
    private TextView mTitle2;
    private TextView time2;
    private ImageView mImg2;
    private LinearLayout mRecommend;
    /**
     * Display density read in initEventAndData. It turns the height reported by the page into view
     * pixels.
     */
    private float density = 0;
    private boolean havaDate;//是否获取到数据
    private int totalCnt;
    /**
     * Set by onPageFinished. Together with havaDate it gates setDateTojs, so the script is never
     * called before the page is ready or before there is data.
     */
    private boolean pageFinished;
    private MagazineCatalogueBean magazineCatalogueBean;
    /**
     * Whether a previous or next article exists. setChangeArticleStatus stores them and
     * changeBtnStatus applies them in initEventAndData.
     */
    private boolean last, next;
    /**
     * Ensures savaHistroy records this article at most once per fragment instance.
     */
    private boolean havaSave;//是否保存历史记录
    /**
     * Last value given to setUserVisibleHint. History is only saved while this is true.
     */
    private boolean isVisibleToUser;
    private OnArticleCommnetNumResult onArticleCommnetNumResult;

    //服务
    @Autowired(name = "/pay/payServiceImpl")
    PayService payService;
    private BaseQuickAdapter quickAdapter;
    /**
     * Price shown on the subscribe button: the discount price when a discount applies, otherwise
     * the article price.
     */
    private String mPrice;
    private TextView mMagazinePrice;
    private TextView mComment;

    @Override
    protected void initPresent() {
        mPresenter = new MagazineDetailPresenter();
    }

    /**
     * Article id set by setData. It is used for the presenter calls, the comment detail screen and
     * the history entry.
     */
    private String docId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    protected void initEventAndData() {
        // Runs first so that payService is set before the price button can be clicked.
        ARouter.getInstance().inject(this);
        mRecommend = (LinearLayout) mView.findViewById(R.id.recommend);//推荐阅读
        mRecommend1 = (LinearLayout) mView.findViewById(R.id.recommend1);
        mRecommend2 = (LinearLayout) mView.findViewById(R.id.recommend2);
        mTitle1 = (TextView) mView.findViewById(R.id.title1);
        mTitle2 = (TextView) mView.findViewById(R.id.title2);
        time1 = (TextView) mView.findViewById(R.id.time1);
        time2 = (TextView) mView.findViewById(R.id.time2);
        mImg1 = (ImageView) mView.findViewById(R.id.img);
        mImg2 = (ImageView) mView.findViewById(R.id.imgs);
        MLog.d("TTT", "获取的docid" + docId + "获取的tag" + tag);
        density = getResources().getDisplayMetrics().density;
        // Starts the presenter work for this article id. The presenter answers through this
        // fragment's View methods, and reloadData repeats the same call.
        mPresenter.registerEvent(docId);
        lastIcon = (ImageView) mView.findViewById(R.id.last_icon);
        lastIcon.setOnClickListener(this);
        lastTxt = (TextView) mView.findViewById(R.id.last_text);
        lastTxt.setOnClickListener(this);
        nextIcon = (ImageView) mView.findViewById(R.id.next_icon);
        nextIcon.setOnClickListener(this);
        nextTxt = (TextView) mView.findViewById(R.id.next_text);
        nextTxt.setOnClickListener(this);
        mWebView = (NoScrollWebView) mView.findViewById(R.id.webViewNet);
        setWebView();
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter wraps mDates directly, so changes to that list show after
        // notifyDataSetChanged.
        quickAdapter = new ArticleDownCommentAdapater(R.layout.activity_article_message_item, mDates);
        quickAdapter.setOnItemChildClickListener(this);
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setAdapter(quickAdapter);
        mHavaMore = (TextView) mView.findViewById(R.id.hava_more);
        mHavaMore.setOnClickListener(this);
        mScrollView = (NestedScrollView) mView.findViewById(R.id.scrollview);
        mComment = (TextView) mView.findViewById(R.id.text_comment);
        mShowGroup = (LinearLayout) mView.findViewById(R.id.showGroup);
        mTridRead = (LinearLayout) mView.findViewById(R.id.isTridRead);
        mMagazinePrice = (TextView) mView.findViewById(R.id.magazinePrice);
        mMagazinePrice.setOnClickListener(this);
        // Applies the flags stored earlier by setChangeArticleStatus. The text views exist now, so
        // the null guards inside pass.
        changeBtnStatus(last, next);
        noDataView = EmptyViewUtils.createEmptyView(mContext, R.layout.empty_view_without_button_px, R.mipmap.nocontent, "内容不存在");
        setReplaceView(mScrollView);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Sends the same docId again after the base reload.
        mPresenter.registerEvent(docId);
    }

    /**
     * 设置自定义的webview
     */
    private void setWebView() {
        mWebView.setFocusable(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Marks the page ready and pushes the article if setDate already ran; otherwise
                // setDate pushes it later.
                pageFinished = true;
                setDateTojs();
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                MLog.d("ttt", "onConsoleMessage" + message.message().toString());
                // Returning true reports the console message as handled after logging it.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is needed for Dz.refreshHtmlContent, Dz.changeFontSize and the AndroidtoJs
        // bridge.
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes the bridge to page script under the name "AndroidtoJs", through which the page
        // calls getHeight.
        mWebView.addJavascriptInterface(new AndroidtoJs(), "AndroidtoJs");
        // Loads the bundled reader template. Article content is injected later by setDateTojs
        // instead of being loaded as a URL.
        mWebView.loadUrl("file:///android_asset/web/html/readersH5.html");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests comments with arguments 1 and 5 on each resume, so counts changed on other
        // screens show up. setCoomentData shows the more link only when the total exceeds 5.
        mPresenter.getCommentDate(1, 5, docId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Previous and next are handed to the host as -1 and +1, and the host picks the article to
        // show.
        if (id == R.id.last_icon || id == R.id.last_text) {
            if (mActivity != null)
                ((ArticleActivity) mActivity).setCurrent(-1);
        } else if (id == R.id.next_icon || id == R.id.next_text) {
            if (mActivity != null)
                ((ArticleActivity) mActivity).setCurrent(1);
        } else if (id == R.id.hava_more) {
            // The full comment list opens in a separate screen keyed by docId.
            Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
            intent.putExtra("docId", docId);
            startActivity(intent);
        } else if (id == R.id.magazinePrice) {
            buyDiscountGood();
        }
    }


    private void buyDiscountGood() {
        // There is nothing to buy until setDate has delivered the article.
        if (date == null) {
            return;
        }
        // Pays for the whole magazine with the article's price and magazine id, plus the pay name
        // and cover of the catalogue entry given to setData, which must have been set.
        payService.pays(getActivity(), date.getPrice(), "magazine",
                date.getMagazineId(), magazineCatalogueBean.getPayName(), magazineCatalogueBean.getCover(), new ServiceCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(String s) {
                    }
                });
    }

    @Override
    public void setDate(ArticleBean date, String title) {
        changeShowView(1120);
        this.date = date;
        havaDate = true;
        // Pushes to the page now if it has already finished loading; otherwise onPageFinished does
        // it.
        setDateTojs();
        // Saves history only if the fragment is already visible. setUserVisibleHint covers the
        // opposite order.
        savaHistroy();
        //设置价格
        ArticleBean.Discount discount = this.date.getDiscount();
        // Chooses the price label. For example, a discount with hasDiscount true and discount
        // price 6 shows "订阅整本 | 6 读贝" and sets mPrice to "6". A missing or inactive discount uses
        // the article price.
        if (discount != null) {
            if (discount.isHasDiscount()) {
                mMagazinePrice.setText(SystemUtil.getMagazienePriceSpannableString("订阅整本 | " + discount.getDiscountPrice() + " 读贝"));
                mPrice = discount.getDiscountPrice();
            } else {
                mMagazinePrice.setText(SystemUtil.getMagazienePriceSpannableString("订阅整本 | " + this.date.getPrice() + " 读贝"));
                mPrice = this.date.getPrice();
            }
        } else {
            mMagazinePrice.setText(SystemUtil.getMagazienePriceSpannableString("订阅整本 | " + this.date.getPrice() + " 读贝"));
            mPrice = this.date.getPrice();
        }
        // Only the article the host is currently showing updates the host's shared like controls.
        if (parentActivity.mPosition == tag) {
            parentActivity.initCollect(date.getLikeCnt(), date.isLiked());
        }
        initRecommend();
    }


    /***
     * 初始化推荐阅读.
     */
    private void initRecommend() {
        //推荐阅读
        mRecommend = (LinearLayout) mView.findViewById(R.id.recommend);
        mRecommend1 = (LinearLayout) mView.findViewById(R.id.recommend1);
        mRecommend2 = (LinearLayout) mView.findViewById(R.id.recommend2);
        mTitle1 = (TextView) mView.findViewById(R.id.title1);
        mTitle2 = (TextView) mView.findViewById(R.id.title2);
        time1 = (TextView) mView.findViewById(R.id.time1);
        time2 = (TextView) mView.findViewById(R.id.time2);
        mImg1 = (ImageView) mView.findViewById(R.id.img);
        mImg2 = (ImageView) mView.findViewById(R.id.imgs);
        // Captured as final so the click listeners below can read it.
        final List<ArticleRecommendBean> recommends = date.getRecommends();
        if (recommends != null && recommends.size() != 0) {
            mRecommend.setVisibility(View.VISIBLE);
            // One recommendation fills only the first slot. Two or more fill both slots, and any
            // beyond the second are ignored.
            if (recommends.size() == 1) {
                mRecommend1.setVisibility(View.VISIBLE);
                mRecommend2.setVisibility(View.GONE);
                mTitle1.setText(date.getRecommends().get(0).getTitle());
                // For example, period 3 of year Y gives the label "# Y年第3期".
                time1.setText("# " + recommends.get(0).getYear() + "年第" + recommends.get(0).getPeriod() + "期");
                ImageLoader.load(mActivity, recommends.get(0).getCover(), mImg1);
            } else {
                mRecommend1.setVisibility(View.VISIBLE);
                mRecommend2.setVisibility(View.VISIBLE);
                mTitle1.setText(date.getRecommends().get(0).getTitle());
                time1.setText("# " + recommends.get(0).getYear() + "年第" + recommends.get(0).getPeriod() + "期");
                ImageLoader.load(mActivity, recommends.get(0).getCover(), mImg1);
                mTitle2.setText(date.getRecommends().get(1).getTitle());
                time2.setText("# " + recommends.get(1).getYear() + "年第" + recommends.get(1).getPeriod() + "期");
                ImageLoader.load(mActivity, recommends.get(1).getCover(), mImg2);
            }
        } else {
            mRecommend.setVisibility(View.GONE);
        }
        // Listeners are set even on hidden slots. A slot with View.GONE cannot be clicked, so
        // get(0) and get(1) are only reached when the matching slot is shown.
        mRecommend1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleRecommendBean articleRecommendBean = recommends.get(0);
                JumpHelper.openMagazineActivity(articleRecommendBean.getMagazineId(), articleRecommendBean.getYear() + "年第" + articleRecommendBean.getPeriod() + "期", false, articleRecommendBean.getDocId());
            }
        });
        mRecommend2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleRecommendBean articleRecommendBean = recommends.get(1);
                JumpHelper.openMagazineActivity(articleRecommendBean.getMagazineId(), articleRecommendBean.getYear() + "年 第" + articleRecommendBean.getPeriod() + "期", false, articleRecommendBean.getDocId());
            }
        });
    }

    /**
     * The collect accessors read and write the current article, so they require setDate to have
     * run.
     */
    public String getCollectNum() {
        return date.getLikeCnt();
    }

    public boolean isCollect() {
        return date.isLiked();
    }

    public void setCollectNumn(String num) {
        date.setLikeCnt(num);
    }

    public void setCollect(boolean isC) {
        date.setLiked(isC);
    }


    /**
     * 传递数据给js
     */
    public void setDateTojs() {
        // Both flags must be true. The first of setDate and onPageFinished to arrive returns here,
        // and the second does the work.
        if (pageFinished && havaDate) {
            Gson gson = new Gson();
            // The font size saved under FONT_SIZE, defaulting to "small", travels inside the JSON
            // so the page renders at the user's size.
            String font = DataManager.getInstance().decodeString("FONT_SIZE", "small");
            date.setDefaultSize(font);
            // The whole ArticleBean becomes a JSON object literal that is placed directly as the
            // script argument.
            String s = gson.toJson(date);
            MLog.d("ttt", "chuandi数据" + s);
            mWebView.evaluateJavascript("javascript:Dz.refreshHtmlContent(" + s + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
            mShowGroup.setVisibility(View.VISIBLE);
            // The buy check comes first, so a bought article never shows the trial notice.
            // Otherwise the notice shows only when trialRead is "1".
            if ("1".equals(date.getBuy())) {
                mTridRead.setVisibility(View.GONE);
            } else if (date.getTrialRead().equals("1")) {
                mTridRead.setVisibility(View.VISIBLE);
            } else {
                mTridRead.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 保存历史浏览记录
     */
    private void savaHistroy() {
        // Three guards must all pass: the fragment is visible, the article is loaded, and it is
        // not yet saved. setDate and setUserVisibleHint both call this method, and whichever
        // satisfies the last guard saves.
        if (!isVisibleToUser) {
            return;
        }
        if (date == null) {
            return;
        }
        if (havaSave) {
            return;
        }
        // The flag is set before saving, so a repeated call cannot write a second entry.
        havaSave = true;
        BrowserHistoryBean bean = new BrowserHistoryBean();//存储历史记录
        bean.setName(date.getTitle());
        // Browse time is stored as epoch milliseconds in text form, and the display time uses
        // MM-dd.
        bean.setBrowseTime(new Date().getTime() + "");
        bean.setMagazineId(date.getMagazineId());
        bean.setTime(SystemUtil.getCurrentTime("MM-dd"));
        bean.setDocId(docId);
        bean.setType(1);
        bean.setWhere(1);
        DataManager.getInstance().savaHistory(bean);
    }

    @Override
    public void setCoomentData(ArticleCommentBean articleCommentBean) {
        this.articleCommentBean = articleCommentBean;
        // A null bean, a null list and an empty list all show the no-comments view and hide the
        // more link.
        if (articleCommentBean == null || articleCommentBean.getList() == null || articleCommentBean.getList().size() <= 0) {
            mDates.clear();
            quickAdapter.notifyDataSetChanged();
            mHavaMore.setVisibility(View.GONE);
            // Inflated without a parent because the adapter attaches the empty view itself.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.love_empty_item, null);
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ImageView img = (ImageView) view.findViewById(R.id.no_love_img);
            img.setImageResource(R.mipmap.nocomment);
            TextView tv = (TextView) view.findViewById(R.id.show_title);
            tv.setText("暂无评论");
            quickAdapter.setEmptyView(view);
        } else {
            mDates.clear();
            mDates.addAll(articleCommentBean.getList());
            quickAdapter.notifyDataSetChanged();
            // Shows the more link only when comments exist beyond the five requested. For example,
            // a totalCnt of 5 hides it and 6 shows it.
            if (articleCommentBean.getTotalCnt() > 5) {
                mHavaMore.setVisibility(View.VISIBLE);
            } else {
                mHavaMore.setVisibility(View.GONE);
            }
        }
        // Reports the share count and total comment count with tag, so the listener knows which
        // article they belong to. Nothing is reported when the bean is null.
        if (onArticleCommnetNumResult != null && articleCommentBean != null)
            onArticleCommnetNumResult.setCommentNum(articleCommentBean.getShare() + "", articleCommentBean.getTotalCnt() + "", tag);
    }

    @Override
    public void setCoomentPraise(PraiseBean praiseBean) {
        int commentPraiseCnt;
        // mItemPosition was stored by onItemChildClick before the request, so this reply updates
        // that row. A missing count is treated as 0.
        String commentParisePCnt = mDates.get(mItemPosition).getCommentPraiseCnt();
        if (commentParisePCnt != null) {
            commentPraiseCnt = Integer.parseInt(commentParisePCnt);
        } else {
            commentPraiseCnt = 0;
        }
        int praise = praiseBean.getPraise();
        // A praise value of 1 adds one to the count, and any other value subtracts one; for
        // example, "3" becomes "2".
        if (praise == 1) {
            toast("评论点赞成功");
            commentPraiseCnt++;
            mDates.get(mItemPosition).setCommentPraiseCnt(commentPraiseCnt + "");
        } else {
            toast("取消点赞");
            commentPraiseCnt--;
            mDates.get(mItemPosition).setCommentPraiseCnt(commentPraiseCnt + "");
        }
        mDates.get(mItemPosition).setCommenntPraiseState(praise);
        quickAdapter.notifyDataSetChanged();
    }

    public void setData(MagazineCatalogueBean mBean) {
        // Must be called before initEventAndData, which reads docId.
        docId = mBean.getDocId();
        this.magazineCatalogueBean = mBean;
    }

    public void setParent(ArticleActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    /**
     * Row whose praise request is pending. A tap on another row before the reply overwrites it.
     */
    private int mItemPosition;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A user who is not logged in is sent to login and no request is made.
        if (isLogin()) {
            ArticleCommentContent articleCommentContent = mDates.get(position);
            int commenntPraiseState = articleCommentContent.getCommenntPraiseState();
            // A row at state 1 only shows a toast. A row at 0 requests 1, and any other value
            // requests 0.
            if (commenntPraiseState != 1) {
                mItemPosition = position;
                int state;
                if (articleCommentContent.getCommenntPraiseState() == 0) {
                    state = 1;
                } else {
                    state = 0;
                }
                mPresenter.setCommentZan(articleCommentContent.getCommentId() + "", state + "");
            } else {
                toast("已点赞");
            }
        } else {
            JumpHelper.openLoginActivity();
        }
    }

    /**
     * 点击评论，滑到评论处
     */
    public void scrollTo() {
        // Posted so the scroll runs after layout. It scrolls down by the web view's height,
        // landing just past the article.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                int heights = mWebView.getHeights();
                mScrollView.scrollTo(0, heights);
            }
        });
    }

    /**
     * Returns 0 until the first comment result arrives.
     */
    public int getCommentNum() {
        int num = 0;
        if (articleCommentBean != null) {
            num = articleCommentBean.getTotalCnt();
        }
        return num;
    }

    public void setOnArticleCommnetNumResult(OnArticleCommnetNumResult onArticleCommnetNumResult) {
        this.onArticleCommnetNumResult = onArticleCommnetNumResult;
    }

    /**
     * Bridge object registered in setWebView. Page script calls its methods, and these calls do
     * not run on the UI thread.
     */
    public class AndroidtoJs {

        /**
         * js 回传网页内容高度，按像素密度调整 webview 高度
         */
        @JavascriptInterface
        public void getHeight(final int height) {
            MLog.d("ttt", "获取的高度" + height);
            // Posted to the UI thread because views may only be changed there.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // For example, a reported height of 1000 at density 3 makes the web view 3000
                    // pixels tall.
                    int newheight = (int) (height * density);//像素密度
                    ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
                    layoutParams.height = newheight;
                    mWebView.setLayoutParams(layoutParams);
                }
            });
        }

    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Total number of articles in the host, used only to label the last one.
     */
    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    /**
     * 重新加载评论.
     */
    public void reLoadComment() {
        // Uses the same arguments as onResume to refresh after a comment change.
        mPresenter.getCommentDate(1, 5, docId);
    }

    /**
     * 文字大小变化
     */
    public void resizeFont(String font) {
        // An empty or null font falls back to "middle".
        if (TextUtils.isEmpty(font)) {
            font = "middle";
        }
        // Skipped before initEventAndData has created the web view.
        if (mWebView != null)
            mWebView.evaluateJavascript("javascript:Dz.changeFontSize('" + font + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before saving, because savaHistroy checks this field.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            savaHistroy();
        }
    }

    /**
     * Only stores the flags; changeBtnStatus applies them.
     */
    public void setChangeArticleStatus(boolean last, boolean next) {
        this.last = last;
        this.next = next;
    }

    public void changeBtnStatus(boolean last, boolean next) {
        if (lastTxt != null) {
            // Labels follow position. Tag 0 is the first article and tag totalCnt - 1 is the last;
            // for example, with totalCnt 8, tag 7 shows "已是最末".
            if (tag == 0) {
                lastTxt.setText("已是最前");
            } else {
                lastTxt.setText("上一篇");
            }
        }
        if (nextTxt != null) {
            if (tag == totalCnt - 1) {
                nextTxt.setText("已是最末");
            } else {
                nextTxt.setText("下一篇");
            }
        }

        // Enabled state follows the flags rather than tag. True gives dark text, an enabled label
        // and the active icon; false gives grey text, a disabled label and the inactive icon.
        if (lastTxt != null && nextTxt != null) {
            if (last) {
                lastTxt.setTextColor(Color.parseColor("#333333"));
                lastTxt.setEnabled(true);
                lastIcon.setImageResource(R.drawable.res_icon_309);
            } else {
                lastTxt.setTextColor(Color.parseColor("#999999"));
                lastTxt.setEnabled(false);
                lastIcon.setImageResource(R.drawable.res_icon_320);
            }
            if (next) {
                nextTxt.setTextColor(Color.parseColor("#333333"));
                nextTxt.setEnabled(true);
                nextIcon.setImageResource(R.drawable.res_icon_310);
            } else {
                nextTxt.setTextColor(Color.parseColor("#999999"));
                nextTxt.setEnabled(false);
                nextIcon.setImageResource(R.drawable.res_icon_321);
            }
        }
    }

    /**
     * 更新数据.
     */
    public void refreshDate() {
        MLog.d("ttt", "mtridRea==null" + (mTridRead == null));
        // Must not run before initEventAndData, because mTridRead is still null until then.
        mTridRead.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        // Shows the empty view after the base class has handled the error.
        showEmpty();
    }

    @Override
    protected void changeBuyStatus() {
        super.changeLoginStatus();
        // The host refresh is skipped if setParent was never called.
        if (parentActivity != null) {
            parentActivity.notiyRefresh();
        }
    }
}
