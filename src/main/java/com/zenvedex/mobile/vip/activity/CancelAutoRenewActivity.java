/*
 * Screen for switching off automatic VIP renewal. initEventAndData sets the shared title bar and
 * looks up the cost, pay type, next charge date and validity views. It also puts the cancel button
 * behind a confirmation dialog. The presenter is created in initPresent, and the contract delivers
 * an AutoRenewBean through setData.
 */
package com.zenvedex.mobile.vip.activity;

import android.view.View;
import android.widget.TextView;

import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.view.ConfirmDialog;
import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.contract.CancelAutoRenewContract;
import com.zenvedex.mobile.vip.model.AutoRenewBean;
import com.zenvedex.mobile.vip.presenter.CancelAutoRenewPresenter;

public class CancelAutoRenewActivity extends BaseActivity<CancelAutoRenewPresenter> implements CancelAutoRenewContract.View {
    private View cancelRenew;
    private TextView cost;
    private TextView payType;
    private TextView nextCostTime;
    private TextView currentValidity;
    /**
     * Created on the first tap of cancelRenew and kept for later taps, so its listener is
     * registered only once.
     */
    ConfirmDialog confirmDialog;

    @Override
    public void initPresent() {
       mPresenter=new CancelAutoRenewPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.vip_activity_cancel_auto_renew;
    }

    @Override
    protected void initEventAndData() {
        TextView common_name = (TextView) this.findViewById(R.id.common_name);
        common_name.setText(getResources().getString(R.string.vip_close_auto_renew));
        this.findViewById(R.id.common_back).setOnClickListener(view -> {
            finish();
        });
        this.findViewById(R.id.common_more).setVisibility(View.GONE);

        cancelRenew = findViewById(R.id.cancel_renew);
        cost = findViewById(R.id.cost);
        payType = findViewById(R.id.pay_type);
        nextCostTime = findViewById(R.id.next_cost_time);
        currentValidity = findViewById(R.id.current_validity);

        // Built once per initEventAndData and captured by the click lambda; the two colour
        // resources follow the title, message and the left and right button labels.
        ConfirmDialog.DialogBean bean = new ConfirmDialog.DialogBean(true, "提示", "您确定要关闭读咖VIP连续包月自动续费服务吗？", "取消", "确定",R.color.res_color_C9,R.color.res_color_C5);
        cancelRenew.setOnClickListener(view -> {
            // The null check makes building the dialog and its listener a one-time setup; later
            // taps only call show() on the same instance.
            if(confirmDialog ==null){
                confirmDialog =new ConfirmDialog(mContext,bean);
                confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onRightClick() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onLeftClick() {
                        confirmDialog.dismiss();
                    }
                });
                // Applied once, at creation, so the setting holds for every later show() of this
                // instance.
                confirmDialog.setCancelable(false);
            }
            confirmDialog.show();
        });
    }

    @Override
    public void setData(AutoRenewBean bean) {
    }
}
