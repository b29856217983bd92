/*
 * Draws audio progress as a clockwise arc that starts at twelve o'clock inside a square view, with
 * a play or pause bitmap in the centre unless gonePlayBitmap was called. playAudio sets the track
 * length and derives degrees per time unit as 360 / max, and setCurrent multiplies the position by
 * that rate to get the arc. pauserPlay and setPlayStatue change only which bitmap shows, while
 * cancelPlay clears the arc and the length so the next playAudio starts over. Each state change
 * asks for a redraw with postInvalidate.
 */
package com.zenvedex.mobile.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zenvedex.mobile.mini.R;

/**
 * 自定义音频播放控件
 *
 */

public class PlayerProgressBar extends View {
    /**
     * 圆环画刷
     */
    private Paint mColorWheelPaint;
    /**
     * 圆环的半径
     */
    private float mColorWheelRadius;
    /**
     * 圆环的绘制区域
     */
    private RectF mColorWheelRectangle;
    /**
     * 色相环的宽度
     */
    private float circleStrokeWidth;
    /**
     * 画刷
     */
    private Paint mDefaultWheelPaint;
    /**
     * 色轮的颜色
     */
    private int mWheelColor = Color.WHITE, mWheelColorDefault = Color.TRANSPARENT;
    /**
     * 是否播放
     */
    private boolean mPlaying = false, isGoneBitmap = false;
    /**
     * 绘制的扇形角度/时间
     */
    private float mSweepAngle, mSweepAnglePer;
    /**
     * 文本大小
     */
    private int mTextSize;

    /**
     * 音频按钮背景
     */
    private Bitmap playBitmap;
    private int playBitWidth;
    private int playBitHeight;

    private Bitmap startBitmap;
    private int startBitmapWidth;
    private int startBitmapHeigh;

    /**
     * 音频播放最大时间
     */
    private float maxTime;

    public PlayerProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PlayerProgressBar(Context context) {
        this(context, null);
    }

    public PlayerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 初始化
     */
    private void init() {
        mColorWheelRectangle = new RectF();
        circleStrokeWidth = 4;
        mTextSize = 20;
        mColorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorWheelPaint.setColor(mWheelColor);
        mColorWheelPaint.setStyle(Paint.Style.STROKE);
        mColorWheelPaint.setStrokeWidth(4);
        mDefaultWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDefaultWheelPaint.setColor(mWheelColorDefault);
        mDefaultWheelPaint.setStyle(Paint.Style.STROKE);
        mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);
        mSweepAngle = 0;

        //播放按钮
        BitmapDrawable bitmapDrawable = (BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.res_icon_112));
        // The drawable fetched just before must be a BitmapDrawable or the cast fails; the sizes
        // are cached for centring in onDraw.
        playBitmap = bitmapDrawable.getBitmap();
        playBitWidth = playBitmap.getWidth();
        playBitHeight = playBitmap.getHeight();

        //暂停按钮
        BitmapDrawable bitmapDrawableStart = (BitmapDrawable) (getContext().getResources().getDrawable(R.drawable.res_icon_106));
        startBitmap = bitmapDrawableStart.getBitmap();
        startBitmapWidth = startBitmap.getWidth();
        startBitmapHeigh = startBitmap.getHeight();

    }

    protected void onDraw(Canvas canvas) {

        // Start angle -90 is the top of the circle and a positive sweep runs clockwise; a sweep of
        // 360 or more draws the full ring.
        canvas.drawArc(mColorWheelRectangle, -90, mSweepAnglePer, false, mColorWheelPaint);
        // mPlaying picks the icon: playBitmap while playing, startBitmap otherwise.
        if (mPlaying) {
            //绘制按钮背景
            if (!isGoneBitmap) {
                // Integer halving of the bitmap size centres it, e.g. a 40 px icon in a 100 px
                // view is drawn at 50 - 20 = 30.
                canvas.drawBitmap(playBitmap, mColorWheelRectangle.centerX() - (playBitWidth / 2), mColorWheelRectangle.centerY() - (playBitHeight / 2), null);
            }
        } else {
            if (!isGoneBitmap) {
                canvas.drawBitmap(startBitmap, mColorWheelRectangle.centerX() - (startBitmapWidth / 2), mColorWheelRectangle.centerY() - (startBitmapHeigh / 2), null);
            }
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int parentHeight = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The smaller default size becomes both sides, keeping the arc circular.
        int smallValue = Math.min(parentHeight, parentWidth);
        setMeasuredDimension(smallValue, smallValue);//设置控件高宽
        mColorWheelRadius = smallValue - circleStrokeWidth;
        // Insets the arc box by the stroke width on each side: a 100 px view gives (4, 4, 96, 96),
        // so the 4 px stroke stays inside the view.
        mColorWheelRectangle.set(circleStrokeWidth, circleStrokeWidth, mColorWheelRadius, mColorWheelRadius);
    }

    public void gonePlayBitmap() {
        isGoneBitmap = true;
    }

    /**
     * 设置播放最大时间并计算出单位时间的扇形角度
     *
     * @param max
     */
    private void setMaxTime(float max) {
        // Zero is ignored to avoid dividing by zero, leaving the previous length and rate in
        // place.
        if (max == 0) return;
        maxTime = max;
        // E.g. a max of 200000 gives 0.0018 degrees per unit.
        mSweepAngle = 360 / maxTime;
    }

    /***
     * 设置轨道颜色
     * @param color
     */
    public void setWheelColor(int color) {
        mWheelColor = color;
        mColorWheelPaint.setColor(mWheelColor);
    }

    /***
     * 设置已播放音频轨迹的颜色
     * @param color
     */
    public void setDefaultWheelColor(int color) {
        mWheelColorDefault = color;
        mDefaultWheelPaint.setColor(mWheelColorDefault);
    }

    /***
     * 设置音频轨迹进行到那一步
     * @param progress 当前播放位置
     */
    public void setCurrent(float progress) {
        // Any progress update also switches to the playing state.
        mPlaying = true;
        // Progress equal to maxTime gives 360; before the first nonzero playAudio the rate is 0,
        // so no arc is drawn.
        mSweepAnglePer = progress * mSweepAngle;
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    /**
     * 开始播放一个音频
     *
     * @param maxTime
     */
    public void playAudio(float maxTime) {
        mSweepAnglePer = 0;
        setMaxTime(maxTime);
        mPlaying = true;
        postInvalidate();
    }

    public float getMaxTime(){
        // Returns 0 until a nonzero playAudio and again after cancelPlay; MiniPlayerView uses 0 to
        // decide whether to set the length.
        return maxTime;
    }

    /**
     * 停止播放当前音频
     */
    public void cancelPlay() {
        mPlaying = false;
        maxTime = 0;
        mSweepAnglePer = 0;
        postInvalidate();
    }

    /**
     * 暂停播放当前音频
     */
    public void pauserPlay() {
        // Keeps the arc where it is; only the icon changes.
        mPlaying = false;
        postInvalidate();
    }

    public void setPlayStatue(boolean playStatue){
        // Sets the icon state without touching the arc or the length.
        mPlaying = playStatue;
        postInvalidate();
    }


}
