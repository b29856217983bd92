package com.zenvedex.mobile.component;

import android.view.View;

/**
 * Shrinks gallery items about their centre as their fraction moves away from zero.
 */
public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {

    private static final String TAG = "CurveTransformer";


    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {

        item.setPivotX(item.getWidth() / 2.0f);
        item.setPivotY(item.getHeight() / 2.0f);


        // A fraction of 0 keeps full size, ±0.5 gives 0.9 and ±1 gives 0.8.
        float scale = 1 - Math.abs(fraction) * (0.2f);
        item.setScaleX(scale);
        item.setScaleY(scale);

    }


}
