/*
 * Binds interview records into rows that show a cover, a title and an introduction.
 */
package com.zenvedex.mobile.coursespecial.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.model.InterviewItem;

import java.util.List;

public class InterviewListAdapter extends BaseQuickAdapter<InterviewItem.RecordsBean, BaseViewHolder> {
    public InterviewListAdapter(int layoutResId, List<InterviewItem.RecordsBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, InterviewItem.RecordsBean item) {
        // The cover goes through the shared image loader with the value 5 and a mipmap default
        // image. Title and introduction are set as given, with no empty checks.
        ImageLoader.loadRadio(mContext ,item.getCover(), (ImageView) helper.getView(R.id.iv_cover), 5, R.mipmap.magazinecata_default);
        helper.setText(R.id.tv_item_title, item.getTitle());
        helper.setText(R.id.tv_introduction, item.getIntroduction());
    }
}
