/*
 * Binds an image-picker grid. An item with tag 1 is the placeholder cell, and every other item
 * shows its chosen image with a cancel control. Taps on either control reach the adapter's
 * child-click listener.
 */
package com.zenvedex.mobile.main.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.SelectImageBean;

import java.util.List;

public class SelectImageAdapter extends BaseQuickAdapter<SelectImageBean, BaseViewHolder> {


    public SelectImageAdapter(int layoutResId, List<SelectImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectImageBean item) {
        // Tag 1 shows only the placeholder; any other tag value shows the image group.
        if (item.getTag() == 1) {
            helper.getView(R.id.defaults).setVisibility(View.VISIBLE);
            helper.getView(R.id.select_group).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.defaults).setVisibility(View.GONE);
            helper.getView(R.id.select_group).setVisibility(View.VISIBLE);
            ImageView select = helper.getView(R.id.select);
            ImageLoader.loadRadioNoCache(mContext, item.getUri(), select, 6);

        }

        // Both listeners are registered on every row, but only the control that is visible on that
        // row can receive taps.
        helper.addOnClickListener(R.id.cancel);
        helper.addOnClickListener(R.id.defaults);

    }
}
