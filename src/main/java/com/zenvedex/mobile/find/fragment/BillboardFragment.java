/*
 * Shows the billboard as a paged list of reading-party items without a title bar. Pages are
 * requested through BillboardPresenter.loadBillboard, and the view callback setBillboardData hands
 * each page to setListData. Tapping a row opens the manuscript detail for that row's docId.
 */
package com.zenvedex.mobile.find.fragment;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseListFragment;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.find.contract.BillboardContract;
import com.zenvedex.mobile.find.presenter.BillboardPresenter;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.model.ReadingPartyBaseBean;
import com.zenvedex.mobile.readingparty.adapter.ReadingPartyAdapter;

public class BillboardFragment extends BaseListFragment<ReadingPartyBaseBean, BillboardPresenter>
        implements BillboardContract.View  {


    public static BillboardFragment newInstance() {
        Bundle args = new Bundle();
        BillboardFragment fragment = new BillboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new ReadingPartyAdapter(list);
    }

    @Override
    protected void setAdapter() {
        // The row is read from list by adapter position. The tap is skipped when the row is null
        // or when the fragment is no longer attached to an activity.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            ReadingPartyBaseBean item = list.get(i);
            if (item != null && getActivity() != null) {
                JumpHelper.openManuscriptActivity(item.getDocId(), "article_detail");
            }
        });

    }

    @Override
    protected void loadData(int currentPage) {
        mPresenter.loadBillboard(currentPage);
    }



    @Override
    protected void initPresent() {
        mPresenter = new BillboardPresenter();
    }

    @Override
    public void setBillboardData(PageBean<ReadingPartyBaseBean> result) {
        setListData(result);
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_list_activity_layout_no_title;
    }


}
