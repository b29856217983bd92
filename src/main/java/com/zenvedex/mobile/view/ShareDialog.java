/*
 * Shows a bottom-anchored share sheet with four share targets, spanning the full screen width and
 * as tall as its content. onCreate inflates the layout and configures the window, so these
 * settings apply once the dialog is created, and each share view routes its clicks to the dialog's
 * own onClick.
 */
package com.zenvedex.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenvedex.mobile.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private View view;
    private int y;
    private int height;
    private int width;
    private float dimAmount;
    private int gravity;
    private Context mContext;
    private boolean cancelTouchout;

    public ShareDialog(Context context) {
        // The private constructor ignores the theme argument and always applies
        // PayActionSheetDialogStyle.
        this(context, 0);
    }

    private ShareDialog(Context context, int theme) {
        super(context, R.style.PayActionSheetDialogStyle);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.view = LayoutInflater.from(mContext).inflate(R.layout.share_bottom_dialog, (ViewGroup)null);
        this.setContentView(this.view);
        this.setCanceledOnTouchOutside(true);
        // dimAmount is not assigned anywhere in this class, so it stays 0f and the area behind the
        // sheet is not dimmed.
        this.getWindow().setDimAmount(this.dimAmount);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With Gravity.BOTTOM, lp.y is an offset from the bottom edge, so zero places the sheet
        // flush against it.
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        findViewById(R.id.shareWx).setOnClickListener(this);
        findViewById(R.id.shareWxCircle).setOnClickListener(this);
        findViewById(R.id.shareQQ).setOnClickListener(this);
        findViewById(R.id.shareSina).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
