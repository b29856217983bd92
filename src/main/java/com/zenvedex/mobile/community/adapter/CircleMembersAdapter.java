/*
 * Shows circle members as avatar and nickname rows from user beans, and reports taps on each row's
 * root view to whoever registered the adapter's child-click listener.
 */
package com.zenvedex.mobile.community.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.glide.PDGlideLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.bean.CUserBean;

import java.util.List;

/**
 * 圈子成员列表
 */
public class CircleMembersAdapter extends BaseQuickAdapter<CUserBean, BaseViewHolder> {
    public CircleMembersAdapter(List<CUserBean> data) {
        super(R.layout.community_circle_members_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CUserBean item) {
        PDGlideLoader.loadImage(mContext,item.getAvatar(),(ImageView) helper.getView(R.id.user_photo));
        helper.setText(R.id.user_name,item.getNickname());
        helper.addOnClickListener(R.id.root);
    }
}
