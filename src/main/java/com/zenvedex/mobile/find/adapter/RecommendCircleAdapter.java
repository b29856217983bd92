/*
 * Binds each community circle to a row with its cover, name and introduction, and draws a divider
 * above every row but the first.
 */
package com.zenvedex.mobile.find.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.community.bean.CommunityBean;

import java.util.List;

public class RecommendCircleAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {

    public RecommendCircleAdapter(List<CommunityBean> data) {
        super(R.layout.item_recommend_circle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean item) {
        // setGone hides the divider only when the value is false, so only layout position 0 has no
        // divider.
        helper.setGone(R.id.line, helper.getLayoutPosition() != 0);
        // The cover loads with the application context rather than the adapter's context.
        ImageLoader.load(mContext.getApplicationContext(), item.getCover(), (ImageView) helper.getView(R.id.cover));
        helper.setText(R.id.title, item.getName());
        helper.setText(R.id.desc, item.getIntroduction());
    }
}
