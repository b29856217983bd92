/*
 * Builds one EditText per box and keeps them in boxes, whose index order the watchers and key
 * listeners use to reach a box's neighbours. Every edit ends in afterTextChanged, which either
 * keeps one character and passes the surplus to the next box, or moves the focus and calls
 * checkComplete. checkComplete joins the boxes' characters and, through the reported flag, fires
 * the listener once until some box is empty again.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of single-digit boxes for an SMS code; the count is android:maxLength (4 when unset). A
 * digit moves the focus on, delete in an empty box moves it back, and text of several digits
 * (typed or pasted into one box) spreads over the following boxes. When every box holds a digit
 * the Listener gets the whole code.
 */
public class VerificationCodeInput extends LinearLayout {
    /**
     * Used when there are no attributes or maxLength is unset.
     */
    private static final int DEFAULT_BOX_COUNT = 4;

    private final List<EditText> boxes = new ArrayList<>();
    private Listener listener;
    /**
     * Set once the listener has received the current full code; cleared by checkComplete whenever
     * a box is empty.
     */
    private boolean reported;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        int count = DEFAULT_BOX_COUNT;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
            count = a.getInt(0, DEFAULT_BOX_COUNT);
            a.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // A count of 0 or less still yields one box.
        for (int i = 0; i < Math.max(count, 1); i++) {
            addBox(i);
        }
    }

    public interface Listener {
        void onComplete(String content);
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    private void addBox(final int index) {
        final EditText box = new EditText(getContext());
        box.setInputType(InputType.TYPE_CLASS_NUMBER);
        box.setGravity(Gravity.CENTER);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        box.setTextColor(Color.parseColor("#333333"));
        box.setSingleLine(true);
        box.setPadding(0, 0, 0, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(dp2px(1), Color.parseColor("#DDDDDD"));
        background.setCornerRadius(dp2px(4));
        box.setBackground(background);
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting "1234" into box 0 of four works like this: box 0 keeps "1" and box 1
                // gets "234", which keeps "2" and passes on "34", until box 3 holds "4" and
                // checkComplete reports "1234". Digits beyond the last box are dropped.
                if (s.length() > 1) {
                    // Keeps the first digit here and hands the rest to the next box.
                    String rest = s.subSequence(1, s.length()).toString();
                    // This setText re-enters the watcher with one character, which moves the focus
                    // on and runs checkComplete before the rest is handed to the next box.
                    box.setText(s.subSequence(0, 1));
                    // Puts the cursor after the kept digit.
                    box.setSelection(1);
                    if (index + 1 < boxes.size()) {
                        boxes.get(index + 1).setText(rest);
                    }
                    return;
                }
                // The last box has no next box, so the focus stays there; a box that was just
                // emptied also keeps the focus.
                if (s.length() == 1 && index + 1 < boxes.size()) {
                    boxes.get(index + 1).requestFocus();
                }
                // Also runs when a box becomes empty, which clears reported.
                checkComplete();
            }
        });
        box.setOnKeyListener((v, keyCode, event) -> {
            // Fires only in an already empty box. In a filled box, delete removes the digit
            // through normal editing and the watcher.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && box.getText().length() == 0 && index > 0) {
                EditText previous = boxes.get(index - 1);
                // Clearing the previous box runs its watcher, which calls checkComplete and so
                // clears reported.
                previous.setText("");
                previous.requestFocus();
                return true;
            }
            return false;
        });
        LayoutParams params = new LayoutParams(dp2px(44), dp2px(44));
        // Each box is a 44dp square with a 12dp gap before every box but the first, so four boxes
        // take 4 × 44 + 3 × 12 = 212dp.
        params.leftMargin = index == 0 ? 0 : dp2px(12);
        addView(box, params);
        boxes.add(box);
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            if (box.getText().length() == 0) {
                reported = false;
                return;
            }
            // Only the first character is used; the watcher trims every box to one character.
            code.append(box.getText().charAt(0));
        }
        // Reported once per completion; clearing a box allows the next report.
        if (!reported) {
            reported = true;
            if (listener != null) listener.onComplete(code.toString());
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
