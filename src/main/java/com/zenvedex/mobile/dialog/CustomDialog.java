/*
 * Shows a dialog whose layout, size, position, dimming and cancel behaviour are gathered by the
 * nested Builder and applied to the window only when the dialog is first created. A caller chains
 * Builder setters, then calls build(), which picks the themed constructor when style() was given.
 * The Builder helpers that wire listeners, text, colour or visibility look up children of the
 * inflated layout, so view(int) must be called before any of them. Settings that are never set
 * keep Java defaults: zero size, zero dim, not cancelable.
 */
package com.zenvedex.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.britenor.library.core.utils.SystemUtil;

public class CustomDialog extends Dialog {
    private Context context;
    private int height, width;
    private boolean cancelTouchout;
    private boolean canAble;
    private float dimAmount;
    private View view;
    private int gravity;
    private int y;

    /**
     * Copies each builder setting into the dialog; the two constructors differ only in whether a
     * theme resource is passed to Dialog.
     */
    private CustomDialog(Builder builder) {
        super(builder.context);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        cancelTouchout = builder.cancelTouchout;
        canAble = builder.canAble;
        dimAmount = builder.dimAmount;
        view = builder.view;
        y = builder.y;
        gravity = builder.gravitys;
    }

    private CustomDialog(Builder builder, int resStyle) {
        super(builder.context, resStyle);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        cancelTouchout = builder.cancelTouchout;
        canAble = builder.canAble;
        dimAmount = builder.dimAmount;
        view = builder.view;
        y = builder.y;
        gravity = builder.gravitys;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on first show, so the layout and window attributes take effect then, not at
        // build().
        setContentView(view);
        setCanceledOnTouchOutside(cancelTouchout);
        setCancelable(canAble);
        // With setDimAmount never called this is 0.0, so the content behind is not dimmed.
        getWindow().setDimAmount(dimAmount);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(gravity);
        // Width and height are 0 unless set through a px, dp or dimension-resource setter; y is an
        // offset from the edge chosen by gravity.
        params.height = height;
        params.width = width;
        params.y = y;
        window.setAttributes(params);
    }

    /**
     * 更新dialog的文案 ，调用次方法需要确认viewId 与显示的id 相同
     */
    public void updateText(int textViewId, String text) {
        // Does nothing when no layout was inflated or the id is not found in it.
        if (view != null) {
            TextView textView = view.findViewById(textViewId);
            if (textView != null)
                textView.setText(text);

        }
    }

    /**
     * Needs view(int) to have been called on the builder; returns null for an unknown id, and the
     * cast to T is unchecked.
     */
    public <T extends View> T getView(int viewId) {
        return view.findViewById(viewId);
    }


    public static final class Builder {
        /**
         * -1 marks that no theme was chosen; build() tests for it.
         */
        private int resStyle = -1;
        private Context context;
        private int height, width;
        private boolean cancelTouchout;
        private boolean canAble;
        private View view;
        private int gravitys;
        private float dimAmount;
        private int y;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置dialog 的view
         */
        public Builder view(int resource) {
            // Inflated with no parent, so the root's layout size is not kept; the dialog's size
            // comes from the window params set in onCreate.
            view = LayoutInflater.from(context).inflate(resource, null);
            return this;
        }

        public Builder heightpx(int val) {
            height = val;
            return this;
        }

        public Builder widthpx(int val) {
            width = val;
            return this;
        }

        public Builder heightdp(int val) {
            // Converts density-independent units to pixels, so heightdp(100) gives 100 px on a 1.0
            // density screen and 300 px on a 3.0 one.
            height = SystemUtil.dp2px(val);
            return this;
        }

        public Builder widthdp(int val) {
            width = SystemUtil.dp2px(val);
            return this;
        }

        public Builder heightDimenRes(int dimenRes) {
            // getDimensionPixelOffset truncates the scaled value to an int pixel count.
            height = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder widthDimenRes(int dimenRes) {
            width = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder gravity(int gravity) {
            gravitys = gravity;
            return this;
        }

        public Builder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        /**
         * 设置点击外面是否取消
         */
        public Builder cancelTouchout(boolean cancel) {
            cancelTouchout = cancel;
            return this;
        }

        /**
         * 设置是否可以取消dialog
         */
        public Builder canAble(boolean cancel) {
            canAble = cancel;
            return this;
        }

        /**
         * 添加view的点击事件
         */
        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            // Throws if the id is not in the inflated layout or view(int) was not called first;
            // the same holds for the other child helpers below.
            view.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        public Builder addTextChangedListener(int viewId, TextWatcher watcher) {
            EditText editText = view.findViewById(viewId);
            editText.addTextChangedListener(watcher);
            return this;
        }

        public Builder setVisible(int rId, int visible) {
            view.findViewById(rId).setVisibility(visible);
            return this;
        }

        public Builder setText(int rId, String text) {
            TextView textView = view.findViewById(rId);
            textView.setText(text);
            return this;
        }


        public Builder setTextColor(int rId, int color) {
            TextView textView = view.findViewById(rId);
            textView.setTextColor(color);
            return this;
        }

        public Builder setY(int val) {
            y = val;
            return this;
        }

        public Builder setDimAmount(float amount) {
            dimAmount = amount;
            return this;
        }

        /**
         * A style resource of -1 cannot be requested this way, since it reads as no theme.
         */
        public CustomDialog build() {
            if (resStyle != -1) {
                return new CustomDialog(this, resStyle);
            } else {
                return new CustomDialog(this);
            }
        }
    }


}
