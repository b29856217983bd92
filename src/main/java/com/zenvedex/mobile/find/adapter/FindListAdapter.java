/*
 * Shows the discovery feed as one list that mixes three kinds of rows, each picked by its view
 * type key. Two keys share the top-articles layout and bind article fields, and the third binds a
 * whole FindList into a nested horizontal list of hot topics. Tapping a hot topic opens its
 * subject details screen with that topic's doc id.
 */
package com.zenvedex.mobile.find.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.find.activity.SubjectDetailsActivity;
import com.zenvedex.mobile.model.FindList;
import com.zenvedex.mobile.view.SectionMultipleItemBaseAdapter;

import java.util.List;

public class FindListAdapter extends SectionMultipleItemBaseAdapter{


    /**
     * Maps each view type key to its row layout, so that convertMultiData can switch on the same
     * keys; 804 and 763 share one layout and therefore the same view ids.
     */
    public FindListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        addItemType(804, R.layout.layout_item_top_articles);
        addItemType(283, R.layout.layout_item_hot_topics);
        addItemType(763, R.layout.layout_item_top_articles);
    }

    @Override
    protected void convertMultiData(BaseViewHolder helper, Object item, boolean isLastItem) {
        // Each key expects a different item class, and a mismatch between the data list and its
        // type key throws ClassCastException at the cast.
        switch (helper.getItemViewType()) {
            case 804:
                FindList.TopArticlesBean bean = (FindList.TopArticlesBean) item;
                ImageLoader.loadRoundCorner(mContext,bean.getCover(), (ImageView) helper.getView(R.id.iv_cover));
                helper.setText(R.id.tv_title, bean.getTitle());
                helper.setText(R.id.tv_likecnt, String.valueOf(bean.getLikeCnt()));
                helper.setText(R.id.tv_browsecnt, String.valueOf(bean.getBrowseCnt()));
                helper.setText(R.id.tv_introduction, bean.getIntroduction());
                break;
            case 763:
                FindList.ArticlesBean.RecordsBean recordsBean = (FindList.ArticlesBean.RecordsBean) item;
                ImageLoader.loadRoundCorner(mContext,recordsBean.getCover(), (ImageView) helper.getView(R.id.iv_cover));
                helper.setText(R.id.tv_title, recordsBean.getTitle());
                helper.setText(R.id.tv_likecnt, String.valueOf(recordsBean.getLikeCnt()));
                helper.setText(R.id.tv_browsecnt, String.valueOf(recordsBean.getBrowseCnt()));
                helper.setText(R.id.tv_introduction, recordsBean.getIntroduction());
                break;
            case 283:
                // The hot topics row takes the whole FindList rather than one entry, and reads the
                // topic list from it.
                FindList findList= (FindList) item;
                hotTopicsItem(helper,findList.getHotTopics(),isLastItem);
                break;
        }
    }


    /**
     * Runs on every bind of the hot topics row, building a fresh horizontal layout manager and a
     * fresh inner adapter over the given list each time.
     */
    public void hotTopicsItem(BaseViewHolder helper, List<FindList.HotTopicsBean> data, boolean isLast) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        HotTopicsListAdapter mAdapter = new HotTopicsListAdapter(R.layout.hot_topics_item, data);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The inner adapter's item at the tapped position supplies the doc id passed to
                // the details screen.
                FindList.HotTopicsBean bean = (FindList.HotTopicsBean) adapter.getItem(position);
                SubjectDetailsActivity.startSubjectDetailsActivity(mContext, bean.getDocId());
            }
        });
    }
}
