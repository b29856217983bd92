/*
 * Binds liked-article rows with a title, the liked-time text and a rounded cover with a default
 * placeholder. Taps on the row container reach the adapter's child-click listener, and the
 * caller's layout must contain these ids.
 */
package com.zenvedex.mobile.main.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.LoveContentBean;

import java.util.List;

public class LoveArticleAdapter extends BaseQuickAdapter<LoveContentBean, BaseViewHolder> {


    public LoveArticleAdapter(int layoutResId, List<LoveContentBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LoveContentBean item) {
        helper.setText(R.id.love_title, item.getTitle());
        // The liked time is shown as returned, without any date formatting.
        helper.setText(R.id.love_content, item.getLikedDt());
        ImageView imageView = helper.getView(R.id.icon_img);
        ImageLoader.loadRadio(mContext, item.getCover(), imageView, 6, R.mipmap.default_iv);
        helper.addOnClickListener(R.id.love_article);

    }
}
