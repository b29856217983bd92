/*
 * Draws a rounded grey track that holds two TextViews and highlights one of them according to the
 * checked flag. Every state change goes through setChecked, which restyles both texts in
 * updateView. A tap on the layout flips the flag before the listener runs, so the listener reads
 * the new state. Empty or missing attribute texts fall back to built-in defaults.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-text switch, e.g. newest / hottest. The left text (android:textOff) is the unchecked state,
 * the right one (android:textOn) the checked state; the current one is highlighted. A tap flips
 * the state and then calls the OnClickCheckedListener, which reads isChecked().
 */
public class TextSwitchView extends LinearLayout {
    /**
     * Background of the highlighted text; TEXT_COLOR is for the text that is not highlighted.
     */
    private static final int SELECT_COLOR = Color.parseColor("#1FAF88");
    private static final int TEXT_COLOR = Color.parseColor("#999999");

    private TextView offText;
    private TextView onText;
    private boolean checked;
    private OnClickCheckedListener onClickCheckedListener;

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String textOff = null;
        String textOn = null;
        if (attrs != null) {
            // The platform attributes are read by their index in this array, 0 for textOff and 1
            // for textOn. The TypedArray is recycled right after use.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textOff, android.R.attr.textOn});
            textOff = a.getString(0);
            textOn = a.getString(1);
            a.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This 2dp inset lets the grey track show as a rim around the highlighted text.
        int padding = dp2px(2);
        setPadding(padding, padding, padding, padding);
        GradientDrawable track = new GradientDrawable();
        track.setColor(Color.parseColor("#F2F2F2"));
        // The track's 14dp radius against the thumb's 12dp keeps the thumb's corners inside the
        // track's corners, given the 2dp padding.
        track.setCornerRadius(dp2px(14));
        setBackground(track);
        offText = createText(TextUtils.isEmpty(textOff) ? "最新" : textOff);
        onText = createText(TextUtils.isEmpty(textOn) ? "最热" : textOn);
        addView(offText);
        addView(onText);
        // The listener sits on the whole layout and ignores which text was tapped, so tapping the
        // text that is already highlighted still switches the state.
        setOnClickListener(v -> {
            setChecked(!checked);
            if (onClickCheckedListener != null) onClickCheckedListener.onClickChecked();
        });
        // checked starts false, so the left text is highlighted first.
        updateView();
    }

    private TextView createText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp2px(10), dp2px(3), dp2px(10), dp2px(3));
        return textView;
    }

    private void updateView() {
        // Exactly one of the two texts is selected at any time.
        style(offText, !checked);
        style(onText, checked);
    }

    private void style(TextView textView, boolean selected) {
        textView.setSelected(selected);
        textView.setTextColor(selected ? Color.WHITE : TEXT_COLOR);
        if (selected) {
            // A new thumb drawable is made on every restyle. The text that is not selected loses
            // its background so the track shows through.
            GradientDrawable thumb = new GradientDrawable();
            thumb.setColor(SELECT_COLOR);
            thumb.setCornerRadius(dp2px(12));
            textView.setBackground(thumb);
        } else {
            textView.setBackground(null);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes the state without calling the listener.
     */
    public void setChecked(boolean checked) {
        // Restyles even when the value has not changed.
        this.checked = checked;
        updateView();
    }

    public void setOnClickCheckedListener(OnClickCheckedListener onClickCheckedListener) {
        this.onClickCheckedListener = onClickCheckedListener;
    }

    public interface OnClickCheckedListener {
        void onClickChecked();
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 2dp at density 2.75 gives 5.5 + 0.5, which is 6px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
