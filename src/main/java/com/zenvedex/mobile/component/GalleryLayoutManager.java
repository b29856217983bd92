/*
 * Keeps one scroll offset as its state and places every child from it, with item i centred i item
 * widths to the right of the list centre, minus the offset. onLayoutChildren measures the first
 * item once to learn the width, turns any pending position into an offset, clamps it and fills.
 * scrollHorizontallyBy clamps, moves the offset and fills again. When scrolling goes idle, the
 * item nearest the offset becomes selected, and the listener is told if it changed or was never
 * reported. A new adapter resets the width, offset and selection, so the next layout measures
 * again.
 */
package com.zenvedex.mobile.component;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in one horizontal row with the selected item in the middle of the list; the
 * neighbours show at the sides. Scrolling snaps an item to the middle, which becomes selected.
 * All items are taken to be as wide as the first one. Use attach(recyclerView) instead of
 * setLayoutManager so the snapping is installed too.
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Changes an item from how far its centre is from the middle, in item widths: 0 in the middle,
     * -1 one item to the left, 1 one item to the right.
     */
    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private RecyclerView mRecyclerView;
    private ItemTransformer mItemTransformer;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Scroll distance in pixels; 0 puts item 0 in the middle, one item width puts item 1 there.
     */
    private int mScrollOffset;
    private int mItemWidth;
    private int mItemHeight;
    private int mSelectedPosition = 0;
    /**
     * Position to centre on the next layout. It stays set while the item width is unknown, because
     * turning a position into an offset needs that width.
     */
    private int mPendingPosition = RecyclerView.NO_POSITION;
    /**
     * False until the listener has been called once for the current adapter, so the first
     * selection is reported even when it is position 0.
     */
    private boolean mSelectionReported;

    public GalleryLayoutManager() {
    }

    public void attach(RecyclerView recyclerView) {
        attach(recyclerView, 0);
    }

    /**
     * A negative position becomes 0. The position takes effect on the next layout, where it is
     * clamped to the last item.
     */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        mRecyclerView = recyclerView;
        mPendingPosition = Math.max(0, selectedPosition);
        recyclerView.setLayoutManager(this);
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Selection is recomputed only after all motion, including the snap, has stopped,
                // so items passed along the way are not reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelected();
                }
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        mItemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public int getCurSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items the offset returns to 0, so items added later start from item 0.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mScrollOffset = 0;
            return;
        }
        // The pre-layout pass for predictive animations is skipped; the real pass lays out from
        // the offset.
        if (state.isPreLayout()) return;
        // Only the first item is measured, and every item is given this width. Math.max(1, ...)
        // keeps the later divisions by mItemWidth from dividing by zero when that item measures 0
        // wide.
        if (mItemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            mItemWidth = Math.max(1, getDecoratedMeasuredWidth(first));
            mItemHeight = getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
        }
        // Example: pending position 3 with items 200 px wide gives an offset of 600, which clamp
        // then limits to (itemCount - 1) * 200.
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            mScrollOffset = mPendingPosition * mItemWidth;
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        mScrollOffset = clamp(mScrollOffset, state.getItemCount());
        fill(recycler, state.getItemCount());
        updateSelected();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) return 0;
        // Example: with 5 items 200 px wide the largest offset is 800. At offset 750, a dx of 100
        // is clamped to 800 and 50 is returned, which tells RecyclerView the rest went unused and
        // stops a fling at the edge.
        int target = clamp(mScrollOffset + dx, state.getItemCount());
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Positions out of range are ignored. Before the first measure the position waits in
        // mPendingPosition; after it, the position becomes an offset at once, and the requested
        // layout applies it.
        if (position < 0 || position >= getItemCount()) return;
        if (mItemWidth == 0) {
            mPendingPosition = position;
        } else {
            mScrollOffset = position * mItemWidth;
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // calculateDtToFit is overridden so the target's centre is aimed at the list's centre
        // rather than at an edge. The speed is 60 ms for each inch of screen, derived from
        // densityDpi.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Example: a box of 0..1080 and a view at 700..900 give 540 - 800 = -260, so the
                // content moves 260 px left and the view's centre lands at 540.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 60f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Points left when the target's offset is below the current offset and right otherwise;
        // the scroller needs only the sign.
        int direction = targetPosition * mItemWidth < mScrollOffset ? -1 : 1;
        return new PointF(direction, 0);
    }

    /**
     * Limits the offset to 0..(itemCount - 1) * width, the range from the first item centred to
     * the last item centred; with a single item the maximum is 0.
     */
    private int clamp(int offset, int itemCount) {
        int max = Math.max(0, (itemCount - 1) * mItemWidth);
        return Math.max(0, Math.min(offset, max));
    }

    private int getCenterX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        int centerX = getCenterX();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Covers half the visible width plus one item, so partly visible items at both sides are
        // included. Example: width 1080 with no padding and items 200 px wide give centerX 540 and
        // halfVisible 740. At offset 600, first is max(0, -140 / 200) = 0 and last is 1340 / 200 +
        // 1 = 7, capped at itemCount - 1.
        int halfVisible = centerX - getPaddingLeft() + mItemWidth;
        int first = Math.max(0, (mScrollOffset - halfVisible) / mItemWidth);
        int last = Math.min(itemCount - 1, (mScrollOffset + halfVisible) / mItemWidth + 1);
        for (int i = first; i <= last; i++) {
            // Item i's centre lands at centerX + i * width - offset, so at offset 600 with 200 px
            // items, item 3 sits in the middle.
            int left = centerX - mItemWidth / 2 + i * mItemWidth - mScrollOffset;
            int right = left + mItemWidth;
            // Items inside the computed range that still lie wholly off screen are skipped.
            if (right < 0 || left > getWidth()) continue;
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int height = getDecoratedMeasuredHeight(view);
            // Centres the item vertically in the padded area; an item taller than that area is
            // pinned to the top padding.
            int top = getPaddingTop() + Math.max(0, (contentHeight - height) / 2);
            layoutDecoratedWithMargins(view, left, top, right, top + height);
            if (mItemTransformer != null) {
                // Example: an item 200 px wide whose centre is 200 px right of centerX gets 1.0.
                float fraction = (left + mItemWidth / 2f - centerX) / mItemWidth;
                mItemTransformer.transformItem(this, view, fraction);
            }
        }
        // Scrapped views that were not laid out again are off screen now.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        // The loop runs over a copy because recycling a scrapped view removes it from the
        // recycler's scrap list.
        for (RecyclerView.ViewHolder holder : scrap) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    private void updateSelected() {
        if (mItemWidth == 0 || getItemCount() == 0) return;
        // Picks the item nearest the offset: 650 / 200 = 3.25 rounds to 3, then the result is
        // clamped to the item range.
        int position = Math.max(0, Math.min(getItemCount() - 1, Math.round(mScrollOffset / (float) mItemWidth)));
        boolean changed = position != mSelectedPosition;
        mSelectedPosition = position;
        // The listener runs only when the selected item's view is attached. If the first report
        // finds no view, mSelectionReported stays false, so the next call tries again.
        if (mOnItemSelectedListener != null && mRecyclerView != null && (changed || !mSelectionReported)) {
            View item = findViewByPosition(position);
            if (item != null) {
                mSelectionReported = true;
                mOnItemSelectedListener.onItemSelected(mRecyclerView, item, position);
            }
        }
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Views from the old adapter are dropped and the width forgotten, so the next layout
        // measures the new first item; mPendingPosition is left as it was.
        removeAllViews();
        mItemWidth = 0;
        mScrollOffset = 0;
        mSelectedPosition = 0;
        mSelectionReported = false;
    }

    public int getItemWidth() {
        return mItemWidth;
    }

    public int getItemHeight() {
        return mItemHeight;
    }
}
