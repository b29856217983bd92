/*
 * Shows a full-width, bottom-anchored comment box with a live character count and a publish
 * button. The constructor inflates the layout, attaches the text watcher and click handler, and
 * sizes the window. Publishing ignores empty text, then dismisses the dialog and passes the text
 * to the registered listener. showKeyBoard and hideView toggle the layout's visibility, and the
 * owner calls onDestroy to detach the watcher and listener.
 */
package com.zenvedex.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base_module.R;

public class InputCommentDialog extends Dialog {


    private Context mContext;
    private View view;
    private OnClickListener clickListener;
    private EditText edContent;
    private TextView fontCount;

    public InputCommentDialog(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    /**
     * Called from the constructor; the watcher field is already assigned here because field
     * initializers run after super() and before the constructor body.
     */
    private void initialize() {
        view = LayoutInflater.from(mContext).inflate(R.layout.base_comment_dialog_layout, null);
        edContent = view.findViewById(R.id.ed_content);
        fontCount = view.findViewById(R.id.font_count);
        View cancelView = view.findViewById(R.id.publish_btn);
        edContent.addTextChangedListener(watcher);
        cancelView.setOnClickListener(v -> {
            String countText = edContent.getText().toString();
            // Empty input shows a toast only when the context is a BaseActivity; otherwise the tap
            // is silently ignored.
            if (TextUtils.isEmpty(countText)){
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).toast(mContext.getResources().getString(R.string.base_empty_publish_tips));
                }
                return;
            }
            // Without a listener the tap does nothing and the dialog stays open; with one, the
            // dialog closes before the callback gets the text.
            if (clickListener != null) {
                this.dismiss();
                clickListener.onPublishClick(countText);

            }
        });
        setContentView(view);
        initWindow();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts every character, spaces included, so typing "ab " shows 3.
            int textCount = s.length();
            fontCount.setText(String.format(mContext.getResources().getString(R.string.base_limit_input_count),textCount));
        }
    };

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background lets the layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The keyboard stays hidden on open, and the window is panned rather than resized when it
        // appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        layoutParams.width = dm.widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    public void showKeyBoard() {
        if (edContent == null) return;
        edContent.requestFocus();
        //打开软键盘
        new Handler().postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) edContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(edContent, 0);
            view.setVisibility(View.VISIBLE);
        }, 50);
    }

    public void hideView() {
        view.setVisibility(View.GONE);
    }

    public void clearText() {
        if (edContent != null) {
            edContent.setText("");
        }
    }

    /**
     * Not called by Dialog itself; the owner must call it to release the watcher and listener.
     */
    public void onDestroy() {
        if (edContent != null) {
            edContent.removeTextChangedListener(watcher);
        }
        if (clickListener != null) {
            clickListener = null;
        }
    }

    public interface OnClickListener {

        void onPublishClick(String content);
    }
}
