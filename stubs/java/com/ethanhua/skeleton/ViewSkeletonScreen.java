// Stand-in for the Skeleton library's view skeleton (com.ethanhua:skeleton is not served by Maven Central).
package com.ethanhua.skeleton;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * Puts a placeholder layout, with a shimmer band sweeping over it, in the bound view's place in its
 * parent; hide() puts the bound view back at the same index with its own layout params.
 */
public class ViewSkeletonScreen implements SkeletonScreen {

    private final View target;
    private final int layoutRes;
    private final int duration;
    private final int color;
    private final int angle;
    private View skeleton;
    private boolean shown;

    private ViewSkeletonScreen(Builder builder) {
        target = builder.view;
        layoutRes = builder.layoutRes;
        duration = builder.duration;
        color = builder.color;
        angle = builder.angle;
    }

    @Override
    public void show() {
        if (shown || target == null) {
            return;
        }
        if (!(target.getParent() instanceof ViewGroup)) {
            Log.w("Skeleton", "the bound view has no parent to show the skeleton in");
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (skeleton == null) {
            skeleton = createSkeleton(target.getContext());
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        parent.addView(skeleton, index, params);
        shown = true;
    }

    @Override
    public void hide() {
        if (!shown) {
            return;
        }
        shown = false;
        if (!(skeleton.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeleton.getParent();
        int index = parent.indexOfChild(skeleton);
        parent.removeView(skeleton);
        parent.addView(target, index, target.getLayoutParams());
    }

    private View createSkeleton(Context context) {
        // The real library wraps the inflated layout in the shimmerlayout library's ShimmerLayout;
        // this stub draws its own gradient band in the nested ShimmerLayout below.
        ShimmerLayout shimmer = new ShimmerLayout(context, resolveColor(context, color), duration, angle);
        LayoutInflater.from(context).inflate(layoutRes, shimmer, true);
        return shimmer;
    }

    private static int resolveColor(Context context, int color) {
        // Callers pass a colour resource; a plain ARGB value is taken as it is.
        try {
            return ContextCompat.getColor(context, color);
        } catch (Resources.NotFoundException e) {
            return color;
        }
    }

    public static class Builder {
        private final View view;
        private int layoutRes;
        private int duration = 1000;
        /**
         * This default is a fixed ARGB value, whereas the real Builder starts from the library's
         * own shimmer colour resource.
         */
        private int color = 0x66FFFFFF;
        private int angle = 20;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    /** Draws a band of the shimmer colour across its children, moving once per duration. */
    static class ShimmerLayout extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix matrix = new Matrix();
        private final int color;
        private final int duration;
        private final int angle;
        private LinearGradient gradient;
        private int gradientWidth;

        ShimmerLayout(Context context, int color, int duration, int angle) {
            super(context);
            this.color = color;
            this.duration = Math.max(duration, 1);
            this.angle = angle;
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int width = getWidth();
            int height = getHeight();
            if (width == 0 || height == 0) {
                return;
            }
            int band = Math.max(width / 3, 1);
            if (gradient == null || gradientWidth != band) {
                int clear = color & 0x00FFFFFF;
                gradient = new LinearGradient(0, 0, band, 0, new int[]{clear, color, clear},
                        null, Shader.TileMode.CLAMP);
                gradientWidth = band;
                paint.setShader(gradient);
            }
            float progress = (SystemClock.uptimeMillis() % duration) / (float) duration;
            matrix.setRotate(angle, band / 2f, 0);
            matrix.postTranslate(-band + progress * (width + 2 * band), 0);
            gradient.setLocalMatrix(matrix);
            canvas.drawRect(0, 0, width, height, paint);
            if (isAttachedToWindow() && getVisibility() == View.VISIBLE && Color.alpha(color) != 0) {
                postInvalidateOnAnimation();
            }
        }
    }
}
