/*
 * Shows every trend of one community as a paged list grouped by month, with a marker row placed
 * before each month's group. initOther reads the community id that the static opener put in the
 * intent. loadData turns the refresh or load-more type into a publish-time cursor plus the last
 * row's id, then asks AllTrendPresent for a page. setTrendList receives that page, labels each
 * record with its month, sets line hiding at group ends, inserts marker rows and hands the page to
 * setListData. getCurrent reads the time cursor left by the latest loadData.
 */
package com.zenvedex.mobile.community.activity;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.activity.ImageViewActivity;
import com.zenvedex.mobile.base.BaseListActivity;
import com.zenvedex.mobile.base.PageBean;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.adapter.TrendAdapter;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.community.contract.AllTrendContract;
import com.zenvedex.mobile.community.present.AllTrendPresent;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.util.DateUtils;

import java.util.ArrayList;

/**
 * 圈子全部动态
 */
public class AllTrendActivity extends BaseListActivity<TrendBean, AllTrendPresent> implements AllTrendContract.View {
    private int communityId;
    private long time; //分页用的最后一条动态发布时间，0表示刷新
    /**
     * Hands the tapped image's index and the image list to ImageViewActivity; the cast requires
     * the adapter to pass an ArrayList.
     */
    private TrendAdapter.ImageCallback imageClickListener = (index, list) -> ImageViewActivity.openImageViewActivity(self(), index, (ArrayList<String>) list);

    //打开全部动态页面
    public static void openAllTrendActivity(Activity activity, int communityId) {
        Intent intent = new Intent(activity, AllTrendActivity.class);
        // The extra key must match the one read in initOther; if the extra is missing, the
        // community id becomes 0.
        intent.putExtra("communityId", communityId);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayout() {
        return R.layout.community_all_trend_layout;
    }

    @Override
    protected void initOther() {
        communityId = getIntent().getIntExtra("communityId", 0);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new TrendAdapter(list, imageClickListener);
    }

    @Override
    protected void setAdapter() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            final TrendBean trendBean = list.get(position);
            // Null rows and rows with any item type other than 0 do not open the detail page.
            if (trendBean != null && trendBean.getItemType() == 0) {
                TrendDetailActivity.openTrendDetailActivity(self(), trendBean.getId(), trendBean);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            TrendBean itemBean = list.get(position);
            if (itemBean == null) {
                return;
            }
            int viewId = view.getId();
            // Avatar, publish time and name all lead to the author's home page, but only when the
            // bean reports it can jump.
            if (viewId == R.id.user_photo || viewId == R.id.publish_time || viewId == R.id.user_name) {
                if (itemBean.canJump()) {
                    JumpHelper.openOtherHomeActivity(itemBean.getUserId());
                }
            }
        });
        ((TrendAdapter) adapter).setHasJoin(false);
        ((TrendAdapter) adapter).setThickLine(true);
        ((TrendAdapter) adapter).setShowLeftSpace(true);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.community_all_trends);
    }

    @Override
    protected void loadData(int type) {
        // Type 1 is a refresh, which restarts from cursor 0; any other type continues from the
        // last row's publish time, or from 0 when the list is empty.
        if (type == 1) {
            time = 0;
        } else {
            time = list.size() > 0 ? list.get(list.size() - 1).getPublishTime() : 0;
        }
        // The last row's id is sent even on refresh, so a refresh with rows on screen still passes
        // a non-zero id.
        int lastId = list.size() > 0 ? list.get(list.size() - 1).getId() : 0;
        mPresenter.loadCommunityTrendList(communityId, 2, time, lastId);
    }

    @Override
    public void initPresent() {
        mPresenter = new AllTrendPresent();
    }

    @Override
    public void setTrendList(PageBean<TrendBean> pageBean) {
        // First pass labels each record with its month and hides the line of the last record
        // before a month change and of the page's final record. Example: Jan, Jan, Feb hides the
        // line on the second Jan and on Feb.
        for (int i = 0; i < pageBean.getRecords().size(); i++) {
            pageBean.getRecords().get(i).setGroupName(DateUtils.getMonthTime(pageBean.getRecords().get(i).getPublishTime()));
            if (i > 0) {
                if (!pageBean.getRecords().get(i).getGroupName().equals(pageBean.getRecords().get(i - 1).getGroupName())) {
                    pageBean.getRecords().get(i - 1).setHideLine(true);
                }
            }
            if (i == pageBean.getRecords().size() - 1) {
                pageBean.getRecords().get(i).setHideLine(true);
            }
        }
        if (pageBean.getRecords().size() > 0) {
            boolean isHasTag = true;
            // Joins the page to the rows already shown: if the page continues the last shown
            // month, that row's line is shown again and no leading marker is added; otherwise its
            // line is hidden.
            if (list.size() > 0) {
                if (pageBean.getRecords().get(0).getGroupName().equals(list.get(list.size() - 1).getGroupName())) {
                    list.get(list.size() - 1).setHideLine(false);
                    isHasTag = false;
                } else {
                    list.get(list.size() - 1).setHideLine(true);
                }
            }
            // Second pass inserts a marker row carrying only the new month name and type 103
            // before each month change. The extra i++ steps over the marker, so the next
            // comparison is between two records. Example: Jan, Feb becomes Jan, marker(Feb), Feb.
            for (int i = 1; i < pageBean.getRecords().size(); i++) {
                if (!pageBean.getRecords().get(i).getGroupName().equals(pageBean.getRecords().get(i - 1).getGroupName())) {
                    TrendBean temp = new TrendBean();
                    temp.setType(103);
                    temp.setGroupName(pageBean.getRecords().get(i).getGroupName());
                    pageBean.getRecords().add(i, temp);
                    pageBean.getRecords().get(i - 1).setHideLine(true);
                    i++;
                }
            }
            // A leading marker for the page's first month is added unless the page continues the
            // month already on screen.
            if (isHasTag) {
                TrendBean temp = new TrendBean();
                temp.setType(103);
                temp.setGroupName(pageBean.getRecords().get(0).getGroupName());
                pageBean.getRecords().add(0, temp);
            }
        }
        setListData(pageBean);
    }

    @Override
    protected int getCurrent(PageBean<TrendBean> pageBean) {
        // Returns 1 when this page was requested from cursor 0 (a refresh or an empty list) and 2
        // otherwise.
        if (time == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    protected boolean refreshLastItem() {
        return true;
    }
}
