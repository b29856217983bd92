/*
 * Lays up to nine ImageViews made by a NineImageAdapter into a grid with a 4dp gap. setAdapter
 * creates, wires and fills the children, and onMeasure works out the column count, row count and
 * cell size from the child count. onMeasure stores these in fields that onLayout reads, so
 * placement always follows the last measure pass.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Grid of up to nine images: one image at its own aspect ratio (setSingleImageSize), four in two
 * rows of two, any other count in rows of three. A tap reports the image index and its view.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX_COUNT = 9;

    private NineImageAdapter adapter;
    private OnImageClickListener onImageClickListener;
    private int singleImageWidth;
    private int singleImageHeight;
    private int gap;
    private int columns;
    private int rows;
    private int cellWidth;
    private int cellHeight;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 4dp gap in pixels, rounded, e.g. 12 px at density 3.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * Original size of the image, used only when the grid shows exactly one image.
     */
    public void setSingleImageSize(int width, int height) {
        this.singleImageWidth = width;
        this.singleImageHeight = height;
        // The cell size is worked out in onMeasure, so a new size only takes effect after a new
        // measure pass.
        requestLayout();
    }

    public void setAdapter(NineImageAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // A null adapter empties the grid, and items past the ninth are never shown.
        int count = adapter == null ? 0 : Math.min(adapter.getCount(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            final int position = i;
            ImageView imageView = adapter.generateImageView(getContext());
            // Each view reports the index captured when it was created, which matches its adapter
            // position.
            imageView.setOnClickListener(v -> {
                if (onImageClickListener != null) onImageClickListener.onImageClick(position, v);
            });
            addView(imageView, generateDefaultLayoutParams());
            adapter.onDisplayImage(getContext(), imageView, adapter.getItem(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // When the parent gives no width or only padding, the screen width minus padding is used
        // instead.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || available <= 0) {
            available = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        }
        int width = 0;
        int height = 0;
        if (count == 1) {
            columns = 1;
            rows = 1;
            // A single image fits a square of two thirds of the width, keeping its aspect ratio.
            int max = available * 2 / 3;
            if (singleImageWidth > 0 && singleImageHeight > 0) {
                if (singleImageWidth >= singleImageHeight) {
                    cellWidth = max;
                    cellHeight = Math.max(max * singleImageHeight / singleImageWidth, max / 3);
                } else {
                    cellHeight = max;
                    cellWidth = Math.max(max * singleImageWidth / singleImageHeight, max / 3);
                }
            } else {
                cellWidth = max;
                cellHeight = max;
            }
            width = cellWidth;
            height = cellHeight;
        } else if (count > 1) {
            columns = count == 4 ? 2 : 3;
            // Rounds up: five images in three columns need (5+2)/3 = 2 rows.
            rows = (count + columns - 1) / columns;
            // Cells are always a third of the width even for four images in two columns: with 900
            // px and a 12 px gap, cells are 292 px, four images span 596x596, and five span
            // 900x596.
            cellWidth = (available - 2 * gap) / 3;
            cellHeight = cellWidth;
            width = cellWidth * columns + gap * (columns - 1);
            height = cellHeight * rows + gap * (rows - 1);
        }
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most size from the parent cap the grid's own size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // columns and the cell size come from the last onMeasure, so a child count that
            // changed without a new measure would be placed by stale numbers.
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cellWidth + gap);
            int top = getPaddingTop() + row * (cellHeight + gap);
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // These sizes are never used, since onMeasure measures every child at the exact cell size.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
