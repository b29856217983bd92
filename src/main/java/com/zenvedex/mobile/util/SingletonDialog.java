package com.zenvedex.mobile.util;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import cn.britenor.library.core.BaseApplication;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.helper.JumpHelper;

/**
 * The one account dialog of the app (expired login 50014, login on another device 50015, account
 * disabled 50016). Several requests failing together ask for it at once; only the first call
 * shows it, later calls are ignored while it is up.
 */
public class SingletonDialog {

    private static volatile SingletonDialog instance;

    private AlertDialog dialog;

    private SingletonDialog() {
    }

    public static SingletonDialog getInstance() {
        if (instance == null) {
            synchronized (SingletonDialog.class) {
                if (instance == null) {
                    instance = new SingletonDialog();
                }
            }
        }
        return instance;
    }

    /**
     * @param mode the height of the message area in dp: 185 for the short texts, 240 for the long
     *             one of code 50015
     * @param code the server code; confirming clears the stored login, closes every page but the
     *             main one and, unless the account is disabled (50016), opens the login page
     */
    public void showDialog(final BaseActivity<?> activity, int mode, String text, final int code) {
        if (activity == null || activity.isFinishing()) return;
        if (dialog != null && dialog.isShowing()) return;

        TextView message = new TextView(activity);
        int padding = dp(24);
        message.setPadding(padding, padding, padding, 0);
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setTextColor(Color.parseColor("#FF333333"));
        message.setLineSpacing(0, 1.2f);
        message.setText(text);
        // The message area keeps the height asked for, minus the button bar of about 48dp.
        message.setMinHeight(dp(Math.max(mode - 48, 0)));

        dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("确定", (d, which) -> {
                    activity.clearConfig();
                    BaseApplication.getInstance().loginOutActivity();
                    if (code != 50016) {
                        JumpHelper.openLoginActivity();
                    }
                })
                .create();
        dialog.setOnDismissListener(d -> dialog = null);
        dialog.show();
    }

    private static int dp(float value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
