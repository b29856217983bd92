/*
 * Shows a paged, pull-to-refresh list of books loaded through ReadGoodBookPresenter, which hands
 * each page back through setData. Tapping a row opens the listen screen. Row buttons open the
 * manuscript, start audio playback or claim the book for free through payService. The list, page
 * and clickIndex fields are shared by the click handlers, the load callbacks and refreshItem,
 * which marks the last tapped or claimed row as bought when a purchase succeeds.
 */
package com.zenvedex.mobile.vip.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.adapter.ReadGoodBookAdapter;
import com.zenvedex.mobile.vip.contract.ReadGoodBookContract;
import com.zenvedex.mobile.vip.model.ReadGoodBookBean;
import com.zenvedex.mobile.vip.presenter.ReadGoodBookPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ReadGoodBookActivity extends BaseActivity<ReadGoodBookPresenter> implements ReadGoodBookContract.View {

    /**
     * Filled by the ARouter inject call in initEventAndData. The free-claim handler checks it for
     * null before using it.
     */
    PayService payService;

    private SmartRefreshLayout refreshLayout;

    private List<ReadGoodBookBean> list = new ArrayList<>();
    private ReadGoodBookAdapter adapter;
    /**
     * Holds the last page confirmed by setData, not the page requested. Load-more asks for page +
     * 1, so a failed load-more leaves page unchanged and the next pull retries the same page.
     */
    private int page = 1;
    /**
     * Position of the row last tapped or claimed. It is -1 until then, and refreshItem does
     * nothing in that case.
     */
    private int clickIndex = -1;

    @Override
    public void initPresent() {
        mPresenter = new ReadGoodBookPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.base_simple_list_layout;
    }


    @Override
    protected void initEventAndData() {
        // Runs first so payService is filled before any click handler can reach it.
        ARouter.getInstance().inject(this);
        TextView commonName = findViewById(R.id.common_name);

        commonName.setText("领读好书");
        findViewById(R.id.common_back).setOnClickListener(v -> finish());
        findViewById(R.id.common_more).setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.refresh_layout);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ReadGoodBookAdapter(list));
        setReplaceView(recyclerView);

        page = 1;
        mPresenter.loadReadGoodBookList(page);

        // Records the tapped position so a purchase reported later through changeBuyStatus marks
        // this row as bought.
        adapter.setOnItemClickListener((adapter, view, clickIndex) -> {
            ReadGoodBookBean bean = list.get(clickIndex);
            if (bean == null) return;

            this.clickIndex = clickIndex;
            JumpHelper.openListenBookActivity(bean.getDocId());

        });
        adapter.setOnItemChildClickListener((adapter, view, clickIndex) -> {
            int resId = view.getId();
            ReadGoodBookBean bean = list.get(clickIndex);
            if (bean == null) return;

            if (resId == R.id.see_doc) {
                JumpHelper.openManuscriptActivity(bean.getDocId(), null);
            } else if (resId == R.id.listen) {
                LisenBookBaseBean dataBean = new LisenBookBaseBean();
                dataBean.setAuthor(bean.getAuthor());
                dataBean.setMediaUrl(bean.getMediaUrl());
                dataBean.setCover(bean.getCover());
                dataBean.setMiniCover(bean.getMiniCover());
                dataBean.setDocId(bean.getDocId());
                dataBean.setTitle(bean.getTitle());
                // The numeric duration is copied as text, e.g. 300 becomes "300".
                dataBean.setDuration(String.valueOf(bean.getDuration()));
                // Loads this book into the player before starting playback, so playStart plays it
                // rather than the previous item.
                AudioPlayManager.getInstance().setNewDates(dataBean);
                AudioPlayManager.getInstance().playStart();
            } else if (resId == R.id.vip_free) {
                if (payService != null) {
                    // Saved before the asynchronous claim so refreshItem, called from onSuccess,
                    // updates the claimed row.
                    this.clickIndex = clickIndex;
                    payService.vipFreeGetDoc(bean.getPrice(), bean.getDocId(), bean.getContentType(), bean.getTitle(), new ServiceCallback() {
                        @Override
                        public void onSuccess() {
                            toast("领取成功!可在\"已购\"中查看");
                            refreshItem();
                        }

                        @Override
                        public void onFail(String error) {

                        }
                    });
                }
            }
        });

        // page is not advanced here; setData takes the new value from the response.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> mPresenter.loadReadGoodBookList(page + 1));

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mPresenter.loadReadGoodBookList(page);
        });
    }


    /**
     * Calls refreshItem after the base handling so the remembered row is shown as bought.
     */
    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();

        refreshItem();

    }

    /**
     * The bounds check covers a list that shrank since the tap, e.g. clickIndex 5 with only 3 rows
     * left after a refresh.
     */
    final void refreshItem() {
        if (clickIndex != -1 && list.size() > clickIndex) {
            ReadGoodBookBean bean = list.get(clickIndex);
            if (bean != null) {
                bean.setBuy(1); //已购买
                adapter.notifyItemChanged(clickIndex);
            }
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        page = 1;
        mPresenter.loadReadGoodBookList(page);
    }

    /**
     * The response's current page decides between replacing and appending. Page 1 clears the list
     * and ends the refresh spinner; any other page ends the load-more spinner.
     */
    @Override
    public void setData(PageBean<ReadGoodBookBean> data) {
        page = data.getCurrent();

        if (page == 1) {
            list.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        // Called before addAll, so it receives the new record count and the row count before
        // appending, which is 0 on page 1.
        setViewStatus(data.getRecords().size(), list.size());

        list.addAll(data.getRecords());
        adapter.notifyDataSetChanged();

        // E.g. a total of 25 arriving as pages of 10, 10 and 5: after the third page the list
        // holds 25 rows and load-more is switched off.
        if (list.size() >= data.getTotal()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }


    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);

        // page still holds the last loaded page while a load-more request is pending, so both
        // spinners are stopped; the one that isn't running ignores the call.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();


    }
}
