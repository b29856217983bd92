/*
 * Binds a list of user beans to rows showing each user's avatar and nickname, using the
 * BaseQuickAdapter pattern where the library inflates the given layout and calls convert once per
 * visible row.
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
 * 关注，粉丝列表
 */
public class AboutAndFansAdapter extends BaseQuickAdapter<CUserBean, BaseViewHolder> {
    public AboutAndFansAdapter(List<CUserBean> data) {
        super(R.layout.community_about_fans_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CUserBean item) {
        PDGlideLoader.loadImage(mContext,item.getAvatar(),(ImageView) helper.getView(R.id.user_photo));
        helper.setText(R.id.user_name,item.getNickname());
        // Taps on the row root go to the adapter's child-click listener, so the screen that owns
        // this adapter decides what a tap does.
        helper.addOnClickListener(R.id.root);
    }
}
