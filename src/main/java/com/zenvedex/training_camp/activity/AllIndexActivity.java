/*
 * Lists a training camp's catalogue entries page by page on top of BaseListActivity. The camp id
 * comes in through the launch intent. loadData hands that id and the requested page number to
 * AllIndexPresenter, and the presenter's result reaches setData, which passes it to setListData.
 */
package com.zenvedex.training_camp.activity;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.base.BaseListActivity;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.training_camp.adapter.AllIndexAdapter;
import com.zenvedex.training_camp.bean.IndexBean;
import com.zenvedex.training_camp.contract.AllIndexContract;
import com.zenvedex.training_camp.present.AllIndexPresenter;

/**
 * 所有目录
 */
public class AllIndexActivity extends BaseListActivity<IndexBean, AllIndexPresenter> implements AllIndexContract.View {

    private static final String KEY_TRAINING_CAMP_ID = "tcId";

    /**
     * Static launcher; the id stored under tcId is what initOther later reads.
     */
    public static void openAllIndexActivity(Context context, String tcId) {
        Intent intent = new Intent(context, AllIndexActivity.class);
        intent.putExtra(KEY_TRAINING_CAMP_ID, tcId);
        context.startActivity(intent);
    }

    private String trainingCampId;

    @Override
    protected void initOther() {
        // Null if the activity was started without the tcId extra, and then passed on to the
        // presenter as it is.
        trainingCampId = getIntent().getStringExtra(KEY_TRAINING_CAMP_ID);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new AllIndexAdapter(list);
    }

    @Override
    protected void setAdapter() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //目录跳转是否可以点击
        });
    }

    @Override
    protected void loadData(int page) {
        // The page number is supplied by the base class; only the camp id is added here.
        mPresenter.loadIndex(trainingCampId, page);
    }

    @Override
    public void initPresent() {
        mPresenter = new AllIndexPresenter();
    }

    @Override
    public void setData(PageBean<IndexBean> data) {
        setListData(data);
    }

    @Override
    protected String getActivityTitle() {
        return "目录";
    }
}
