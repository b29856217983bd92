/*
 * Banner page holder that creates a rounded, horizontally padded image view and loads each page's
 * data into it with Glide. createView must run before onBind, because onBind loads into the view
 * that createView stored.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ms.banner.holder.BannerViewHolder;
import com.zenvedex.mobile.app.App;
import com.zenvedex.mobile.util.SystemUtil;

public class CustomViewHolder implements BannerViewHolder<Object> {
    private RoundedImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new RoundedImageView(context);
        mImageView.setCornerRadius(SystemUtil.dp2px(5.0F));
        // Height keeps a 343:120 ratio of the width left after 32 dp. E.g. screen 1080 px, 32 dp =
        // 96 px at density 3, so w = 984 and height = 984 * 120 / 343 = 344.
        int w = App.SCREEN_WIDTH - SystemUtil.dp2px(32.0F);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                w * 120 / 343);
        // The 16 dp side paddings match the 32 dp subtracted above.
        mImageView.setPadding(SystemUtil.dp2px(16.0F), 0, SystemUtil.dp2px(16.0F), 0);
        mImageView.setLayoutParams(params);
        // FIT_XY stretches the image to fill the view, so its shape follows the computed height.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return mImageView;
    }

    @Override
    public void onBind(Context context, int position, Object data) {
        //数据绑定
        Glide.with(context).load(data).into(mImageView);
    }

}
