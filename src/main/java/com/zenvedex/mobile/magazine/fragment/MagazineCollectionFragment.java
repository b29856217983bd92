/*
 * Lists collected magazine articles page by page inside a SmartRefreshLayout. Page 1 is requested
 * with load, and its reply in loadDate replaces the list; load-more raises the page and its reply
 * in loadMore appends to the list. Tapping the buy button pays for an unbought item through the
 * injected PayService or opens CoolectDetailActivity for a bought one, and tapping any other child
 * opens the detail screen. Pull-down, refresh, reloadData and changeBuyStatus all restart from
 * page 1.
 */
package com.zenvedex.mobile.magazine.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.magazine.activity.CoolectDetailActivity;
import com.zenvedex.mobile.magazine.adapter.ArticleCollectAdapater;
import com.zenvedex.mobile.magazine.contract.CollectsManaContract;
import com.zenvedex.mobile.magazine.presenter.MagazineCollectPresenter;
import com.zenvedex.mobile.model.ArticleCollectionBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MagazineCollectionFragment extends BaseFragment<MagazineCollectPresenter>
        implements CollectsManaContract.View {
    private RecyclerView mRv;
    private ArticleCollectAdapater mAdapater;
    private List<ArticleCollectionBean.RecordsBean> mDate = new ArrayList<>();
    /**
     * Page number sent to the presenter. It starts at 1 and goes back to 1 on every full reload.
     */
    private int current = 1;//当前页码
    /**
     * Package-private so the injector in this package can assign it. It stays null until inject
     * runs.
     */
    PayService payService;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void initPresent() {
        mPresenter = new MagazineCollectPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_magazine_collection;
    }

    @Override
    protected void initEventAndData() {
        // Must run before a buy tap can use payService.
        ARouter.getInstance().inject(this);
        mPresenter.handleLoginOut();
        mPresenter.load(current);
        mPresenter.registerLoginSucess();
        smartRefreshLayout = mView.findViewById(R.id.smartLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                current = 1;
                mPresenter.load(current);

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request, so the presenter receives the next page: after page
                // 1, the first load-more asks for page 2.
                current++;
                mPresenter.loadMore(current);
            }
        });
        mRv = mView.findViewById(R.id.recyclerview);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapater = new ArticleCollectAdapater(R.layout.fragment_magazine_collection_item, mDate);
        mRv.setAdapter(mAdapater);

        mAdapater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads the adapter's current data at tap time, so items from appended pages are
                // included.
                List<ArticleCollectionBean.RecordsBean> collectsBeans = mAdapater.getData();

                if (R.id.coupon_textview2 == view.getId()) {

                    ArticleCollectionBean.RecordsBean bean = collectsBeans.get(position);
                    //区别已购未购
                    String buy = bean.getBuy();
                    // "0" starts a single purchase and "1" opens the detail screen. Any other
                    // value, including null, makes the button do nothing.
                    if ("0".equals(buy)){
                        /**
                         * 按次购买
                         */
                        payService.pays(getActivity(), bean.getPrice(), "magazine",
                                bean.getDocId(), bean.getTitle(), bean.getCover(), new ServiceCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        toast(msg);
                                    }
                                });

                    }else if ("1".equals(buy)){
                        Intent intent = new Intent(getActivity(), CoolectDetailActivity.class);
                        intent.putExtra("title", collectsBeans.get(position).getTitle());
                        intent.putExtra("magazineId", collectsBeans.get(position).getDocId());
                        intent.putExtra("isPackage", collectsBeans.get(position).getCover());
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(getActivity(), CoolectDetailActivity.class);
                    intent.putExtra("title", collectsBeans.get(position).getTitle());
                    intent.putExtra("magazineId", collectsBeans.get(position).getDocId());
                    intent.putExtra("isPackage", collectsBeans.get(position).getCover());
                    startActivity(intent);

                }
            }
        });
        setReplaceView(smartRefreshLayout);
    }

    @Override
    public void loadDate(ArticleCollectionBean data) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (data != null && data.getRecords() != null) {
            mAdapater.setNewData(data.getRecords());
        }
        if (data != null && data.getTotal() == mAdapater.getItemCount()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        setViewStatus(data == null || data.getRecords() == null ? 0 : data.getRecords().size(),mAdapater.getItemCount());

    }

    @Override
    public void loadMore(ArticleCollectionBean data) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if (data != null && data.getRecords() != null) {
            mAdapater.addData(data.getRecords());
        }
        if (data != null && data.getTotal() == mAdapater.getItemCount()) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void refresh() {
        current = 1;
        mPresenter.load(current);

    }


    @Override
    public void showEmpty() {
        super.showEmpty();
        changeShowView(1123);
    }

    @Override
    protected void changeBuyStatus() {
        super.changeBuyStatus();
        current = 1;
        mPresenter.load(current);

    }

    @Override
    public void reloadData() {
        super.reloadData();
        refresh();
    }
}
