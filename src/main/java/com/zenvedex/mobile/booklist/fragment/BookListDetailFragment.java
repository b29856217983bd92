/*
 * Shows one book list's detail inside BookListDetailActivity: a title header, a WebView with the
 * list's rich content, and the list's catalog entries with buy, free-claim and listen actions. The
 * docId argument drives every request. The presenter loads pages through registerEvent, and
 * setData hands the summary to the activity, fills the WebView when one is true and merges catalog
 * entries into catalogsBeans, the same list the adapter displays. After a result, a share-income
 * header may be inserted above the others. A claim or purchase records the row in mPosition first,
 * and changeStatus reads it when the callback succeeds.
 */
package com.zenvedex.mobile.booklist.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.library.core.WeakHandler;
import cn.britenor.provider.service.DataCallback;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;
import cn.britenor.provider.service.ShareIncomeService;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.book_list.R;
import com.zenvedex.mobile.booklist.activity.BookListDetailActivity;
import com.zenvedex.mobile.booklist.adapter.BookListDetailAdapter;
import com.zenvedex.mobile.booklist.contract.BookListContract;
import com.zenvedex.mobile.booklist.presenter.BookListDetailPresenter;
import com.zenvedex.mobile.component.BookListDetailAudioHelper;
import com.zenvedex.mobile.component.NewDetailContentHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.BookListDetail;
import com.zenvedex.mobile.model.BookListItem;
import com.zenvedex.mobile.model.DocIncomeBean;
import com.zenvedex.mobile.view.ShareGetView;

import java.util.ArrayList;
import java.util.List;

public class BookListDetailFragment extends BaseFragment<BookListDetailPresenter> implements BookListContract.DetailView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    RecyclerView recyclerView;
    BookListDetailAdapter bookListDetailAdapter;
    /**
     * Handed to bookListDetailAdapter by reference, so setData and onDestroyView change what the
     * adapter shows directly.
     */
    List<BookListDetail.CatalogsBean> catalogsBeans = new ArrayList<>();
    WebView noScrollWebView;
    /**
     * Page number sent with every registerEvent call. setData clears the list before adding only
     * while this is 1.
     */
    int current = 1;
    String docId = null;
    /**
     * Index of the last tapped or bought row, -1 until a click. changeStatus reads it after a
     * claim or payment succeeds.
     */
    int mPosition = -1;
    BookListItem.RecordsBean recordsBean;
    @Autowired(name = "/pay/payServiceImpl")
    PayService payService;
    @Autowired(name = "/share_income/shareIncomeServiceImpl")
    ShareIncomeService shareIncomeService;

    /**
     * Clears the shared catalog list and destroys the header WebView when the fragment's view is
     * torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (catalogsBeans != null){
            catalogsBeans.clear();
        }
        if (noScrollWebView != null){
            noScrollWebView.destroy();
        }

    }

    /**
     * Arguments start empty. initEventAndData reads docId from them, so a caller must put a docId
     * string there or no request is sent.
     */
    public static BookListDetailFragment newInstance() {
        Bundle args = new Bundle();
        BookListDetailFragment fragment = new BookListDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initPresent() {
        mPresenter = new BookListDetailPresenter();
    }

    /**
     * Sets charge state 1 on every entry and refreshes its row. Adapter positions include header
     * views, so with two headers the first entry is row 2, which is why the counter starts at the
     * header count. A full refresh follows the loop.
     */
    public void refreshAllBought() {
        int headerLayoutCount = bookListDetailAdapter.getHeaderLayoutCount();
        for (BookListDetail.CatalogsBean catalogsBean : catalogsBeans) {
            catalogsBean.setChargeState(1);
            bookListDetailAdapter.notifyItemChanged(headerLayoutCount);
            headerLayoutCount++;
        }
        bookListDetailAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_list_detail;
    }

    /**
     * After a login change, reloads the current page half a second later without a loading
     * indicator.
     */
    @Override
    protected void changeLoginStatus() {
        super.changeLoginStatus();
        new WeakHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.registerEvent(docId, current, false);
            }
        },500);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initEventAndData() {
        // Injection runs first so payService and shareIncomeService are set before any click can
        // use them.
        ARouter.getInstance().inject(this);
        if (getArguments() != null) {
            docId = getArguments().getString("docId");
        }
        // Reset each time the view is created, so loadShareIncome may send its request once more
        // for this view.
        loadShareDetail = false;
        if (!TextUtils.isEmpty(docId)) mPresenter.registerEvent(docId, current, true);
        recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        TextView headTextView = new TextView(mContext);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        headTextView.setText("书单详情");
        headTextView.setLayoutParams(layoutParams);
        headTextView.setPadding(SystemUtil.dp2px(16), SystemUtil.dp2px(20), SystemUtil.dp2px(16), 0);
        headTextView.setTextColor(Color.parseColor("#333333"));
        headTextView.setTextSize(22);
        headTextView.setTypeface(Typeface.DEFAULT_BOLD);
        noScrollWebView = new WebView(mContext);
        RecyclerView.LayoutParams layoutParams2 = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        noScrollWebView.setLayoutParams(layoutParams2);
        noScrollWebView.setBackgroundColor(Color.TRANSPARENT);
        bookListDetailAdapter = new BookListDetailAdapter(R.layout.item_book_list_detail, catalogsBeans);
        // Headers are added in this order, so the title sits above the WebView; loadShareIncome
        // later inserts its header at index 0, above both.
        bookListDetailAdapter.addHeaderView(headTextView);
        bookListDetailAdapter.addHeaderView(noScrollWebView);
        recyclerView.setAdapter(bookListDetailAdapter);
        bookListDetailAdapter.setOnItemClickListener(this);
        bookListDetailAdapter.setOnItemChildClickListener(this);
    }

    /**
     * Set before the share-income request goes out, so repeated setData calls send it only once. A
     * failed request leaves it set, and there is no retry.
     */
    private boolean loadShareDetail;
    private ShareGetView shareGetView;

    private void loadShareIncome() {
        if (!loadShareDetail) {
            loadShareDetail = true;
            // Falls back to looking the service up by class when injection left the field null; if
            // both are null, nothing is requested.
            if (shareIncomeService == null) {
                shareIncomeService = ARouter.getInstance().navigation(ShareIncomeService.class);
            }
            if (shareIncomeService != null) {
                shareIncomeService.getGoodsShareIncomeData(docId, new DataCallback<DocIncomeBean>() {
                    @Override
                    public void onSuccess(DocIncomeBean docIncomeBean) {
                        // The callback may arrive after the fragment is detached, so views are
                        // touched only while isAdded.
                        if (isAdded()) {
                            View view = getShareView();
                            if (shareGetView != null) {
                                shareGetView.setPeopleNumber(docIncomeBean.getProfitNum()).setIcons(docIncomeBean.getList()).init();
                                bookListDetailAdapter.addHeaderView(view, 0);
                                if (getActivity() instanceof BookListDetailActivity) {
                                    ((BookListDetailActivity) getActivity()).showShareIncome(docIncomeBean.getBenefits());
                                }

                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                    }
                });
            }
        }

    }

    /**
     * Changes only the bottom padding and keeps the other three. Calls made before the view is
     * built are ignored.
     */
    public void setPadding(int height) {
        if (recyclerView == null) return;
        recyclerView.setPadding(recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(),
                height);

    }

    @Override
    public void setData(BookListDetail bookListDetail, boolean one) {
        // Results are dropped if the fragment is detached, the body is null or there is no host
        // activity.
        if (!isAdded()) return;
        if (bookListDetail == null) return;
        if (getActivity() == null) return;
        ((BookListDetailActivity) getActivity()).setViewStatus(bookListDetail.getDetail() == null);
        ((BookListDetailActivity) getActivity()).changeEmpty(bookListDetail.getDetail() != null);
        // After the activity gets the detail-missing flags above, a missing detail ends here and
        // the list stays as it was.
        if (bookListDetail.getDetail() == null) return;
        // Copies nine summary fields of the detail into a record object that is passed to the
        // activity's setData.
        BookListItem.RecordsBean recordsBean = new BookListItem.RecordsBean();
        recordsBean.setTitle(bookListDetail.getDetail().getTitle());
        recordsBean.setCover(bookListDetail.getDetail().getCover());
        recordsBean.setTotalNm(bookListDetail.getDetail().getTotalNm());
        recordsBean.setBrowseCntNm(bookListDetail.getDetail().getBrowseCntNm());
        recordsBean.setPrice(bookListDetail.getDetail().getPrice());
        recordsBean.setContentType(bookListDetail.getDetail().getContentType());
        recordsBean.setChargeState(bookListDetail.getDetail().getChargeState());
        recordsBean.setShareUrl(bookListDetail.getDetail().getShareUrl());
        recordsBean.setIntroduction(bookListDetail.getDetail().getIntroduction());
        ((BookListDetailActivity) getActivity()).setData(recordsBean, false, recordsBean.getChargeState(),one);
        // The rich content is loaded into the header WebView only when one is true.
        if (one) {
            new NewDetailContentHelper().setWebView(noScrollWebView, bookListDetail.getDetail(), "file:///android_asset/web/html/readersContent.html");
        }
        // An empty catalog page changes nothing. Page 1 replaces the list, and later pages append
        // to it. When the list's detail has charge state 1, each entry on the page is also given
        // charge state 1 before it is added.
        if (!bookListDetail.getCatalogs().isEmpty()) {
            if (current == 1) {
                catalogsBeans.clear();
            }
            ArrayList<BookListDetail.CatalogsBean> catalogsBeen = new ArrayList<>(bookListDetail.getCatalogs());
            if (bookListDetail.getDetail().getChargeState() == 1) {
                for (BookListDetail.CatalogsBean catalogsBean : catalogsBeen) {
                    catalogsBean.setChargeState(1);
                }
            }
            catalogsBeans.addAll(catalogsBeen);
            bookListDetailAdapter.notifyDataSetChanged();
        }
        // Runs on every non-empty result, but its flag limits it to one request.
        loadShareIncome();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BookListDetail.CatalogsBean catalogsBean = (BookListDetail.CatalogsBean) adapter.getItem(position);
        if (catalogsBean != null)
            JumpHelper.openBookDetailsActivity(catalogsBean.getDocId());
        // Recorded even when no entry is found at that position.
        mPosition = position;

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        BookListDetail.CatalogsBean catalogsBean = (BookListDetail.CatalogsBean) adapter.getItem(position);
        if (null == catalogsBean) {
            return;
        }
        int id = view.getId();
        // Buy-view actions, first match wins. Goods state 1 with buy and free both 0 only opens
        // the book's detail page. VIP state 3 claims the entry through vipFreeGetDoc. Buy 0 goes
        // to payService.pay. Any other entry is handed to the audio helper and the player screen
        // opens.
        if (id == R.id.tv_buy) {
               if (catalogsBean.getGoodsState() == 1 && catalogsBean.getBuy() == 0 && catalogsBean.getFree() == 0){
                   JumpHelper.openBookDetailsActivity(catalogsBean.getDocId());
                   return;
               }
               // buyAll on the host activity is turned off first. mPosition is set before the
               // asynchronous request so changeStatus can find the row when it succeeds.
               if (catalogsBean.getVipEquity().getVipState() == 3){
                   ((BookListDetailActivity) getActivity()).buyAll = false;
                   mPosition = position;
                   payService.vipFreeGetDoc(catalogsBean.getPrice(), catalogsBean.getDocId(), catalogsBean.getContentType(), catalogsBean.getTitle(), new ServiceCallback() {
                       @Override
                       public void onSuccess() {
                           toast("领取成功!可在\"已购\"中查看");
                           changeStatus();
                       }

                       @Override
                       public void onFail(String s) {
                           toast(s);
                       }
                   });
               }else if (catalogsBean.getBuy() == 0) {
                    mPosition = position;
                    ((BookListDetailActivity) getActivity()).buyAll = false;
                    payService.pay(getActivity(), catalogsBean.getChargeState(), catalogsBean.getPrice(),
                            catalogsBean.getContentType(), catalogsBean.getDocId(), catalogsBean.getTitle(),
                            catalogsBean.getCover(), new ServiceCallback() {
                                @Override
                                public void onSuccess() {
                                    toast("购买成功!可在\"已购\"中查看");
                                    changeStatus();

                                }

                                @Override
                                public void onFail(String errorMsg) {
                                    toast(errorMsg);
                                }
                            });
                } else {
                    BookListDetailAudioHelper.getInstance().clickListen(getContext(), catalogsBean);
                    JumpHelper.openAudioPlayActivity(getActivity());
                }
        } else if (id == R.id.tv_state) {
                if (catalogsBean.getBuy() == 1 || catalogsBean.getVipEquity().getVipState() == 4) JumpHelper.openManuscriptActivity(catalogsBean.getDocId(), "");
        }
    }

    /**
     * Called from the claim and payment callbacks. Sets charge state 1 on the row at mPosition,
     * refreshes the list and tells the activity whether every entry counts as bought. Nothing
     * happens if no row was recorded or the host is not a BookListDetailActivity.
     */
    public void changeStatus() {
        if (mPosition < 0) return;
        BookListDetail.CatalogsBean catalogsBean = bookListDetailAdapter.getItem(mPosition);
        if (catalogsBean == null) return;
        if (getActivity() instanceof BookListDetailActivity) {
            catalogsBean.setChargeState(1);
            bookListDetailAdapter.notifyDataSetChanged();
            // Stays false for an empty list, and becomes true only when the loop ends without
            // reaching the break.
            boolean allBought = false;
            for(BookListDetail.CatalogsBean catalog : catalogsBeans){
                if (catalog.getBuy() != 1 && catalogsBean.getVipEquity().getVipState() != 4) {
                    allBought = false;
                    break;
                }
                allBought = true;
            }
            ((BookListDetailActivity) getActivity()).allBought(allBought);
        }
    }

    /**
     * When the base class reports a buy-status change, reloads the current page without a loading
     * indicator.
     */
    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        mPresenter.registerEvent(docId,current,false);
    }

    /**
     * Reloads the current page with the loading indicator shown.
     */
    @Override
    public void reloadData() {
        mPresenter.registerEvent(docId,current,true);

    }

    /**
     * Empty and error states are also forwarded to the host activity when it is a
     * BookListDetailActivity.
     */
    @Override
    public void showEmpty() {
        super.showEmpty();
        if (getActivity() instanceof BookListDetailActivity){
            ((BookListDetailActivity) getActivity()).showEmpty();
        }
    }

    @Override
    public void showErrorView(Throwable throwable) {
        super.showErrorView(throwable);
        if (getActivity() instanceof BookListDetailActivity){
            ((BookListDetailActivity) getActivity()).showErrorView(throwable);
        }
    }

    /**
     * Inflates a new header on each call and points shareGetView at the view inside it. Tapping
     * that view opens the income ranking for this docId.
     */
    private View getShareView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.base_share_income_layout, null);
        shareGetView = (ShareGetView) view.findViewById(R.id.shareGetView);
        shareGetView.setOnClickListener(view1 -> JumpHelper.openIncomeRankActivity(docId));
        return view;
    }
}
