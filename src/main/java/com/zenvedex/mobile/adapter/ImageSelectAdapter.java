/*
 * Binds each image path or URL to a thumbnail cell that reports taps on both the image and its
 * delete button, and hides the leading spacer on the first cell and the trailing spacer on the
 * last.
 */
package com.zenvedex.mobile.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.base_module.R;

import java.util.List;

public class ImageSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageSelectAdapter(List<String> data) {
        super(R.layout.base_select_pic_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.del);
        helper.addOnClickListener(R.id.img);

        ImageLoader.loadImage(mContext, item, (ImageView) helper.getView(R.id.img), R.color.title_bottom_color, R.color.title_bottom_color);

        boolean isFirst = helper.getLayoutPosition() == 0;
        // Example: with three items, position 2 gives 3 == size, so only that cell loses its right
        // spacer; a single item hides both spacers.
        boolean isLast = (helper.getLayoutPosition() + 1) == getData().size();
        helper.setGone(R.id.left_space, isFirst);
        helper.setGone(R.id.right_space, isLast);


    }

}
