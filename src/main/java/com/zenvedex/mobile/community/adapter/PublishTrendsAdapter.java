/*
 * Shows the pictures picked for a new post as a horizontal strip of image cells. Each cell reports
 * taps on its image and its delete button to the adapter's child-click listener, and spacers are
 * shown only at the two ends of the strip.
 */
package com.zenvedex.mobile.community.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.community.R;

import java.util.List;

public class PublishTrendsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PublishTrendsAdapter(List<String> data) {
        super(R.layout.community_trend_pic_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.del);
        helper.addOnClickListener(R.id.img);
        ImageLoader.loadImage(mContext, item, (ImageView) helper.getView(R.id.img),R.color.title_bottom_color,R.color.title_bottom_color);
        // Positions are compared directly with the data size, which assumes the adapter has no
        // header. Example with 3 pictures: position 0 shows the left spacer, and position 2 shows
        // the right spacer because 2 + 1 == 3.
        boolean first = helper.getLayoutPosition() == 0;
        boolean last = helper.getLayoutPosition() + 1 == getData().size();
        helper.setGone(R.id.left_space, first);
        helper.setGone(R.id.right_space, last);
    }
}
