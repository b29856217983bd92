package com.zenvedex.mobile.main.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseDateBean;
import com.zenvedex.mobile.base.BaseFragment;
import com.zenvedex.mobile.component.DataManager;
import com.zenvedex.mobile.component.IntentHelper;
import com.zenvedex.mobile.main.activity.NewMessageActivity;
import com.zenvedex.mobile.main.adapter.MessageAdapter;
import com.zenvedex.mobile.main.contract.MyMessageContract;
import com.zenvedex.mobile.main.presenter.MyMessagePresenter;
import com.zenvedex.mobile.model.IntentBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告
 */
public class NotifyFragment extends BaseFragment<MyMessagePresenter> implements MyMessageContract.View {
    private RefreshLayout refreshLayout;
    private MessageAdapter mAdapter;
    private List<IntentBean> mDates = new ArrayList<>();
    /**
     * Page number. Load-more increments it before requesting, and refresh resets it to 1.
     */
    private int current = 1;
    /**
     * Doc IDs the user has opened, persisted as a JSON string list under "MY_MESSAGE". setCheck
     * reads it, so it must be loaded before any response is applied.
     */
    private List<String> loacals;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notify;
    }

    @Override
    protected void initPresent() {
        mPresenter = new MyMessagePresenter();
    }

    @Override
    protected void initEventAndData() {
        mPresenter.registerEvent(current);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads the stored read IDs before refetching, so read marks reflect the latest
                // saved list.
                getLoacals();
                current = 1;
                mPresenter.registerEvent(current);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                current++;
                mPresenter.loadMore(current);
            }
        });

        RecyclerView mRecyclerView = mView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new MessageAdapter(R.layout.item_message_layout, mDates);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                IntentBean bean = (IntentBean) mAdapter.getItem(position);
                // Items without a doc ID are neither opened nor marked as read.
                if (TextUtils.isEmpty(bean.getDocId())) {
                    toast("文稿ID不能为空");
                    return;
                }
                startActivity(IntentHelper.getIntentByData(mActivity,bean));
                // After opening, the item is marked read in memory and persisted, and the red dot
                // is recomputed.
                mAdapter.getData().get(position).setCheck(true);
                mAdapter.notifyDataSetChanged();
                saveLocals(mAdapter.getData().get(position).getDocId());
                getRedInfo();
            }
        });

        getLoacals();
    }



    /**
     * The red dot stays on while any loaded item is unread. Only pages already loaded are checked.
     */
    private void getRedInfo() {
        List<IntentBean> data = mAdapter.getData();
        boolean isShow = false;
        for (int i = 0; i < data.size(); i++) {
            IntentBean bean = data.get(i);
            //有未读显示，到0取消显示
            if (!bean.isCheck()) {
                isShow = true;
                break;
            }
        }
        if (isShow) {
            setRedShow(true);
        } else {
            setRedShow(false);
        }
    }

    /**
     * The host activity must be a NewMessageActivity, otherwise this cast throws.
     */
    public void setRedShow(boolean show) {
        ((NewMessageActivity) mActivity).setNotifyRed(show);
    }

    @Override
    public void setDate(BaseDateBean<List<IntentBean>> data) {
        // When data is non-null, its records are expected to be non-null, since size() is called
        // on them.
        if (data == null || data.getRecords().size() == 0) {
            showEmpty();
        } else {
            List<IntentBean> records = data.getRecords();
            List<IntentBean> list = setCheck(records);
            // On refresh the adapter list is replaced, not appended to.
            mAdapter.setNewData(list);
        }
        refreshLayout.finishRefresh();

        // The no-more-data state is set only when the loaded count equals the total exactly.
        if (data != null && data.getTotal() == mAdapter.getData().size()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        getRedInfo();
    }

    @Override
    public void loadMore(BaseDateBean<List<IntentBean>> data) {
        // Load-more expects a non-null response with non-null records.
        List<IntentBean> records = data.getRecords();
        List<IntentBean> list = setCheck(records);
        mAdapter.addData(list);
        if (data.getTotal() == mAdapter.getData().size()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        getRedInfo();
    }

    @Override
    public void showErrorView(Throwable e) {
        super.showErrorView(e);
        showEmpty();
        if (current > 1) {
            current--;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // The empty view is shown only while on page 1. A failure on a later page keeps the items
        // already shown.
        if (current == 1) {
            mAdapter.setNewData(null);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.love_empty_item, null);
            // This reuses the liked-list empty layout, restyled for messages, with its refresh
            // control hidden.
            view.findViewById(R.id.root).setBackgroundColor(Color.parseColor("#F7F7F7"));
            view.findViewById(R.id.refresh).setVisibility(View.GONE);
            ((ImageView) view.findViewById(R.id.no_love_img)).setImageResource(R.mipmap.nomessage);
            ((TextView) view.findViewById(R.id.show_title)).setText("暂未收到消息");
            mAdapter.setEmptyView(view);
        }
    }

    public void saveLocals(String locals) {
        // The stored value is a JSON array of strings, e.g. ["a","b"]. An empty value is treated
        // as an empty list.
        String notify = DataManager.getInstance().decodeString("MY_MESSAGE");
        Gson gson = new Gson();
        List<String> list;
        if (TextUtils.isEmpty(notify)) {
            list = new ArrayList<>();
        } else {
            list = gson.fromJson(notify, new TypeToken<List<String>>() {
            }.getType());
        }

        // Duplicates are skipped, so each doc ID is stored once. The list grows with every
        // distinct item opened.
        if (!list.contains(locals))
            list.add(locals);

        String str = gson.toJson(list);

        DataManager.getInstance().encodeString("MY_MESSAGE", str);
    }

    public void getLoacals() {
        String notify = DataManager.getInstance().decodeString("MY_MESSAGE");
        Gson gson = new Gson();
        if (TextUtils.isEmpty(notify)) {
            loacals = new ArrayList<>();
        } else {
            loacals = gson.fromJson(notify, new TypeToken<List<String>>() {
            }.getType());
        }
    }

    /**
     * Sets each bean's read flag in place from loacals and returns the same list.
     */
    public List<IntentBean> setCheck(List<IntentBean> dates) {
        for (int i = 0; i < dates.size(); i++) {
            IntentBean bean = dates.get(i);
            if (loacals.contains(bean.getDocId())) {
                bean.setCheck(true);
            } else {
                bean.setCheck(false);
            }
        }
        return dates;
    }

}
