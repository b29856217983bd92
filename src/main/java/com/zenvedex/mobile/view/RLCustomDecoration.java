/*
 * Reserves a gap after every item except the last in getItemOffsets and paints the drawable into
 * that gap in onDraw. Both methods take the thickness from size() and skip the same items through
 * isLast(), so the reserved space and the drawn line stay in step. The margins shorten the line
 * along its length and never change the gap.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the items of a linear list, drawn with a drawable and inset by margins given
 * as dimension resources: left and right for a vertical list, top and bottom for a horizontal
 * one. No divider follows the last item.
 */
public class RLCustomDecoration extends RecyclerView.ItemDecoration {
    /**
     * Compared against LinearLayoutManager.VERTICAL; any other value takes the horizontal
     * branches.
     */
    private final int orientation;
    private final Drawable divider;
    private final int startMargin;
    private final int endMargin;

    public RLCustomDecoration(Context context, int orientation, int drawableId, int startMarginId) {
        // Leaves the end margin at 0px.
        this(context, orientation, drawableId, startMarginId, 0);
    }

    public RLCustomDecoration(Context context, int orientation, int drawableId, int startMarginId, int endMarginId) {
        this.orientation = orientation;
        // An id of 0 leaves divider null. size() then returns 0, so no gap is reserved and onDraw
        // returns at once.
        this.divider = drawableId == 0 ? null : ContextCompat.getDrawable(context, drawableId);
        // Dimension ids are resolved to pixels once, here; an id of 0 gives a 0px margin.
        this.startMargin = startMarginId == 0 ? 0 : context.getResources().getDimensionPixelSize(startMarginId);
        this.endMargin = endMarginId == 0 ? 0 : context.getResources().getDimensionPixelSize(endMarginId);
    }

    private boolean isVertical() {
        return orientation == LinearLayoutManager.VERTICAL;
    }

    /**
     * Thickness of the line; a drawable without an intrinsic size (a plain colour) gives 1px.
     */
    private int size() {
        if (divider == null) return 0;
        // A vertical list needs the line's height, a horizontal list its width.
        int size = isVertical() ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // Also true for an item with no adapter position, such as one being removed, and for every
        // item when the list has no adapter. None of these get a gap or a line.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (isVertical()) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (isVertical()) {
                // Adds the bottom margin and the rounded translation so the line follows an
                // animating item. For example, bottom 200, margin 8 and translationY 4.6 give top
                // 213.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // Spans the list's inner width, with startMargin cut from the left and endMargin
                // from the right.
                divider.setBounds(parent.getPaddingLeft() + startMargin, top,
                        parent.getWidth() - parent.getPaddingRight() - endMargin, top + size);
            } else {
                // The horizontal case mirrors this: the line starts past the right margin and
                // translation and runs inside the top and bottom padding and margins.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop() + startMargin,
                        left + size, parent.getHeight() - parent.getPaddingBottom() - endMargin);
            }
            divider.draw(c);
        }
    }
}
