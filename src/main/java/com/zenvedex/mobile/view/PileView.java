/*
 * Lays out the visible children as an overlapping row anchored on the right. onMeasure adds each
 * child's width, minus the overlap for every child after the first, and takes the tallest child as
 * the height. onLayout then walks the children in the same index order, starting at the inner
 * right edge and moving left. Children that are GONE are skipped in both passes.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row of overlapping views, such as avatars. The first child sits at the right end and each next
 * one to its left, a third of its width over the previous one; later children are drawn on top.
 */
public class PileView extends ViewGroup {

    public PileView(Context context) {
        super(context);
    }

    public PileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Truncated third of the child's measured width, so a 100px child gives 33px. It is only
     * meaningful once the child has been measured.
     */
    private int overlap(View child) {
        return child.getMeasuredWidth() / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Three 90px children give 90 + (90 - 30) + (90 - 30) = 210px before padding.
            width += first ? child.getMeasuredWidth() : child.getMeasuredWidth() - overlap(child);
            height = Math.max(height, child.getMeasuredHeight());
            first = false;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize lets an EXACTLY spec, or a smaller AT_MOST one, override the summed size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // l and r are in the parent's coordinates, so r - l is this view's width. That makes right
        // the inner right edge in local coordinates.
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            child.layout(right - w, top, right, top + child.getMeasuredHeight());
            // For a 90px child the next right edge moves left by 60px, so the next child covers
            // the left 30px of this one.
            right -= w - overlap(child);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
