/*
 * Lists all circles as rows with a rounded cover and the circle name, and sends row taps to the
 * adapter's child-click listener; unlike the personal circle list, it shows no offline marker.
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
 * @describe 社区-全部圈子列表
 */
public class OtherCircleListAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {
    public OtherCircleListAdapter(List<CommunityBean> data) {
        super(R.layout.community_circle_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean item) {
        // The default magazine mipmap is shown while the cover loads or when it fails.
        ImageLoader.loadRadio(mContext,item.getCover(),(ImageView) helper.getView(R.id.user_photo),4, R.mipmap.magazinecata_default);
        helper.setText(R.id.user_name,item.getName());
        helper.addOnClickListener(R.id.root);
    }
}
