/*
 * Shows one subject's detail page: a collapsing header with its cover, title, introduction and
 * article count above a paged, refreshable list of its articles, each of which opens
 * ManuScriptActivity. The docId from the launching Intent drives two presenter calls.
 * registerEvent returns the subject with its first page of articles to setData, and
 * registerEventList returns further pages to setList. The first load calls only registerEvent,
 * refresh calls both, and load-more calls registerEventList after advancing page. Both callbacks
 * write into mData, the list the adapter was built with, and then call notifyDataSetChanged.
 */
package com.zenvedex.mobile.find.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.detailbook.activity.ManuScriptActivity;
import com.zenvedex.mobile.find.adapter.SubjectDetailsListAdapter;
import com.zenvedex.mobile.find.contract.SubjectDetailsContract;
import com.zenvedex.mobile.find.presenter.SubjectDetailsPresenter;
import com.zenvedex.mobile.listener.AppBarStateChangeListener;
import com.zenvedex.mobile.model.FindArticleBean;
import com.zenvedex.mobile.model.SubjectDetailsBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 专题详情页
 */
public class SubjectDetailsActivity extends BaseActivity<SubjectDetailsPresenter> implements SubjectDetailsContract.View, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private AppBarLayout appBar;
    private ImageView toolbarLeft;
    private TextView toolbarCollapseTitle;
    private SmartRefreshLayout refreshLayout;
    private TextView part_number;
    private ImageView part_bg;
    private ImageView part_icon;
    private TextView part_title;
    private TextView part_content;

    private SubjectDetailsBean.ArticlesBean articles;

    private SubjectDetailsListAdapter mAdapter;
    /**
     * Adapter rows. setData replaces their contents, and setList appends converted FindArticleBean
     * records to them.
     */
    private List<SubjectDetailsBean.ArticlesBean.RecordsBean> mData = new ArrayList<>();
    /**
     * Page of the latest list request. setData and setList both read it to choose between
     * first-page and append handling.
     */
    private int page = 1;
    private int size = 10;
    private String docId;


    public static void startSubjectDetailsActivity(Context context, String docId) {
        Intent intent = new Intent(context, SubjectDetailsActivity.class);
        intent.putExtra("docId", docId);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        // ImmersionBar treats the toolbar view as the title bar and adjusts it so the status bar
        // does not cover it.
        ImmersionBar.with(this).titleBar(R.id.toolbar).init();
    }

    @Override
    public void initPresent() {
        mPresenter = new SubjectDetailsPresenter();
    }

    @Override
    protected void initEventAndData() {
        docId = getIntent().getStringExtra("docId");

        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarCollapseTitle = findViewById(R.id.toolbar_collapse_title);

        part_bg = findViewById(R.id.part_bg);
        part_icon = findViewById(R.id.part_icon);
        part_title = findViewById(R.id.part_title);
        part_content = findViewById(R.id.part_content);
        part_number = findViewById(R.id.part_number);
        part_number.setVisibility(View.VISIBLE);

        appBar = findViewById(R.id.app_bar);
        // The listener field is already set here, because field initializers run when the activity
        // is constructed, before initEventAndData.
        appBar.addOnOffsetChangedListener(listener);

        toolbarLeft.setOnClickListener(this);

        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SubjectDetailsListAdapter(R.layout.subjectdetails_list_item, mData);
        mAdapter.setOnItemClickListener(this);

        // Inflating with a null parent leaves the header without layout params, so full width and
        // wrap-content height are set before it is added above the rows.
        View headerView = getLayoutInflater().inflate(R.layout.view_header, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapter.addHeaderView(headerView);

        recyclerview.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Refresh resets to page 1 and requests both the subject and its list again, so
                // the header text is also reloaded.
                page = 1;
                mPresenter.registerEventList(docId, page, size);
                mPresenter.registerEvent(docId);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more only requests the list, and setList sees page above 1 and appends.
                page++;
                mPresenter.registerEventList(docId, page, size);
            }
        });

        mPresenter.registerEvent(docId);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_subject_details;
    }

    private AppBarStateChangeListener listener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            // Only the fully expanded and fully collapsed states change the toolbar. In between,
            // the last icon and title stay.
            if (state == State.EXPANDED) {   //展开状态
                toolbarLeft.setImageResource(R.drawable.res_icon_233);
                toolbarCollapseTitle.setText(null);
            } else if (state == State.COLLAPSED) {   //折叠状态
                toolbarLeft.setImageResource(R.drawable.res_icon_205);
                toolbarCollapseTitle.setText(part_title.getText());
            }
        }
    };

    @Override
    public void setData(SubjectDetailsBean subjectDetailsBean) {

        // Each setData call starts the rows over from the subject's own first page of articles,
        // whatever page was loaded before.
        if (mData != null) mData.clear();

        articles = subjectDetailsBean.getArticles();
        mData.addAll(subjectDetailsBean.getArticles().getRecords());

        // The header fields are filled only while page is 1. The article count comes from
        // getTotal, so for example 12 becomes 12篇文章.
        if (page == 1) {
            refreshLayout.finishRefresh();

            part_title.setText(subjectDetailsBean.getTitle());
            part_content.setText(subjectDetailsBean.getIntroduction());
            part_number.setText(subjectDetailsBean.getTotal()+"篇文章");
            ImageLoader.loadRadio(mContext, subjectDetailsBean.getCover(), part_icon, 5, R.mipmap.magazinecata_default);
            ImageLoader.displayBlurImage(this, subjectDetailsBean.getCover(), part_bg);

        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setList(FindArticleBean articleBean) {

        // On page 1 the rows come from setData, so this branch only ends the refresh and adds
        // nothing.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else if (articleBean.getRecords().size() < size) {    //数据全部加载完毕
            refreshLayout.finishLoadMoreWithNoMoreData();
            mData.addAll(getDownLoadDatas(articleBean));
        } else {
            refreshLayout.finishLoadMore();
            mData.addAll(getDownLoadDatas(articleBean));
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts each FindArticleBean record into the row type the adapter holds, copying title,
     * cover, browse count, like count and docId. Other fields are left as the new object has them,
     * and an empty record list yields an empty result.
     */
    public ArrayList<SubjectDetailsBean.ArticlesBean.RecordsBean> getDownLoadDatas(FindArticleBean bean) {

        ArrayList<SubjectDetailsBean.ArticlesBean.RecordsBean> recordsBean = new ArrayList<>();
        List<FindArticleBean.RecordsBean> list = bean.getRecords();

        for (FindArticleBean.RecordsBean detail : list) {
            SubjectDetailsBean.ArticlesBean.RecordsBean data = new SubjectDetailsBean.ArticlesBean.RecordsBean();

            data.setTitle(detail.getTitle());
            data.setCover(detail.getCover());
            data.setBrowseCnt(detail.getBrowseCnt());
            data.setLikeCnt(detail.getLikeCnt());
            data.setDocId(detail.getDocId());

            recordsBean.add(data);
        }
        return recordsBean;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The docId of the tapped row opens its article, with article_detail passed as the third
        // argument.
        SubjectDetailsBean.ArticlesBean.RecordsBean mBean = (SubjectDetailsBean.ArticlesBean.RecordsBean) adapter.getItem(position);

        ManuScriptActivity.startManuScriptActivity(mContext, mBean.getDocId(), "article_detail");
    }
}
