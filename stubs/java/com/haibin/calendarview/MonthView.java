// Stand-in for com.haibin:calendarview (not served by Maven Central; this app used a modified copy): draws one month as a grid of day cells through subclass hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();

    CalendarView host;
    List<Calendar> items = new ArrayList<>();

    private final int touchSlop;
    private float downX;
    private float downY;

    /**
     * The library's month view takes its paint colours, text sizes and cell height from the host
     * CalendarView's attributes; this stub fixes them here, with cells 56dp high and 15sp text.
     */
    public MonthView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mItemHeight = (int) dp(56);
        setupTextPaint(mCurDayTextPaint, 0xFFFF6B00, true);
        setupTextPaint(mCurMonthTextPaint, 0xFF333333, false);
        setupTextPaint(mCurMonthLunarTextPaint, 0xFFBBBBBB, false);
        setupTextPaint(mOtherMonthTextPaint, 0xFFDDDDDD, false);
        setupTextPaint(mSchemeTextPaint, 0xFF1FAF88, true);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setStrokeWidth(dp(1));
        mSchemePaint.setColor(0xFF1FAF88);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x331FAF88);
    }

    private void setupTextPaint(Paint paint, int color, boolean bold) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        paint.setColor(color);
        paint.setFakeBoldText(bold);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Whether a day given with setSchemeDate/addSchemeDate is drawn as marked. */
    protected boolean hasScheme(Calendar calendar) {
        return calendar.hasScheme();
    }

    protected boolean isInRange(Calendar calendar) {
        return host == null || host.isInRange(calendar);
    }

    /** Called before each drawing pass. */
    protected void onPreviewHook() {
    }

    /** Called for each cell before it is drawn; (x, y) is the cell's top left. */
    protected void onLoopStart(int x, int y) {
    }

    /** Draws the selection; returning true lets onDrawScheme draw the mark over it too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    int lineCount() {
        return (items.size() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = lineCount() * mItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    private void updateMetrics() {
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        updateMetrics();
        onPreviewHook();
        Calendar selected = host == null ? null : host.getSelected();
        for (int i = 0; i < items.size(); i++) {
            Calendar calendar = items.get(i);
            int x = getPaddingLeft() + (i % 7) * mItemWidth;
            int y = getPaddingTop() + (i / 7) * mItemHeight;
            onLoopStart(x, y);
            boolean isSelected = calendar.equals(selected);
            boolean scheme = host != null && host.isSchemeDate(calendar) && hasScheme(calendar);
            if (scheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, y, true);
                if (drawScheme) {
                    // mSchemePaint keeps its fixed colour here; the library sets it to the day's
                    // scheme colour or the theme's scheme colour just before each onDrawScheme
                    // call.
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, scheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    Calendar calendar = cellAt(event.getX(), event.getY());
                    if (calendar != null && host != null) {
                        host.onDayClicked(calendar);
                    }
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Calendar cellAt(float px, float py) {
        updateMetrics();
        if (mItemWidth <= 0 || mItemHeight <= 0) {
            return null;
        }
        int col = (int) ((px - getPaddingLeft()) / mItemWidth);
        int row = (int) ((py - getPaddingTop()) / mItemHeight);
        if (col < 0 || col > 6 || row < 0) {
            return null;
        }
        int index = row * 7 + col;
        return index < items.size() ? items.get(index) : null;
    }

    /** Used when the layout names no month view. */
    static class Plain extends MonthView {

        Plain(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            float radius = Math.min(mItemWidth, mItemHeight) / 2f - 4;
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, radius, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 6f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            Paint paint;
            if (!calendar.isCurrentMonth()) {
                paint = mOtherMonthTextPaint;
            } else if (calendar.isCurrentDay()) {
                paint = mCurDayTextPaint;
            } else if (!isInRange(calendar)) {
                paint = mCurMonthLunarTextPaint;
            } else if (hasScheme) {
                paint = mSchemeTextPaint;
            } else {
                paint = mCurMonthTextPaint;
            }
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, paint);
        }
    }
}
