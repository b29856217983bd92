/*
 * Binds each reading-party record to the reading_party_item row: title, introduction, formatted
 * like and browse counts, a music badge, and the cover image. The cover is loaded through
 * ImageLoader with a single RequestOptions that is built lazily and reused for every row.
 */
package com.zenvedex.mobile.readingparty.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.free_content.R;
import com.zenvedex.mobile.model.ReadingPartyBaseBean;
import com.zenvedex.mobile.util.ConvertUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ReadingPartyAdapter extends BaseQuickAdapter<ReadingPartyBaseBean, BaseViewHolder> {

    /**
     * Null until the first getOptions call, then shared by all rows.
     */
    private RequestOptions options;

    public ReadingPartyAdapter(List<ReadingPartyBaseBean> data) {
        super(R.layout.reading_party_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadingPartyBaseBean item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.content, item.getIntroduction());
        helper.setText(R.id.like_count, ConvertUtils.formatNumber(item.getLikeCnt()));
        helper.setText(R.id.read_count, ConvertUtils.formatNumber(item.getBrowseCnt()));
        // Visibility is set in both branches because rows are recycled. A row that showed the
        // badge must hide it when rebound to a non-music item.
        if (item.isMusic()) {
            helper.setVisible(R.id.music_image, true);
        } else {
            helper.setVisible(R.id.music_image, false);
        }
        ImageLoader.loadImageByOptions(mContext.getApplicationContext(), item.getCover(),
                (ImageView) helper.getView(R.id.party_image), getOptions());
    }

    /**
     * Center-crops the cover, rounds all four corners by 5 dp, and shows the same default image
     * while loading and on error. It is cached because the settings are identical for every row.
     */
    private RequestOptions getOptions() {
        if (options == null) {
            options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(),
                    new RoundedCornersTransformation(SystemUtil.dp2px(5.0F), 0,
                            RoundedCornersTransformation.CornerType.ALL)))
                    .error(R.mipmap.magazinecata_default)
                    .placeholder(R.mipmap.magazinecata_default);
        }
        return options;
    }
}
