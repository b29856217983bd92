/*
 * Shows the detail screen for one book list: a collapsing toolbar with the cover and counts, a
 * BookListDetailFragment with the content, and a bottom one-tap purchase bar. startDetailActivity
 * passes docId and chargeState as extras. initEventAndData injects payService, reads those extras,
 * builds the toolbar and calls setData. setData loads the fragment and, when a record is present,
 * fills the header and shows or hides the purchase bar by charge state. A tap on the bar sets
 * buyAll and starts payment; changeBuyStatus with buyAll set, or allBought(true), runs
 * refreshPage, which hides the bar and asks the fragment to refresh.
 */
package com.zenvedex.mobile.booklist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.book_list.R;
import com.zenvedex.mobile.booklist.fragment.BookListDetailFragment;
import com.zenvedex.mobile.callback.ShareCallback;
import com.zenvedex.mobile.component.CollapsingIconToolBar;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.BookListItem;
import com.zenvedex.mobile.util.ShareUtils;
import com.zenvedex.mobile.view.ShareTipsView;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class BookListDetailActivity extends BaseActivity implements View.OnClickListener , ShareCallback {

    /**
     * Set by the ARouter inject call at the start of initEventAndData; onClick depends on that
     * call having run.
     */
    PayService payService;
    ImageView imageView;
    String docId;
    BookListItem.RecordsBean recordsBean;
    LinearLayout detail_bottom;
    TextView tv_detail_bottom;
    /**
     * Only the value 1 hides the purchase bar; any other value, including the default 3 used when
     * the extra is missing, shows it.
     */
    int chargeState;
    private CollapsingIconToolBar toolBar;
    private BookListDetailFragment bookListDetailFragment;
    private ShareTipsView shareTipsView;

    private ImageView toolbar_right;
    boolean isAllBought;
    /**
     * The extra keys "docId" and "chargeState" must match the keys initEventAndData reads back.
     */
    public static void startDetailActivity(Context context, String docId, int chargeState) {
        Intent intent = new Intent(context, BookListDetailActivity.class);
        intent.putExtra("docId", docId);
        intent.putExtra("chargeState", chargeState);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).init();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_book_list_detail;
    }

    @Override
    protected void initEventAndData() {
        // Injection runs first so that payService is set before any purchase click can reach
        // onClick.
        ARouter.getInstance().inject(BookListDetailActivity.this);
        if (getIntent() != null) {
            recordsBean = (BookListItem.RecordsBean) getIntent().getSerializableExtra("recordsBean");
            docId = getIntent().getStringExtra("docId");
            chargeState = getIntent().getIntExtra("chargeState", 3);
        }
        imageView = findViewById(R.id.image);
        // The toolbar must exist before setData, which calls changeFragment and the expand setters
        // on it.
        toolBar = new CollapsingIconToolBar();
        toolBar.setAppCompatActivity(this)
                .setShareIncomeCallback(() -> openShareIncome())//分享赚
                .setToolbarLeftCallback(this::finish)
                .build();
        // The fragment is created only once and then reused by setData, refreshPage and
        // reloadData.
        if (bookListDetailFragment == null) {
            bookListDetailFragment = BookListDetailFragment.newInstance();
        }
        shareTipsView = findViewById(R.id.shareTipsView);
        detail_bottom = findViewById(R.id.detail_bottom);
        tv_detail_bottom = findViewById(R.id.tv_detail_bottom);
        // This is a placeholder label; setData replaces it with one that includes the price when a
        // record is present.
        tv_detail_bottom.setText("一键购买");
        tv_detail_bottom.setOnClickListener(this);
        // Passing true attaches the fragment with docId even if the intent carried no record.
        setData(recordsBean, true, chargeState, false);
        TextView mHeaderText = findViewById(R.id.toolbar_title_empty);
        mHeaderText.setText("书单详情");
        findViewById(R.id.toolbar_left_empty).setOnClickListener(view -> finish());
        setReplaceView(findViewById(R.id.empty_replace));

    }

    private void openShareIncome() {
        if (this.isLogin()) {
            JumpHelper.openShareEarnActivity(docId);
        } else {
            JumpHelper.openLoginActivity();
        }
    }

    public void showShareIncome(String str) {
        toolBar.setShareVisible(true);
        // The status bar height is added as top padding so the tips view sits below the status
        // bar.
        shareTipsView.setPadding(0, SystemUtil.statusBarHeight(this), 0, 0);
        shareTipsView.setIncomePrice(str).init();
    }

    /**
     * The fragment swap runs before the null check, so a null record still loads the fragment
     * while the header, cover and bar stay as they were.
     */
    public void setData(BookListItem.RecordsBean recordsBean, boolean isVisible, int chargeState, boolean isNeedVisible) {
        if (isVisible) {
            Bundle argument = new Bundle();
            argument.putString("docId", docId);
            toolBar.changeFragment(this, R.id.fl_container, bookListDetailFragment, argument);
        }
        if (recordsBean == null) {
            return;
        }
        // Kept so that onClick can read price, title and cover for the payment call.
        this.recordsBean = recordsBean;
        toolBar.setExpandTitle(recordsBean.getTitle())
                .setExpandLeft(recordsBean.getTotalNm())
                .setExpandRight(recordsBean.getBrowseCntNm())
                .setToolbarCallback(new CollapsingIconToolBar.ToolbarCallback() {
                    @Override
                    public void onToolbarRightClick() {
                        //toolbar右边的分享点击事件
                        ShareUtils shareUtils = new ShareUtils();
                        shareUtils.setShareCallback(BookListDetailActivity.this)
                                .setActivity(BookListDetailActivity.this)
                                .setContext(mContext)
                                .getShareDialog(docId);

                    }

                    @Override
                    public void getExpendIcon(ImageView imageView) {
                        if (!TextUtils.isEmpty(recordsBean.getCover())) {
                            ImageLoader.loadRoundCorner(getApplicationContext(), recordsBean.getCover(), imageView);
                        }
                    }
                })
                .build();
        if (!TextUtils.isEmpty(recordsBean.getCover())) {
            ImageLoader.displayBlurImage(this, recordsBean.getCover(), imageView);
        }
        // Builds the bar label from the price; for example, a price of 12 gives "一键购买 | 12 读贝".
        tv_detail_bottom.setText(SystemUtil.getMagazienePriceSpannableString("一键购买 | " + recordsBean.getPrice() + " 读贝"));
        // For a non-1 state the fragment gets 50dp of padding so its content clears the visible
        // bar; state 1 hides the bar and uses 5dp.
        if (chargeState != 1) {
            detail_bottom.setVisibility(View.VISIBLE);
            if (bookListDetailFragment != null) {
                bookListDetailFragment.setPadding(SystemUtil.dp2px(50));
            }
        } else {
            detail_bottom.setVisibility(View.GONE);
            if (bookListDetailFragment != null) {
                bookListDetailFragment.setPadding(SystemUtil.dp2px(5));
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_detail_bottom) {
            // Marks that this screen started the purchase, so that changeBuyStatus refreshes the
            // page only in that case.
            buyAll = true;
            payService.pay(this,
                    recordsBean.getChargeState(),
                    recordsBean.getPrice(),
                    recordsBean.getContentType(),
                    docId,
                    recordsBean.getTitle(),
                    recordsBean.getCover(),
                    new ServiceCallback() {

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFail(String errorMsg) {
                            // On failure, the payment service's message is shown as a toast.
                            toast(errorMsg);
                        }
                    });
        }
    }
    /**
     * Set true by a purchase click and cleared by changeBuyStatus before it refreshes.
     */
    public boolean buyAll = false;
    /**
     * Switches to the owned layout, with the bar hidden and 5dp padding as for chargeState 1, then
     * asks the fragment to refresh. The null checks allow a call before the views or the fragment
     * exist.
     */
    public void refreshPage() {
        if(detail_bottom!=null){
            detail_bottom.setVisibility(View.GONE);
        }
        if (bookListDetailFragment != null) {
            bookListDetailFragment.setPadding(SystemUtil.dp2px(5));
            bookListDetailFragment.refreshAllBought();
        }
    }

    /**
     * False only stores the flag and leaves the layout unchanged.
     */
    public void allBought(boolean isAllBought) {
        this.isAllBought = isAllBought;
        if (isAllBought) {
            refreshPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareTipsView != null) {
            shareTipsView.onDestroy();
        }
    }

    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        // The flag is cleared before refreshing, so each purchase click causes at most one
        // refresh, and status changes not started here leave the page alone.
        if (buyAll) {
            buyAll = false;
            refreshPage();
        }
    }

    @Override
    public void showErrorView(Throwable t) {
        super.showErrorView(t);
        changeEmpty(false);
    }

    @Override
    public void showEmpty() {
        // Unlike showErrorView, this path skips super and hides the content directly, with the
        // same code 1123 that BookListActivity uses for its empty view.
        changeShowView(1123);
        changeEmpty(false);
    }

    @Override
    public void setViewStatus(boolean isEmpty) {
        super.setViewStatus(isEmpty);
    }

    @Override
    public void reloadData() {
        // The data lives in the fragment, so a reload is passed on to it.
        if (bookListDetailFragment != null) {
            bookListDetailFragment.reloadData();
        }
    }

    /**
     * true shows the fragment container and app bar; false hides them and shows the empty/error
     * layout instead.
     */
    public void changeEmpty(boolean isEmpty) {
        findViewById(R.id.fl_container).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        findViewById(R.id.appbar_layout).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            // reset clears the settings from the other branch before applying new ones, so the
            // colour and fitsSystemWindows settings do not carry over.
            ImmersionBar.with(this).reset().titleBar(R.id.toolbar).init();
        } else {
            ImmersionBar.with(this).reset()
                    .barColor(R.color.res_color_C1)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
        findViewById(R.id.empty_replace_layout).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initPresent() {

    }

    @Override
    public void onSuccess(SHARE_MEDIA share_media) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media) {

    }
}
