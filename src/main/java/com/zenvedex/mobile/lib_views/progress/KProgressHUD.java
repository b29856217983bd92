/*
 * Builds the whole view tree in the constructor: a vertical box with an indicator frame above a
 * label, placed in a dialog whose window is transparent and not dimmed, so only the box shows. The
 * indicator, label, border and cancel setters change those views in place, so a visible HUD
 * updates without being rebuilt. show does nothing while the HUD is already up or its activity is
 * finishing, and dismiss ignores a window that has already gone.
 */
package com.zenvedex.mobile.lib_views.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress HUD: a small dark rounded box in the middle of the screen with a spinner (or a custom
 * view) and an optional label, used as create(context).setStyle(..).setLabel(..).show() and
 * dismiss(). It is built once in create; the setters can be called before or after show.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context mContext;
    private final HudDialog mDialog;
    private final FrameLayout mIndicatorFrame;
    private final TextView mLabel;
    private final LinearLayout mBox;
    private View mCustomView;
    private boolean mHasStroke;

    /**
     * show checks isFinishing only when this context is an Activity.
     */
    private KProgressHUD(Context context) {
        mContext = context;
        mBox = new LinearLayout(context);
        mBox.setOrientation(LinearLayout.VERTICAL);
        mBox.setGravity(Gravity.CENTER);
        int padding = dp(16);
        mBox.setPadding(padding, padding, padding, padding);
        mBox.setMinimumWidth(dp(100));
        mBox.setMinimumHeight(dp(100));

        mIndicatorFrame = new FrameLayout(context);
        mBox.addView(mIndicatorFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLabel = new TextView(context);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setVisibility(View.GONE);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dp(8);
        mBox.addView(mLabel, labelParams);

        // Gives the box its default borderless background (mHasStroke is still false) and puts a
        // spinner in the frame, so a HUD shown without any setters has both.
        updateBackground();
        setStyle(Style.SPIN_INDETERMINATE);
        mDialog = new HudDialog(context, mBox);
        // Runs after mDialog is assigned because it works on the dialog. A new HUD can be closed
        // with back but not by touching outside it.
        setCancellable(true);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Style has a single value, so each call puts a fresh indeterminate spinner, 40dp square, into
     * the indicator frame and drops whatever was there.
     */
    public KProgressHUD setStyle(Style style) {
        ProgressBar spinner = new ProgressBar(mContext);
        spinner.setIndeterminate(true);
        setIndicator(spinner, dp(40));
        return this;
    }

    /**
     * Shows the view in place of the spinner, e.g. a tick icon after a finished task.
     */
    public KProgressHUD setCustomView(View view) {
        mCustomView = view;
        // WRAP_CONTENT keeps the view's own size, unlike the fixed 40dp spinner.
        setIndicator(view, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public KProgressHUD setLabel(String label) {
        // Null or empty hides the label, leaving only the indicator; any old text stays set but
        // unseen.
        if (label == null || label.length() == 0) {
            mLabel.setVisibility(View.GONE);
        } else {
            mLabel.setText(label);
            mLabel.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public KProgressHUD setLabel(String label, int color) {
        // The colour also stays in effect for later setLabel(String) calls.
        mLabel.setTextColor(color);
        return setLabel(label);
    }

    /**
     * A thin light border around the box.
     */
    public KProgressHUD setHasStroke(boolean hasStroke) {
        mHasStroke = hasStroke;
        updateBackground();
        return this;
    }

    /**
     * Whether the back key closes the HUD (the default). It never closes on an outside touch.
     */
    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        mDialog.setCanceledOnTouchOutside(false);
        return this;
    }

    public KProgressHUD show() {
        // isShowing stops a second show; isFinishing keeps a window from being added to an
        // activity that is closing.
        if (!isShowing() && !isFinishing()) {
            mDialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Safe to call when not showing or after the page has gone.
     */
    public void dismiss() {
        if (mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already removed with its activity.
                e.printStackTrace();
            }
        }
    }

    public View getCustomView() {
        return mCustomView;
    }

    private boolean isFinishing() {
        return mContext instanceof Activity && ((Activity) mContext).isFinishing();
    }

    private void setIndicator(View view, int size) {
        mIndicatorFrame.removeAllViews();
        // A view with a parent cannot be added to another, so it is detached first; this lets the
        // same custom view be passed again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mIndicatorFrame.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    private void updateBackground() {
        // A new drawable on each call, so turning the stroke off leaves no old border behind.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B0000000"));
        background.setCornerRadius(dp(10));
        if (mHasStroke) {
            background.setStroke(dp(1), Color.parseColor("#66FFFFFF"));
        }
        mBox.setBackground(background);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 10dp at density 3 is 30 + 0.5, which truncates to 30.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class HudDialog extends Dialog {
        private final View mContent;

        HudDialog(Context context, View content) {
            super(context);
            mContent = content;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(mContent);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A dim amount of 0 leaves the screen behind unchanged; the only dark area is the
                // box's own background.
                window.setDimAmount(0f);
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            }
        }
    }
}
