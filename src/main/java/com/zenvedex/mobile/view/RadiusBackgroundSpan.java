/*
 * Draws a span of text on a filled rounded rectangle whose corner radius also pads the text on the
 * left and right. getSize measures the text, at its own text size when one was given, and stores
 * the width in mSize. draw reuses that stored width, so it depends on getSize having run first for
 * the same span. Text colour comes from the paint when the span is built with two arguments, and
 * from textColor otherwise.
 */
package com.zenvedex.mobile.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RadiusBackgroundSpan extends ReplacementSpan {

    private int mColor;
    int mSize;
    private int raduis;
    private int mTextColor;
    private int mTextSize = 12;
    private boolean mKeepTextColor;
    private boolean mApplyTextSize;

    public RadiusBackgroundSpan(int color, int raduis) {
        mColor = color;
        this.raduis = raduis;
        mKeepTextColor = true;
    }

    public RadiusBackgroundSpan(int color, int raduis, int textColor) {
        mColor = color;
        this.raduis = raduis;
        this.mTextColor=textColor;
    }

    public RadiusBackgroundSpan(int color, int raduis, int textColor,int textSize) {
        mColor = color;
        this.raduis = raduis;
        this.mTextColor=textColor;
        this.mTextSize=textSize;
        mApplyTextSize = true;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float textSize = paint.getTextSize();
        if (mApplyTextSize) paint.setTextSize(mTextSize);
        // Width is the text plus one radius on each side: 40 px of text with raduis 8 gives 56.
        mSize = (int) (paint.measureText(text, start, end) + raduis * 2);
        paint.setTextSize(textSize);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float textSize = paint.getTextSize();
        if (mApplyTextSize) paint.setTextSize(mTextSize);
        paint.setColor(mColor);
        paint.setAntiAlias(true);
        // The rectangle follows the paint's ascent and descent at the applied text size and
        // reaches 2 px past the measured box on every side.
        RectF rectF = new RectF(x - 2, y + paint.ascent() - 2, x + mSize + 2, y + paint.descent() + 2);
        canvas.drawRoundRect(rectF, raduis, raduis, paint);
        paint.setColor(mKeepTextColor ? color : mTextColor);
        canvas.drawText(text, start, end, x+raduis, y, paint);
        // Restores the caller's colour and text size, because the same Paint draws the rest of the line.
        paint.setColor(color);
        paint.setTextSize(textSize);
    }
}
