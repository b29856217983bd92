/*
 * Draws a soft drop shadow behind a RelativeLayout. It renders a rounded rectangle with a shadow
 * layer into a bitmap the size of the view and installs that bitmap as the background.
 * Construction reads the corner radius, shadow radius, offsets and color from XML attributes, then
 * reserves matching padding so children sit inside the shadow margin. The bitmap is rebuilt in
 * onSizeChanged, or in onLayout after invalidateShadow() sets the force flag. Each rebuild goes
 * through setBackgroundCompat and createShadowBitmap, which read the fields set at construction.
 */
package com.zenvedex.mobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenvedex.mobile.base_module.R;

public class ShadowLayout extends RelativeLayout {

    private int mShadowColor;
    private float mShadowRadius;
    private float mCornerRadius;
    private float mDx;
    private float mDy;
    /**
     * Extra vertical inset at the top only: its absolute value is added to the top padding, and
     * only a positive value moves the drawn rectangle's top edge.
     */
    private float mDyTop;
    private float mDyBottom;

    /**
     * When true, every size change with positive width and height redraws the shadow. When false,
     * a resize redraws only if there is no background yet or a forced redraw is pending.
     */
    private boolean mInvalidateShadowOnSizeChanged = true;
    /**
     * Set by invalidateShadow() and cleared by whichever of onSizeChanged or onLayout rebuilds the
     * bitmap first, so one request causes one rebuild.
     */
    private boolean mForceInvalidateShadow = false;

    public ShadowLayout(Context context) {
        super(context);
        this.mShadowColor = 0;
        initView(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mShadowColor = 0;
        initView(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mShadowColor = 0;
        initView(context, attrs);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // Once the shadow bitmap is the background, the default implementation would report the
        // bitmap's size as the minimum; returning zero keeps the background from setting a
        // minimum.
        return 0;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Bitmap.createBitmap rejects zero or negative dimensions, so the bitmap is built only for
        // a positive width and height.
        if (w > 0 && h > 0) {
            if (getBackground() == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow) {
                mForceInvalidateShadow = false;
                setBackgroundCompat(w, h);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Handles forced redraws when the size did not change, because onSizeChanged is not called
        // in that case; width and height come from the layout bounds.
        if (mForceInvalidateShadow && right - left > 0 && bottom - top > 0) {
            mForceInvalidateShadow = false;
            setBackgroundCompat(right - left, bottom - top);
        }
    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }

    /**
     * Requests a fresh shadow bitmap. requestLayout makes sure onLayout runs, so the pending flag
     * is acted on even if the size is unchanged.
     */
    public void invalidateShadow() {
        mForceInvalidateShadow = true;
        requestLayout();
        invalidate();
    }

    private void initView(Context context, AttributeSet attrs) {

        initAttributes(context, attrs);

        // Padding leaves room for the blur plus the offset and is truncated to whole pixels. For
        // example, shadow radius 10px and dx -4px give 14px left and right padding; dy 2px and
        // dyTop 3px give top padding 15px.
        int xPadding = (int) (mShadowRadius + Math.abs(mDx));
        int yPadding = (int) (mShadowRadius + Math.abs(mDy));
        int yPaddingTop = (int) (yPadding + Math.abs(mDyTop));
        int yPaddingBottom = (int) (yPadding + Math.abs(mDyBottom));

        setPadding(xPadding, yPaddingTop, xPadding, yPaddingBottom);
    }

    @SuppressWarnings("deprecation")
    private void setBackgroundCompat(int w, int h) {
        Bitmap bitmap = createShadowBitmap(w, h, mCornerRadius, mShadowRadius, mDx, mDy, mShadowColor, Color.TRANSPARENT);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // Uses the deprecated setBackgroundDrawable on API 16 and below, and setBackground above
        // that.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        if (attr == null) {
            return;
        }
        try {
            // Each dimension falls back to a module resource, or to zero for the offsets, when the
            // attribute is absent. getDimension returns pixels already scaled for the display.
            mCornerRadius = attr.getDimension(R.styleable.ShadowLayout_sl_cornerRadius, context.getResources().getDimension(R.dimen.default_corner_radius));
            mShadowRadius = attr.getDimension(R.styleable.ShadowLayout_sl_shadowRadius, context.getResources().getDimension(R.dimen.default_shadow_radius));
            mDx = attr.getDimension(R.styleable.ShadowLayout_sl_dx, 0);
            mDy = attr.getDimension(R.styleable.ShadowLayout_sl_dy, 0);
            mDyTop = attr.getDimension(R.styleable.ShadowLayout_sl_dyTop, 0);
            mDyBottom = attr.getDimension(R.styleable.ShadowLayout_sl_dyBottom, 0);
            mShadowColor = attr.getColor(R.styleable.ShadowLayout_sl_shadowColor, context.getResources().getColor(R.color.default_shadow_color));
        } finally {
            // Recycling in finally returns the TypedArray to the framework even if a lookup
            // throws.
            attr.recycle();
        }
    }

    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    @SuppressLint("NewApi")
    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius, float dx, float dy, int shadowColor, int fillColor) {

        // ARGB_4444 keeps the alpha needed for a translucent shadow and uses half the memory of
        // ARGB_8888, at the cost of coarser color steps.
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        // The rectangle starts inset by the shadow radius on every side so the blur fits inside
        // the bitmap.
        RectF shadowRect = new RectF(
                shadowRadius,
                shadowRadius,
                shadowWidth - shadowRadius,
                shadowHeight - shadowRadius);

        // Whatever its sign, the offset shrinks top and bottom by its absolute value, which keeps
        // the shifted shadow on the bitmap. For example, height 100, radius 10 and dy 4 give top
        // 14 and bottom 86.
        if (dy > 0) {
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }
        // Only positive dyTop and dyBottom trim the rectangle, each on its own edge.
        if (mDyTop > 0) {
            shadowRect.top += mDyTop;
        }
        if (mDyBottom > 0) {
            shadowRect.bottom -= mDyBottom;
        }

        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // The rectangle itself is opaque white; the shadow layer draws the colored blur around it,
        // offset by dx and dy.
        shadowPaint.setColor(0xFFFFFFFF);
        shadowPaint.setStyle(Style.FILL);

        // The layout editor preview skips the shadow layer, so only the white rectangle appears
        // there.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

        return output;
    }
}
