/*
 * Builds the rows of a user's activity feed: author avatar and name, publish time, text, circle
 * name and a nine-cell image grid. Taps on the avatar, text and circle are passed to the adapter's
 * child-click listener. Taps on an image open the full-screen image viewer directly from here.
 */
package com.zenvedex.mobile.community.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.britenor.library.core.glide.PDGlideLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.activity.ImageViewActivity;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.community.R;
import com.zenvedex.mobile.community.bean.TrendBean;
import com.zenvedex.mobile.model.ImgBean;
import com.zenvedex.mobile.view.NineGridView;
import com.zenvedex.mobile.view.NineImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 社区-我的-动态列表
 */
public class DynamicAdapter extends BaseQuickAdapter<TrendBean, BaseViewHolder> {
    public DynamicAdapter(List<TrendBean> data) {
        super(R.layout.community_dynamic_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrendBean item) {
        // Author and circle are read without null checks, so every bean must carry both.
        PDGlideLoader.loadImage(mContext, item.getAuthor().getAvatar(), (ImageView) helper.getView(R.id.user_photo));
        helper.setText(R.id.user_name, item.getAuthor().getNickname());
        // The time text gets a fixed suffix so the line reads as "<time> 发布了动态".
        helper.setText(R.id.publish_time, item.getPublishTimeText()+" 发布了动态");
        helper.setText(R.id.text_content, item.getContent());
        helper.setText(R.id.circle_content, item.getCircle().getName());
        NineGridView nineGridView= helper.getView(R.id.img_content);
        // The grid is hidden when the URL list is empty, but it is filled from getImages(), so the
        // two lists are expected to match.
        if (item.getImageUrls().size() == 0) {
            nineGridView.setVisibility(View.GONE);
        } else {
            nineGridView.setVisibility(View.VISIBLE);
            // With exactly one image, the grid receives that image's own width and height so it
            // can size the single picture instead of using a grid cell.
            if (item.getImages().size() == 1) {
                nineGridView.setSingleImageSize(((ImgBean) item.getImages().get(0)).getWidth(), ((ImgBean) item.getImages().get(0)).getHeight());
            }
            nineGridView.setAdapter(new NineImageAdapter(mContext, item.getImages()));
        }
        helper.addOnClickListener(R.id.user_photo);
        helper.addOnClickListener(R.id.text_content);
        helper.addOnClickListener(R.id.circle_content);

        // The context must be a BaseActivity and the URL list must be an ArrayList at runtime,
        // because both casts are unchecked here; the tapped position becomes the viewer's starting
        // page.
        nineGridView.setOnImageClickListener((position, view) -> {
            ImageViewActivity.openImageViewActivity((BaseActivity) mContext,
                    position, (ArrayList<String>) item.getImageUrls());
        });
    }
}
