/*
 * Draws separators for a RecyclerView with a linear layout. getItemOffsets reserves the gap after
 * each item but the last, and onDraw paints a rectangle into that gap for each attached child.
 * Both make the same check against state.getItemCount(), so the reserved space and the drawn line
 * stay in step. The inset is worked out once from the display density when the divider is built.
 */
package com.zenvedex.mobile.download.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A 1px light grey line between rows (VERTICAL) or columns (HORIZONTAL); none after the last item.
 * Vertical lines start 16dp in from the left, under the row text.
 */
public class MultiItemDivider extends RecyclerView.ItemDecoration {

    /**
     * LinearLayoutManager.HORIZONTAL or VERTICAL; the constructor rejects any other value with an
     * IllegalArgumentException.
     */
    private final int mOrientation;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    private final int mInset;

    public MultiItemDivider(Context context, int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        mOrientation = orientation;
        mPaint.setColor(Color.parseColor("#FFEEEEEE"));
        mPaint.setStyle(Paint.Style.FILL);
        // Thickness in raw pixels, not dp, so the line stays one pixel wide on every density.
        mSize = 1;
        // 16dp rounded to the nearest pixel: at density 1.1, 17.6 + 0.5 truncates to 18.
        mInset = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views being removed or not yet bound. With 5 items, positions 0 to 3
        // get a gap and position 4 does not.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int last = state.getItemCount() - 1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= last) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int left = parent.getPaddingLeft() + mInset;
                int right = parent.getWidth() - parent.getPaddingRight();
                // Adding translationY makes the line follow a row while it animates, instead of
                // staying at the row's resting place.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + mSize, mPaint);
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, top, left + mSize, bottom, mPaint);
            }
        }
    }
}
