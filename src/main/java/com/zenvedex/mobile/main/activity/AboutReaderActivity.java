/*
 * Builds the about screen: initEventAndData fills in the header title and version label and sends
 * every tap on the screen's rows through a single onClick switch. Copy rows put a fixed contact
 * string, or the text currently shown in the customer-chat label, on the clipboard and confirm
 * with a toast. The privacy and service rows open PrivacyOrServerActivity with a "tag" extra that
 * tells it which page to show. showCallPhone lazily builds a confirmation dialog whose two buttons
 * also land in onClick, and a long press on the logo opens ApiHostSwitchDialog.
 */
package com.zenvedex.mobile.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.util.SystemUtil;
import com.zenvedex.mobile.view.ApiHostSwitchDialog;

/**
 * 关于我们
 *
 */

public class AboutReaderActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * 版本号
     */
    private TextView mVersion;
    /**
     * 客服微信号
     */
    private TextView mCustomerWeChat;
    /**
     * Created lazily by showCallPhone and reused afterwards; the cancenls and subcribe branches of
     * onClick dereference it, so they rely on the dialog having been built first.
     */
    private CustomDialog callPhoneDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initEventAndData() {
        findViewById(R.id.common_back).setOnClickListener(this);
        // INVISIBLE rather than GONE, so the view still takes its space in the header layout.
        findViewById(R.id.common_more).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.common_name)).setText("关于我们");
        mVersion = (TextView) findViewById(R.id.version);
        // Bound to the callPhone view; whatever text it shows is what the copy_customer_we_chat
        // row copies.
        mCustomerWeChat = (TextView) findViewById(R.id.callPhone);
        // Shows the app name followed by " v" and the version name, e.g. "读者 v1.2.0" when
        // getAppVersionName returns "1.2.0".
        mVersion.setText("读者" + " v" + SystemUtil.getAppVersionName(this));
        findViewById(R.id.copyWechat).setOnClickListener(this);
        findViewById(R.id.e_mail).setOnClickListener(this);
        findViewById(R.id.server).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.copy_customer_we_chat).setOnClickListener(this);
        ImageView img = (ImageView) findViewById(R.id.read_logo);
        img.setOnLongClickListener(this);
    }

    @Override
    public void initPresent() {

    }

    @Override
    public void onClick(View v) {
        // Used only by the privacy and server branches, each of which assigns it before use.
        Intent intent;
        switch (v.getId()) {
            case R.id.common_back: {
                finish();
                break;
            }
            case R.id.copyWechat: {
                SystemUtil.copyToClipBoard(this, "demo_wechat");
                toast("已复制");
                break;
            }
            case R.id.e_mail: {
                SystemUtil.copyToClipBoard(this, "contact@mail.example");
                toast("已复制");
                break;
            }
            case R.id.privacy: {
                intent = new Intent(this, PrivacyOrServerActivity.class);
                intent.putExtra("tag", "privacy");
                startActivity(intent);
                break;
            }
            case R.id.server: {
                intent = new Intent(this, PrivacyOrServerActivity.class);
                intent.putExtra("tag", "server");
                startActivity(intent);
                break;
            }
            case R.id.copy_customer_we_chat: {
                // Copies the label's current text, so changing that text in the layout changes
                // what users copy.
                SystemUtil.copyToClipBoard(this, mCustomerWeChat.getText().toString());
                toast("已复制");
                break;
            }
            // This id and the next belong to the dialog built in showCallPhone, which registers
            // this activity as their click listener.
            case R.id.cancenls: {
                callPhoneDialog.dismiss();
                break;
            }
            case R.id.subcribe: {
                // Dismissing first fires the dismiss listener, which removes the dimmed window
                // background before the dialer opens.
                callPhoneDialog.dismiss();
                callPhone("010-00000000");
                break;
            }
        }
    }

    /**
     * 拨打电话
     */
    public void callPhone(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user must still press
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The "tel:" scheme is what lets dialer apps match this intent.
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    public void showCallPhone() {
        // Built once; later calls only re-dim the background and show the same instance.
        if (callPhoneDialog == null) {
            callPhoneDialog = new CustomDialog.Builder(this).style(R.style.ActionSubDialogStyle).widthdp(280).heightdp(151)
                .cancelTouchout(true).view(R.layout.login_out_bottom_dialog).addViewOnclick(R.id.cancenls, this)
                .addViewOnclick(R.id.subcribe, this).setText(R.id.dialog_title, "010-00000000").setText(R.id.subcribe, "呼叫")
                .build();
            // Every dismissal, by button or by touching outside (cancelTouchout(true)), undoes the
            // dimming applied before show().
            callPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        // Must run before show() so the dim is in place while the dialog is up; onDismiss reverses
        // it.
        WindowsHelper.setPopupWindowBg(mContext);
        callPhoneDialog.show();
    }

    @Override
    public boolean onLongClick(View v) {
        new ApiHostSwitchDialog(this).show();
        // Returning false leaves the long press unconsumed, so a normal click can still be
        // delivered to the view.
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about_reader;
    }

}
