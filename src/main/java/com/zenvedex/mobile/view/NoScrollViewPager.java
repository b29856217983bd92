package com.zenvedex.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Article pager. While the current page is the first or the last one (setFirstOrEnd(true)), a
 * swipe outwards past that end is not taken by the pager, so it reaches the page content or the
 * parent instead of only showing the pager's edge; swipes towards other pages still page.
 */
public class NoScrollViewPager extends ViewPager {
    private boolean firstOrEnd = false;
    private float downX;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFirstOrEnd(boolean firstOrEnd) {
        this.firstOrEnd = firstOrEnd;
    }

    /**
     * True when the move from downX to x points past the first or last page.
     */
    private boolean isOutwards(float x) {
        if (!firstOrEnd || getAdapter() == null) {
            return false;
        }
        int last = getAdapter().getCount() - 1;
        float dx = x - downX;
        return (dx > 0 && getCurrentItem() <= 0) || (dx < 0 && getCurrentItem() >= last);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isOutwards(ev.getX())) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
