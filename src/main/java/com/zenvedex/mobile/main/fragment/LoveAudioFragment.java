/*
 * Shows the user's paged list of liked audio content and starts playback when an item is clicked.
 * MyLoveAudioPresenter is asked for a page number, and its results come back through setDate,
 * which replaces the list, or loadMore, which appends to it. Both keep current pointing at the
 * next page to ask for. A click turns the chosen LoveContentBean into a LisenBookBaseBean, hands
 * it to the shared AudioPlayManager and opens the player screen.
 */
package com.zenvedex.mobile.main.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.main.adapter.LoveAudioAdapter;
import com.zenvedex.mobile.main.contract.MyLoveAudioContract;
import com.zenvedex.mobile.main.presenter.MyLoveAudioPresenter;
import com.zenvedex.mobile.model.LoveContentBean;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的爱听
 */
public class LoveAudioFragment extends BaseFragment<MyLoveAudioPresenter> implements MyLoveAudioContract.View, BaseQuickAdapter.OnItemChildClickListener {
    private RefreshLayout refreshLayout;
    private LoveAudioAdapter mAdapter;
    private List<LoveContentBean> mDate=new ArrayList<>();
    /**
     * Next page number to request; taken from each response's getCurrent() plus one, and reset to
     * 1 by pull-to-refresh.
     */
    private int current=1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_love_audio;
    }

    @Override
    protected void initPresent() {
        mPresenter=new MyLoveAudioPresenter();
    }

    @Override
    protected void initEventAndData() {
        mPresenter.registerEvent(current);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before requesting so the refreshed list starts from the first page again,
                // which setDate then replaces rather than appends.
                current=1;
                mPresenter.registerEvent(current);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.loadMore(current);
            }
        });

        RecyclerView mRecyclerView = mView.findViewById(R.id.recyclerview_audio);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new LoveAudioAdapter(R.layout.love_audio_item, mDate);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void setDate(BaseDateBean<List<LoveContentBean>> data) {
        // The old rows are dropped before the check, so a null or empty response leaves an empty
        // list behind the empty view.
        mDate.clear();
        if (data==null|| data.getRecords()==null||data.getRecords().size()<=0){
            showEmpt();
        }else {
            // For example, a response with getCurrent() == 1 sets current to 1 here, and 2 below.
            current=data.getCurrent();
            mDate.addAll(data.getRecords());
            mAdapter.notifyDataSetChanged();
        }
        refreshLayout.finishRefresh();
        // Load-more is closed only when the shown count equals the server total exactly, e.g.
        // total 8 with 8 records shown stops further paging.
        if (data!=null&&mAdapter.getData().size()==data.getTotal()){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Runs on every path, including the empty one, so after a refresh current is 2 even when
        // page 1 had no records.
        current=current+1;

    }

    @Override
    public void loadMore(BaseDateBean<List<LoveContentBean>> data) {
        if (data!=null&&data.getRecords()!=null&&data.getRecords().size()>0){
            mAdapter.addData(data.getRecords());
            // The next page comes from the response's own page number, not from the value that was
            // sent.
            current=data.getCurrent()+1;
        }
        // Example: total 25 with pages of 10 gives 20 rows after page 2, so finishLoadMore keeps
        // paging open; page 3 adds 5, reaching 25 and closing it.
        if (data!=null&&mAdapter.getData().size()>=data.getTotal()){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        showEmpt();
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        showEmpt();
    }

    /**
     * Clears the list, rebinds the adapter to it and installs a newly inflated empty layout;
     * showEmpty and showErrorView both end here.
     */
    void showEmpt(){
        mDate.clear();
        mAdapter.setNewData(mDate);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.love_empty_item, null);
        mAdapter.setEmptyView(view);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data, which setDate and loadMore fill.
        LoveContentBean bean= (LoveContentBean) mAdapter.getData().get(position);
        intentTo(bean);
    }

    public void intentTo(LoveContentBean bean){
        LisenBookBaseBean base=new LisenBookBaseBean();
        base.setMediaUrl(bean.getMediaUrl());
        base.setCover(bean.getCover());
        base.setMiniCover(bean.getMiniCover());
        base.setDocId(bean.getDocId());
        base.setTitle(bean.getTitle());
        base.setFlag(getFlag(bean.getContentType()));
        base.setDuration(bean.getDuration()+"");
        //播放
        AudioPlayManager.getInstance().setNewDates(base);
        AudioPlayManager.getInstance().playStart();
        JumpHelper.openAudioPlayActivity(mActivity);
    }

    /**
     * Maps the content type to the flag stored on the playback bean. contDraftCollect, booklist
     * and any unknown type give null, and both readbook types share "readbook". contentType must
     * be non-null because equals is called on it.
     */
    private String getFlag(String contentType){
        String value;
        if (contentType.equals("contRadio")){
            value="contradio";
        }else if (contentType.equals("contEditQa")){
            value="editorqa";
       } else if (contentType.equals("contDraftCollect")){
            value=null;
        }else if (contentType.equals("readbookRadio")|| contentType.equals("readbookPicture")){
            value="readbook";
        } else if (contentType.equals("booklist")){
            value=null;
        } else if (contentType.equals("special")){
            value="special";
        }else if (contentType.equals("interview")){
            value="interview";
        }else if (contentType.equals("course")){
            value="course";
        }else if (contentType.equals("contPicture")){
            value="article_detail";
        } else {
            value=null;
        }
        return value;
    }

}
