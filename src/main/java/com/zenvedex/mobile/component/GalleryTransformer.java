/*
 * Fades and shrinks ViewPager pages as they move off centre, so the page at position 0 shows fully
 * opaque at full size. Neighbouring pages fade toward half opacity and 0.9 scale.
 */
package com.zenvedex.mobile.component;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 页面切换时，对两侧页面做透明度和缩放过渡
 */
public class GalleryTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 0.9f;
    private static final float MAX_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {

        // Pages more than one slot away are pinned at the resting look. Within [-1, 1], alpha is
        // 0.5 + (1 - |position|) * 0.5; for example, -0.5 gives 0.75.
        if (position < -1 || position > 1) {     // [-Infinity,-1) || (1，+Infinity]
            page.setAlpha(MAX_ALPHA);
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        } else if (position <= 0) {    // [-1,0]
            // 让左边的视图从0.5-1完全展示
            page.setAlpha(MAX_ALPHA + (position + 1) * (1 - MAX_ALPHA));
        } else {    // (0,1]
            // 让右边的视图完全展示-0.5
            page.setAlpha(MAX_ALPHA + (1 - position) * (1 - MAX_ALPHA));
        }
        // 相对于中心点缩放
        float scaleFactor = Math.max(MAX_SCALE, 1 - Math.abs(position));
        // The max keeps the scale at 0.9 or larger. For example, position 0.05 gives max(0.9,
        // 0.95) = 0.95, and from |position| 0.1 outward the scale stays at 0.9.
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }
}
