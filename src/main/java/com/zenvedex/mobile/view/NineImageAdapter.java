package com.zenvedex.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvedex.mobile.model.ImgBean;

import java.util.List;

/**
 * Supplies the images of a NineGridView: how many there are, and an ImageView showing each one.
 * Urls may be web addresses or local file paths.
 */
public class NineImageAdapter {
    protected Context context;
    private List<ImgBean> images;

    public NineImageAdapter(Context context, List<ImgBean> images) {
        this.context = context;
        this.images = images;
    }

    public int getCount() {
        return images == null ? 0 : images.size();
    }

    public ImgBean getItem(int position) {
        return images.get(position);
    }

    public ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        return imageView;
    }

    public void onDisplayImage(Context context, ImageView imageView, ImgBean image) {
        if (image == null || image.getUrl() == null) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(image.getUrl()).centerCrop().into(imageView);
    }
}
