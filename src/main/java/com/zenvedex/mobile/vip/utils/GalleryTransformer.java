/*
 * Scales ViewPager pages so pages away from the centre shrink to 90% of full size.
 */
package com.zenvedex.mobile.vip.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 0.9f;


    @Override
    public void transformPage(View page, float position) {


        if (position < -1f || position > 1f) {
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        } else {

            // Only pages within 0.1 of the centre grow past 0.9: position 0.05 gives 0.95, and
            // position 0.5 gives max(0.9, 0.5) = 0.9.
            float scaleFactor = Math.max(MAX_SCALE, 1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }
}
