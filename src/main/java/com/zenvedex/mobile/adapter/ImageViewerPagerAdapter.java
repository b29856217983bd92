/*
 * Pages through a list of image paths or URIs, inflating one zoomable BigImageView page per
 * position and removing it again when the pager discards it. The constructor sets up the
 * BigImageViewer loader with the application context before any page is shown. Tapping any page
 * finishes the hosting screen, so the context passed in must be an Activity.
 */
package com.zenvedex.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.GlideImageViewFactory;
import com.zenvedex.mobile.base_module.R;

import java.util.ArrayList;

public class ImageViewerPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> mImages;

    public ImageViewerPagerAdapter(Context context, ArrayList<String> images) {
        BigImageViewer.initialize(
                GlideImageLoader.with(context.getApplicationContext())
        );
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated view returned by instantiateItem, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.base_photo_view, container, false);
        // Added here by hand because the inflate call passed attachToRoot as false.
        container.addView(inflate);

        BigImageView photoview = (BigImageView) inflate.findViewById(R.id.photo_view);

        photoview.setOnClickListener(v -> {
            ((Activity) mContext).finish();
        });

        photoview.setProgressIndicator(new ProgressPieIndicator());

        if(mImages.get(position).startsWith("/")){
            photoview.showImage(Uri.parse("file://" + mImages.get(position)));
        } else {
            photoview.showImage(Uri.parse(mImages.get(position)));
        }

        photoview.setImageViewFactory(new GlideImageViewFactory());


        return inflate;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
