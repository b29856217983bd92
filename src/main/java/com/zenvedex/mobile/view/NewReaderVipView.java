/*
 * Claims a free VIP membership through a network request and shows the outcome. toFreeBuy shows a
 * spinner and calls freeBuy. On a success code, freeBuy shows a reward dialog and posts a
 * FreeSucess event on RxBus; otherwise it shows a toast, and the spinner is closed in both cases.
 * The context is cast to BaseActivity for toasts and the background dim, so it must be one.
 */
package com.zenvedex.mobile.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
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
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.rx.RxBus;
import com.zenvedex.mobile.rx.RxSchedulers;

import io.reactivex.functions.Consumer;

public class NewReaderVipView {
    private TextView introduce;
    private TextView go;
    private String type;
    private Context context;
    private Handler handler;
    private KProgressHUD hud;
    private CustomDialog dialog;

    public NewReaderVipView(Context context) {
        this.context = context;
        // The spinner is created once here and reused by every claim.
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("领取中");
    }


    public void toFreeBuy() {
        // Showing only when not already visible avoids a second show while a claim is in flight,
        // though freeBuy is still called each time.
        if(hud!=null && !hud.isShowing()){
            hud.show();
        }
        freeBuy();
    }

    /**
     * Uses the system display density rather than the context's, and adds 0.5 before truncating so
     * that the result rounds: 5dp at density 1.5 gives 7.5 + 0.5 = 8px.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public void showReceivedSuccessfully(){
        // The dialog is built once, and later calls only dim the window and show it again.
        if (dialog== null) {
            dialog = new CustomDialog.Builder(context)
                    .style(R.style.ActionSubDialogStyle)
                    .widthdp(282)//宽度
                    .heightdp(411)//高度
                    .cancelTouchout(true)
                    .view(R.layout.vip_free_seven_dialog)
                    .addViewOnclick(R.id.close_dialog, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.experience, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JumpHelper.openVipSquareActivity(null);
                            dialog.dismiss();
                        }
                    })
                    .build();
            // Restores the window dim on every close, whether by the close button or the
            // experience button.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    WindowsHelper.hidePopupWindowBg((BaseActivity) context);
                }
            });
        }

        WindowsHelper.setPopupWindowBg((BaseActivity) context);
        dialog.show();
    }
    public void freeBuy(){

        // getFreeVip runs on the shared schedulers. Only code 0 counts as success, and any other
        // code gets the same toast as a network error.
        RetrofitHelper.getInstance().getServer(ShareApiService.class)
                .getFreeVip()
                .compose(RxSchedulers.<BaseResult>applySchedulers())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult model) throws Exception {
                        try {
                            if(model.getCode() != 0){
                                ((BaseActivity) context).toast("网络异常，领取失败");
                            }else{
                                showReceivedSuccessfully();
                                postMessage();
                            }
                            // The spinner is closed here after the result is handled, and also on
                            // the error path below.
                            if(hud!=null){
                                hud.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        try {
                            ((BaseActivity) context).toast("网络异常，领取失败");
                            if(hud!=null){
                                hud.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Broadcasts FreeSucess(true) so that RxBus subscribers can react to the claim; freeBuy calls
     * it only after a success code.
     */
    public void postMessage(){
        RxBus.getDefault().post(new FreeSucess(true));
    }

}
