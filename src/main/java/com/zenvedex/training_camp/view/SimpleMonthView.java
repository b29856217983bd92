/*
 * Draws a month grid for the haibin CalendarView in which each day shows its number and a status
 * icon chosen from its scheme string. onDrawScheme puts a small icon below current-month days that
 * are in range. For the selected day, onDrawSelected draws a circle and onDrawText draws the
 * number plus a big icon through drawSelectScheme. Text paints depend on whether the day is today,
 * in the current month and in range.
 */
package com.zenvedex.training_camp.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.zenvedex.training_camp.R;

public class SimpleMonthView extends MonthView {

    /**
     * Field initializers run after the MonthView constructor, so getResources is available here.
     * Each pair holds a small icon for scheme markers and a big one for the selected day.
     */
    private Bitmap lostSmall = BitmapFactory.decodeResource(getResources(), R.mipmap.tc_lost_small);
    private Bitmap lostBig = BitmapFactory.decodeResource(getResources(), R.mipmap.tc_lost);
    private Bitmap waitSmall = BitmapFactory.decodeResource(getResources(), R.mipmap.tc_wait_small);
    private Bitmap waitBig = BitmapFactory.decodeResource(getResources(), R.mipmap.tc_wait_big);
    private Bitmap overSmall = BitmapFactory.decodeResource(getResources(), R.mipmap.tc_icon_322);
    private Bitmap overBig = BitmapFactory.decodeResource(getResources(), R.mipmap.tc_clock_in_over);


    /**
     * Pixel offsets from dp2px: smallXY and overXY shift a small icon left and up from its anchor,
     * downY moves that anchor below the cell centre, and bigX shifts the big icon left.
     */
    private float smallXY = dp2px(2.5f);
    private float overXY = dp2px(9f);
    private float downY = dp2px(18f);
    private float bigX = dp2px(20f);


    private Paint bottomPaint = new Paint();

    private int mRadius;

    public SimpleMonthView(Context context) {
        super(context);


        bottomPaint.setTextSize(dp2px(8));
        bottomPaint.setColor(Color.WHITE);
        bottomPaint.setAntiAlias(true);
        bottomPaint.setFakeBoldText(true);
    }

    /**
     * Sets the selection circle radius to 20dp, for example 60 px at density 3 after the int cast
     * of 60.5, and draws the scheme paint as outlines.
     */
    @Override
    protected void onPreviewHook() {
        mRadius = (int) dp2px(20);
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws only the circle and returns false; the selected day's icon comes from drawSelectScheme
     * inside onDrawText instead.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // Days of other months and days out of range get no icon.
        if (!calendar.isCurrentMonth())
            return;
        if (!isInRange(calendar)) {
            return;
        }
        float cx = x + mItemWidth / 2f;
        float cy = y + mItemHeight / 2f;

        String type = calendar.getScheme();
        if (type == null) {
            type = "";
        }
        // Scheme codes map to indices 0 to 3. Any other or missing code stays at -1 and falls to
        // default, so it is drawn like 1002 with waitSmall. Codes 1003 and 1004 share lostSmall,
        // and 1005 uses overSmall with the larger overXY offset.
        int res_ = -1;
        switch (type) {
            case "1003":
                res_ = 0;
                break;
            case "1004":
                res_ = 1;
                break;
            case "1005":
                res_ = 2;
                break;
            case "1002":
                res_ = 3;
                break;
        }

        switch (res_) {
            case 0:
            case 1:
                canvas.drawBitmap(lostSmall, cx - smallXY, cy + downY - smallXY, bottomPaint);
                break;
            case 3:
            default:
                canvas.drawBitmap(waitSmall, cx - smallXY, cy + downY - smallXY, bottomPaint);
                break;
            case 2:
                canvas.drawBitmap(overSmall, cx - overXY, cy + downY - overXY, bottomPaint);
                break;
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The day number is centred one pixel left of the cell middle, on the shared text
        // baseline.
        float baselineY = mTextBaseLine + y;
        float cx = x - 1 + mItemWidth / 2f;
        String text = String.valueOf(calendar.getDay());
        if (isSelected) {
            canvas.drawText(text, cx, baselineY, getSelectPaint(calendar));
            drawSelectScheme(canvas, calendar, x, y);
        } else if (hasScheme) {
            canvas.drawText(text, cx, baselineY, getOtherSchemePaint(calendar));
        } else {
            canvas.drawText(text, cx, baselineY, getOtherPaint(calendar));
        }

    }

    /**
     * Same as getOtherPaint, except that an in-range current-month day uses mSchemeTextPaint
     * instead of mCurMonthTextPaint.
     */
    private Paint getOtherSchemePaint(Calendar calendar) {
        Paint textPaint;
        if (calendar.isCurrentDay()) {          //如果是今天
            if (calendar.isCurrentMonth()) {    //当前月显示
                textPaint = mCurDayTextPaint;
            } else {
                textPaint = mOtherMonthTextPaint;
            }
        } else if (calendar.isCurrentMonth()) { //当前月显示其它
            if (isInRange(calendar)) {
                textPaint = mSchemeTextPaint;
            } else {
                textPaint = mCurMonthLunarTextPaint;
            }
        } else {
            textPaint = mOtherMonthTextPaint;
        }
        return textPaint;
    }

    /**
     * Selected days use the today paint or the scheme paint, with no month or range check.
     */
    private Paint getSelectPaint(Calendar calendar) {
        Paint textPaint;
        if (calendar.isCurrentDay()) {          //如果是今天
            textPaint = mCurDayTextPaint;
        } else {
            textPaint = mSchemeTextPaint;
        }
        return textPaint;
    }

    private Paint getOtherPaint(Calendar calendar) {
        Paint textPaint;
        if (calendar.isCurrentDay()) {          //如果是今天
            if (calendar.isCurrentMonth()) {    //当前月显示
                textPaint = mCurDayTextPaint;
            } else {
                textPaint = mOtherMonthTextPaint;
            }
        } else if (calendar.isCurrentMonth()) { //当前月显示其它
            if (isInRange(calendar)) {
                textPaint = mCurMonthTextPaint;
            } else {
                textPaint = mCurMonthLunarTextPaint;
            }
        } else {
            textPaint = mOtherMonthTextPaint;
        }
        return textPaint;
    }

    /**
     * Places the big icon's top-left corner bigX left of the cell's horizontal centre and downY
     * above the cell's bottom edge. Codes map to bitmaps as in onDrawScheme, but with the big
     * variants.
     */
    private void drawSelectScheme(Canvas canvas, Calendar calendar, int x, int y) {
        float cx = x + mItemWidth / 2f - bigX;
        float cy = y + mItemHeight - downY;

        String type = calendar.getScheme();
        if (type == null) {
            type = "";
        }
        int res_ = -1;
        switch (type) {
            case "1003":
                res_ = 0;
                break;
            case "1004":
                res_ = 1;
                break;
            case "1005":
                res_ = 2;
                break;
            case "1002":
                res_ = 3;
                break;
        }

        switch (res_) {
            case 0:
            case 1:
                canvas.drawBitmap(lostBig, cx, cy, bottomPaint);
                break;
            case 3:
            default:
                canvas.drawBitmap(waitBig, cx, cy, bottomPaint);
                break;
            case 2:
                canvas.drawBitmap(overBig, cx, cy, bottomPaint);
                break;
        }
    }

    /**
     * Converts dp with the system display density, not this view's context, and adds 0.5 for
     * rounding; at density 3, 2.5dp gives 8.0 and 9dp gives 27.5.
     */
    private float dp2px(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    /**
     * 判断值标记于不支持绘制标记文本和背景的事件
     *
     * @param calendar 日历属性
     * @return TRUE 支持 FALSE 不支持
     */
    @Override
    protected boolean hasScheme(Calendar calendar) {
        // Returns true for every calendar, so this check excludes no day, whether or not it has a
        // scheme.
        return true;
    }


    /**
     * Overridden with an empty body, so nothing runs at loop start.
     */
    @Override
    protected void onLoopStart(int x, int y) {
    }
}
