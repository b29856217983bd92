/*
 * Binds community entries into grid cells that show a name and a cover image. Every cover loads
 * through ImageLoader with one shared set of Glide options, and taps on a cell's
 * section_header_view are reported as item-child clicks for the hosting screen.
 */
package com.zenvedex.mobile.circles.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.community.bean.CommunityBean;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FriendCircleAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {

    public FriendCircleAdapter(int layoutResId, List<CommunityBean> data) {
        super(layoutResId, data);
    }

    /**
     * Built once per adapter and reused for every row: the cover is center-cropped, all corners
     * are rounded with a 5dp radius, and the default image shows while loading and on failure.
     */
    private RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
            new RoundedCornersTransformation(SystemUtil.dp2px((float) 5), 0,
                    RoundedCornersTransformation.CornerType.ALL)))
            .error(R.mipmap.magazinecata_default)
            .placeholder(R.mipmap.magazinecata_default);

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean item) {
        helper.setText(R.id.title, item.getName());
        ImageLoader.loadImageByOptions(mContext, item.getCover(), (ImageView) helper.getView(R.id.image), options);
        helper.addOnClickListener(R.id.section_header_view);
        // Only the last position passes true for the spacer and every other row passes false, so
        // with 6 items position 5 is the one treated differently.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setGone(R.id.space, true);
        } else {
            helper.setGone(R.id.space, false);
        }
    }

}
