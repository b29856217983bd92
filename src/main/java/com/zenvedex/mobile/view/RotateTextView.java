/*
 * Draws a TextView's content turned by rotate degrees about the centre of its measured size; this
 * is 45 unless the rotate attribute sets another value. The canvas is rotated before super.onDraw,
 * so whatever TextView's onDraw paints is turned, while the view's bounds and measurement stay as
 * they are.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvedex.mobile.base_module.R;

public class RotateTextView extends TextView {
    private int rotate = 45;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        TypedArray ta = context.obtainStyledAttributes(attrSet, R.styleable.RotateTextView);
        rotate = ta.getInteger(R.styleable.RotateTextView_rotate, 45);
        ta.recycle();
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
        rotate = ta.getInteger(R.styleable.RotateTextView_rotate, 45);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pivot uses integer division, so a width of 101 puts it at 50.
        canvas.rotate(rotate, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }
}
