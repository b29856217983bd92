/*
 * Renders a user's circles as rows with a cover image and a name, and marks circles that are
 * offline with an extra label.
 */
package com.zenvedex.mobile.community.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.bean.CommunityBean;

import java.util.List;

/**
 * @describe 社区-我的-圈子列表
 */
public class CircleAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {
    public CircleAdapter(List<CommunityBean> data) {
        super(R.layout.community_circle_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean item) {
        // The cover falls back to the default magazine mipmap while it loads or when it fails.
        ImageLoader.loadRadio(mContext,item.getCover(),(ImageView) helper.getView(R.id.user_photo),4, R.mipmap.magazinecata_default);
        helper.setText(R.id.user_name,item.getName());
       // Rows are recycled, so the offline label is set explicitly in both branches; otherwise a
       // reused row could keep the label from an earlier offline circle.
       if( item.isOffline()){
           helper.setGone(R.id.offline,true);
       }else{
           helper.setGone(R.id.offline,false);
       }
        // Row taps are reported through the adapter's child-click listener rather than handled
        // here.
        helper.addOnClickListener(R.id.root);
    }
}
