/*
 * Builds a two-button confirm dialog from a DialogBean, whose values the constructor copies before
 * building the view. initialize inflates one layout and shows one of three sections: titled,
 * centred text without a title, or plain text without a title. updateTitle, updateContent and
 * setTitleBold then write only to whichever TextView that choice bound. Either button dismisses
 * the dialog and then calls the optional listener.
 */
package com.zenvedex.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvedex.mobile.base_module.R;

/**
 * 确认，取消对话框
 */
public class ConfirmDialog extends Dialog {
    /**
     * Needed beyond the constructor for layout inflation, resource colour lookup and reading the
     * display width in initWindow.
     */
    private Context mContext;
    private OnDialogClickListener dialogClickListener;
    /**
     * 是否包含标题
     */
    private boolean hasTitle;
    /**
     * 内容居中，不含标题
     */
    private boolean centerContent;
    /**
     * Only the views for the chosen section are assigned; the others stay null, which the update
     * methods check.
     */
    private TextView dialogTitle,dialogContent,contentOnlyTitle,contentNTitle;
    /**
     * 标题和内容
     */
    private String title,content;
    /**
     * 左右按钮文字
     */
    private String rightText,leftText;
    /**
     * Treated as colour resource IDs, not ARGB values, because initialize passes them to
     * getResources().getColor.
     */
    private int leftTextColor,rightTextColor;

    /**
     * Values are read from the bean once, so changing the bean later does not affect this dialog.
     */
    public ConfirmDialog(Context context, DialogBean dialogBean) {
        super(context);
        mContext = context;
        title = dialogBean.title;
        hasTitle = dialogBean.hasTitle;
        centerContent = dialogBean.centerContent;
        content = dialogBean.content;
        rightText = dialogBean.rightText;
        leftText = dialogBean.leftText;
        leftTextColor = dialogBean.leftTextColor;
        rightTextColor = dialogBean.rightTextColor;
        initialize();
    }

    /**
     * setContentView must run before any findViewById call below, since lookups search the content
     * view.
     */
    private void initialize(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_confirm_dialog,null);
        setContentView(view);
        initWindow();
        // A title takes priority over centerContent; centerContent matters only when hasTitle is
        // false.
        if (hasTitle) {
            findViewById(R.id.titleView).setVisibility(View.VISIBLE);
            findViewById(R.id.noTitleView).setVisibility(View.GONE);
            findViewById(R.id.centerOnlyTitleView).setVisibility(View.GONE);
            dialogTitle = (TextView) findViewById(R.id.title);
            dialogContent = (TextView) findViewById(R.id.content);
            dialogTitle.setText(title);
            dialogContent.setText(content);
        } else if (!hasTitle && centerContent) {
            findViewById(R.id.titleView).setVisibility(View.GONE);
            findViewById(R.id.centerOnlyTitleView).setVisibility(View.VISIBLE);
            findViewById(R.id.noTitleView).setVisibility(View.GONE);
            contentOnlyTitle = (TextView) findViewById(R.id.contentOnlyTitle);
            contentOnlyTitle.setText(content);
        } else {
            findViewById(R.id.titleView).setVisibility(View.GONE);
            findViewById(R.id.centerOnlyTitleView).setVisibility(View.GONE);
            findViewById(R.id.noTitleView).setVisibility(View.VISIBLE);
            contentNTitle = (TextView) findViewById(R.id.contentNoTitle);
            contentNTitle.setText(content);
        }
        TextView left = (TextView) findViewById(R.id.left);
        TextView right = (TextView) findViewById(R.id.right);
        left.setText(leftText);
        left.setTextColor(mContext.getResources().getColor(leftTextColor));
        right.setText(rightText);
        right.setTextColor(mContext.getResources().getColor(rightTextColor));
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs; with no listener set, a click
                // only dismisses.
                dismiss();
                if (dialogClickListener != null) dialogClickListener.onRightClick();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogClickListener != null) dialogClickListener.onLeftClick();
            }
        });
    }

    /**
     * Does nothing unless the titled section was chosen at construction.
     */
    public void updateTitle(String title){
        if (hasTitle && dialogTitle != null)
            dialogTitle.setText(title);
    }

    /**
     * Uses the same branch order as initialize, so the text goes to the TextView that is actually
     * visible.
     */
    public void updateContent(String content){
        if (hasTitle && dialogContent != null)
            dialogContent.setText(content);
        else if (!hasTitle && centerContent && contentOnlyTitle != null)
            contentOnlyTitle.setText(content);
        else
            if (contentNTitle != null) contentNTitle.setText(content);
    }

    public void setTitleBold(){
        if (hasTitle)
            if (dialogTitle != null) dialogTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * The transparent background lets the layout's own shape show. The width is 75% of the screen,
     * e.g. 1080 px wide gives (int)(1080 * 0.75) = 810 px. If there is no window yet, the method
     * returns and keeps the default size.
     */
    private void initWindow(){
        Window window = getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) ((mContext.getResources()
                .getDisplayMetrics().widthPixels) * 0.75);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Can be called after construction, because the click handlers read the listener only when
     * clicked.
     */
    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener){
        dialogClickListener = onDialogClickListener;
    }

    /**
     * Left and right map to the R.id.left and R.id.right views, and each is called after dismiss.
     */
    public interface OnDialogClickListener{
        void onLeftClick();

        void onRightClick();
    }

    /**
     * 对话框样式bean
     */
    public static class DialogBean{
        private boolean hasTitle;
        private boolean centerContent;
        private String title,content;
        private String rightText,leftText;
        private int leftTextColor,rightTextColor;

        /**
         * centerContent keeps its default false, so with hasTitle false this constructor always
         * yields the plain no-title section.
         */
        public DialogBean(boolean hasTitle,String title,String content,String leftText,String rightText,int leftTextColor,int rightTextColor){
            this.title = title;
            this.hasTitle = hasTitle;
            this.content = content;
            this.rightText = rightText;
            this.leftText = leftText;
            this.leftTextColor = leftTextColor;
            this.rightTextColor = rightTextColor;
        }


        public DialogBean(boolean hasTitle,boolean centerContent,String title,String content,String leftText,String rightText,int leftTextColor,int rightTextColor){
            this.title = title;
            this.hasTitle = hasTitle;
            this.centerContent = centerContent;
            this.content = content;
            this.rightText = rightText;
            this.leftText = leftText;
            this.leftTextColor = leftTextColor;
            this.rightTextColor = rightTextColor;
        }

        /**
         * Setters affect only dialogs constructed after the call.
         */
        public void setHasTitle(boolean hasTitle) {
            this.hasTitle = hasTitle;
        }

        public void setCenterContent(boolean centerContent) {
            this.centerContent = centerContent;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLeftText(String leftText) {
            this.leftText = leftText;
        }

        public void setRightText(String rightText) {
            this.rightText = rightText;
        }

        public void setLeftTextColor(int leftTextColor) {
            this.leftTextColor = leftTextColor;
        }

        public void setRightTextColor(int rightTextColor) {
            this.rightTextColor = rightTextColor;
        }
    }
}
