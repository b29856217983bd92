/*
 * Shows a VIP prompt whose wording and click action depend on the type set through setType. A
 * click sends users who are not logged in to login. For type "1" it shows the progress HUD and
 * calls freeBuy, and for any other type it opens the VIP page. freeBuy asks the server for a free
 * VIP. On code 0 it shows the success dialog and posts a FreeSucess event on RxBus; otherwise it
 * shows a toast. The context must be a BaseActivity, since the toast and dialog background code
 * cast it.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvedex.mobile.api.ShareApiService;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.base_module.R;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.lib_views.progress.KProgressHUD;
import com.zenvedex.mobile.model.FreeSucess;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import io.reactivex.functions.Consumer;

public class ReaderVipView extends LinearLayout {

    private TextView introduce;
    private TextView go;
    private CustomDialog dialog;
    private Context context;
    private KProgressHUD hud;
    private String type;

    public ReaderVipView(Context context) {
        this(context, null);
    }

    public ReaderVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_reader_vip, this);
        introduce = (TextView) findViewById(R.id.introduce);
        go = (TextView) findViewById(R.id.go);
        findViewById(R.id.root_vip_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.isLogin()) {
                    if ("1".equals(type)) {
                        //免费领取
                        if (hud != null && !hud.isShowing()) {
                            hud.show();
                        }
                        freeBuy();
                    } else {
                        //购买vip
                        JumpHelper.openVipSquareActivity(null);
                    }
                } else {
                    JumpHelper.openLoginActivity();
                }
            }
        });
        // The HUD is built last in the constructor; the click listener and toFreeBuy check it for
        // null before showing it.
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("\u9886\u53d6\u4e2d");
    }

    /**
     * 领取并展示领取成功弹窗
     */
    public void toFreeBuy() {
        // Does the same as a type "1" click but skips the login and type checks.
        if (hud != null && !hud.isShowing()) {
            hud.show();
        }
        freeBuy();
    }

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5. This uses the system display metrics, not this view's context.
        return (int) (dpValue * scale + 0.5f);
    }

    private Handler handler;
    private Runnable runnable = () -> setVisibility(GONE);

    /**
     * Removes the pending hide runnable and drops the handler; does nothing when no handler is
     * set.
     */
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }

    /**
     * Stores the type that the click listener reads. Only "1" and "2" change the texts; any other
     * value keeps the current ones.
     */
    public void setType(String type) {
        this.type = type;
        if ("1".equals(type)) {
            introduce.setText("\u514d\u8d39\u9886\u53d6\u4e03\u5929\u8bfb\u5496VIP");
            go.setText("\u7acb\u5373\u9886\u53d6");
        } else if ("2".equals(type)) {
            introduce.setText("\u5f00\u901a\u8bfb\u8005\u4f1a\u5458\uff0c\u5c3d\u4eab\u66f4\u591a\u6743\u76ca");
            go.setText("\u52a0\u5165\u4f1a\u5458");
        }
    }

    /**
     * The dialog is built on the first call and reused after that. Its dismiss listener undoes the
     * window dimming applied just before each show.
     */
    public void showReceivedSuccessfully() {
        if (null == dialog) {
            dialog = new CustomDialog.Builder(context)
                    .style(R.style.ActionSubDialogStyle)
                    .widthdp(282)
                    .heightdp(468)
                    .cancelTouchout(true)
                    .view(R.layout.vip_free_seven_dialog)
                    .addViewOnclick(R.id.close_dialog, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.experience, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转会员
                            JumpHelper.openVipSquareActivity(null);
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg((BaseActivity) context);
                }
            });
        }
        WindowsHelper.setPopupWindowBg((BaseActivity) context);
        dialog.show();
    }

    public void freeBuy() {
        RetrofitHelper.getInstance().getServer(ShareApiService.class)
                .getFreeVip()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult object) throws Exception {
                        try {
                            // Any nonzero code counts as failure and only shows a toast; the HUD
                            // is dismissed after either branch.
                            if (object.getCode() != 0) {
                                ((BaseActivity) context).toast("\u7f51\u7edc\u5f02\u5e38\uff0c\u9886\u53d6\u5931\u8d25");
                            } else {
                                showReceivedSuccessfully();
                                postMessage();
                            }
                            if (hud != null)
                                hud.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a request error the HUD is dismissed and no message is shown.
                        if (hud != null)
                            hud.dismiss();
                    }
                });
    }


    public void postMessage() {
        // Lets other RxBus subscribers know that a free VIP was received.
        RxBus.getDefault().post(new FreeSucess(true));
    }

}
