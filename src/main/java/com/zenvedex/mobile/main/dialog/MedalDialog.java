/*
 * Shows one medal's name, requirement text and icon in a centered dialog with a transparent
 * background and a fixed width. The constructor inflates the layout, keeps references to the three
 * views and sizes the window. upDateContent then fills those views from a MedalBean, and the
 * "know" button dismisses the dialog.
 */
package com.zenvedex.mobile.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.utils.SystemUtil;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.MedalBean;

public class MedalDialog extends Dialog {

    private Context mContext;
    private TextView medal_name, medal_desc;
    private ImageView medal_icon;

    public MedalDialog(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    private void initialize() {
        // Inflated with no parent, so the root's own layout size is not applied; initWindow sets
        // the width instead.
        View v = LayoutInflater.from(mContext).inflate(R.layout.my_medal_dialog, null);
        medal_name = v.findViewById(R.id.medal_name);
        medal_desc = v.findViewById(R.id.medal_desc);
        medal_icon = v.findViewById(R.id.medal_icon);
        v.findViewById(R.id.know).setOnClickListener(view -> {
            dismiss();
        });
        setContentView(v);
        initWindow();
    }

    public void upDateContent(MedalBean medalBean) {
        // A null bean leaves the views showing whatever they showed before.
        if (medalBean == null) {
            return;
        }
        medal_name.setText(medalBean.getName());
        // The needed experience is put into the medal_condition_format resource string, so that
        // string must have a placeholder that matches the type getMedalNeedExp returns.
        medal_desc.setText(String.format(mContext.getResources().getString(R.string.medal_condition_format), medalBean.getMedalNeedExp()));
        medal_icon.setImageResource(medalBean.getMedalRes());
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) return;
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams params = window.getAttributes();
        // 298dp is turned into pixels for the current screen density; the height keeps the
        // window's default.
        params.width = SystemUtil.dp2px(298.0f);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
