/*
 * Binds each solicitation entry to a list row: introduction, title, cover image through
 * ImageLoader, and a status icon chosen by the entry's isInSolicit flag.
 */
package com.zenvedex.mobile.manuscript.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.SolicitContributionsBaseBean;

import java.util.List;

/**
 * 征稿
 */

public class SolicitContributionsAdapter extends BaseQuickAdapter<SolicitContributionsBaseBean, BaseViewHolder> {

    public SolicitContributionsAdapter(int layoutResId, List<SolicitContributionsBaseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SolicitContributionsBaseBean item) {

        baseViewHolder.setText(R.id.introduction, item.getIntroduction());
        ImageView imageView = baseViewHolder.getView(R.id.image);
        ImageLoader.loadRoundCornerTop(mContext, item.getCover(), imageView);
        baseViewHolder.setText(R.id.title, item.getTitle());

        // Both branches set the icon, so a recycled row never keeps the icon of the item it showed
        // before; res_icon_1004 is used when isInSolicit is true, res_icon_1005 otherwise.
        if (item.isInSolicit()) {
            baseViewHolder.setImageResource(R.id.status, R.drawable.res_icon_1004);
        } else {
            baseViewHolder.setImageResource(R.id.status, R.drawable.res_icon_1005);
        }


    }
}
