/*
 * Shows a bottom-anchored purchase dialog with up to three price options for one of three VIP
 * types, and reports the chosen option to an OnDialogClickListener. The constructor picks the
 * layout from vipType and showFirst, then initialize runs initView, initData, initListener and
 * initWindow in that order. showFirst is set false and never changed, so option 0 and its views
 * stay null and selectIndex starts at 1. Tapping an option updates selectIndex and restyles the
 * backgrounds, and for SUPER_VIP also the text colors; tapping pay dismisses and passes
 * selectIndex on.
 */
package com.zenvedex.mobile.vip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.model.VIPBean;

/**
 * 购买vip弹窗
 */
public class BuyVIPDialog extends Dialog {

    private Context mContext;

    /**
     * Any vipType other than SUPER_VIP or DU_KA_VIP falls into the default branches, which use the
     * GUO_FENG layouts and backgrounds, so for example 105 behaves like 104.
     */
    public static final int GUO_FENG_VIP = 104;
    public static final int DU_KA_VIP = 103;
    public static final int SUPER_VIP = 102;

    private int vipType;

    private TextView first_month_price, price_type_1, remark_type_1, price_type_2, price_type_3, remark_type_2;
    private TextView type_title_1, remark_type_1_desc, price_desc_1, type_title_2, type_title_3, remark_type_3, remark_type_3_desc;
    private TextView price_desc_2, price_desc_3, remark_type_2_desc;
    private View pay_type_1, pay_type_2, pay_type_3, now_pay, close, vip_sla;
    private OnDialogClickListener dialogClickListener;

    private VIPBean vipBean;

    /**
     * Index of the chosen option, 0 to 2, handed to onPayNowClick; option 0 exists only when
     * showFirst is true.
     */
    private int selectIndex;
    /**
     * True selects the normal layout with an extra first option and a first-month price; false
     * selects the renew layout with options 1 and 2 only.
     */
    private boolean showFirst;

    public BuyVIPDialog(Context context, int vipType, VIPBean vipBean) {
        super(context, R.style.PayActionSheetDialogStyle);
        this.mContext = context;
        this.showFirst = false; // 所有的VIP都是 false
        this.vipType = vipType;
        this.vipBean = vipBean;

        // With showFirst false, selectIndex is 1, so tapping pay without picking reports option 1;
        // the initial highlight comes from the layout, since changeSelect is not called here.
        if (showFirst) {
            selectIndex = 0;
        } else {
            selectIndex = 1;
        }

        // Must run after vipType, vipBean and showFirst are assigned, because initialize and its
        // steps read all three.
        initialize();
    }

    private void initialize() {
        // Example: vipType 103 with showFirst false inflates vip_du_ka_renew_dialog.
        switch (vipType) {
            case SUPER_VIP:
                setContentView(showFirst ? LayoutInflater.from(mContext).inflate(R.layout.vip_super_normal_dialog, null) : LayoutInflater.from(mContext).inflate(R.layout.vip_super_renew_dialog, null));
                break;
            case DU_KA_VIP:
                setContentView(showFirst ? LayoutInflater.from(mContext).inflate(R.layout.vip_du_ka_normal_dialog, null) : LayoutInflater.from(mContext).inflate(R.layout.vip_du_ka_renew_dialog, null));
                break;
            default:
                setContentView(showFirst ? LayoutInflater.from(mContext).inflate(R.layout.vip_guo_feng_normal_dialog, null) : LayoutInflater.from(mContext).inflate(R.layout.vip_guo_feng_renew_dialog, null));
                break;
        }
        // initView must come first, since initData, initListener and changeSelect dereference the
        // fields it fills; reordering would throw NullPointerException.
        initView();
        initData();
        initListener();
        initWindow();
    }

    /**
     * Requires a non-null vipBean; price strings are set directly, and remark_type_2 is built by
     * formatting vipBean's second remark price into a string resource.
     */
    private void initData() {
        if (showFirst) {
            price_type_1.setText(vipBean.getPrice1());
            remark_type_1.setText(String.format(mContext.getResources().getString(R.string.vip_month_pay_number), vipBean.getRemarkPrice1()));
            first_month_price.setText(String.format(mContext.getResources().getString(R.string.vip_first_month_price), vipBean.getFirstPrice()));
        }

        price_type_2.setText(vipBean.getPrice2());
        price_type_3.setText(vipBean.getPrice3());
        remark_type_2.setText(String.format(mContext.getResources().getString(R.string.vip_every_day_pay), vipBean.getRemarkPrice2()));

    }

    private void initListener() {
        if (showFirst) {
            pay_type_1.setOnClickListener(v -> {
                selectIndex = 0;
                changeSelect(0);
            });
        }
        pay_type_2.setOnClickListener(v -> {
            selectIndex = 1;
            changeSelect(1);
        });

        pay_type_3.setOnClickListener(v -> {
            selectIndex = 2;
            changeSelect(2);
        });

        // Dismisses before notifying; with no listener set, the tap only closes the dialog.
        now_pay.setOnClickListener(v -> {
            dismiss();
            if (dialogClickListener != null)
                dialogClickListener.onPayNowClick(selectIndex);
        });

        // Opens the agreement screen through JumpHelper without dismissing the dialog.
        vip_sla.setOnClickListener(v -> JumpHelper.openVIPSLAActivity());
        close.setOnClickListener(v -> dismiss());

    }

    private void openCancelAutoRenewActivity() {
        dismiss();
        if (dialogClickListener != null)
            dialogClickListener.onCancelRenewClick();
    }

    /**
     * 切换选中状态
     */
    private void changeSelect(int i) {
        // Each present option gets the selected background when its index equals i and the
        // unselected one otherwise, so only one is highlighted; for i = 2, pay_type_2 turns
        // unselected and pay_type_3 selected.
        if (showFirst) {
            pay_type_1.setBackgroundResource(getPayTypeBg(i == 0));
        }

        pay_type_2.setBackgroundResource(getPayTypeBg(i == 1));
        pay_type_3.setBackgroundResource(getPayTypeBg(i == 2));

        //只有超级VIP切换文字颜色
        if (vipType == SUPER_VIP) {
            // The color-changing text views are only looked up for SUPER_VIP in initView, so this
            // guard keeps other types from touching null fields.
            changeTextColor(i);
        }
    }

    /**
     * For each option, title, price and remark colors switch to their selected values only when
     * that option's index equals i.
     */
    private void changeTextColor(int i) {
        if (showFirst) {
            type_title_1.setTextColor(getTitleColor(i == 0));
            price_type_1.setTextColor(getPriceColor(i == 0));
            price_desc_1.setTextColor(getPriceColor(i == 0));
            remark_type_1.setTextColor(getRemarkColor(i == 0));
            remark_type_1_desc.setTextColor(getRemarkColor(i == 0));
        }
        type_title_2.setTextColor(getTitleColor(i == 1));
        price_type_2.setTextColor(getPriceColor(i == 1));
        price_desc_2.setTextColor(getPriceColor(i == 1));
        remark_type_2.setTextColor(getRemarkColor(i == 1));
        remark_type_2_desc.setTextColor(getRemarkColor(i == 1));

        type_title_3.setTextColor(getTitleColor(i == 2));
        price_type_3.setTextColor(getPriceColor(i == 2));
        price_desc_3.setTextColor(getPriceColor(i == 2));
        remark_type_3.setTextColor(getRemarkColor(i == 2));
        remark_type_3_desc.setTextColor(getRemarkColor(i == 2));
    }

    /**
     * Each color helper maps the selected or unselected state to a fixed color resource.
     */
    private int getTitleColor(boolean select) {
        return select ? mContext.getResources().getColor(R.color.res_color_C1) : mContext.getResources().getColor(R.color.res_color_C5);
    }

    private int getPriceColor(boolean select) {
        return select ? mContext.getResources().getColor(R.color.vip_text_c3) : mContext.getResources().getColor(R.color.vip_c1);
    }

    private int getRemarkColor(boolean select) {
        return select ? mContext.getResources().getColor(R.color.vip_text_c2) : mContext.getResources().getColor(R.color.vip_text_c1);
    }

    /**
     * Uses the same vipType branches and default as initialize, so the backgrounds always match
     * the inflated layout's type.
     */
    private int getPayTypeBg(boolean select) {
        switch (vipType) {
            case SUPER_VIP:
                return select ? R.drawable.vip_super_bg_select_bg : R.drawable.vip_super_bg_un_select_bg;
            case DU_KA_VIP:
                return select ? R.drawable.vip_du_ka_bg_select_bg : R.drawable.vip_du_ka_bg_un_select_bg;
            default:
                return select ? R.drawable.vip_guo_feng_bg_select_bg : R.drawable.vip_guo_feng_bg_un_select_bg;
        }

    }

    /**
     * Views that are skipped here stay null; every later use of them sits under the same showFirst
     * or SUPER_VIP condition.
     */
    private void initView() {
        now_pay = findViewById(R.id.now_pay);
        close = findViewById(R.id.close);
        vip_sla = findViewById(R.id.vip_sla);
        if (showFirst) {
            first_month_price = findViewById(R.id.first_month_price);
            price_type_1 = findViewById(R.id.price_type_1);
            remark_type_1 = findViewById(R.id.remark_type_1);
            pay_type_1 = findViewById(R.id.pay_type_1);
        }

        price_type_2 = findViewById(R.id.price_type_2);
        price_type_3 = findViewById(R.id.price_type_3);
        remark_type_2 = findViewById(R.id.remark_type_2);
        pay_type_2 = findViewById(R.id.pay_type_2);
        pay_type_3 = findViewById(R.id.pay_type_3);

        if (vipType == SUPER_VIP) {
            remark_type_3 = findViewById(R.id.remark_type_3);
            type_title_2 = findViewById(R.id.type_title_2);
            type_title_3 = findViewById(R.id.type_title_3);
            remark_type_2_desc = findViewById(R.id.remark_type_2_desc);
            remark_type_3_desc = findViewById(R.id.remark_type_3_desc);
            price_desc_2 = findViewById(R.id.price_desc_2);
            price_desc_3 = findViewById(R.id.price_desc_3);

            if (showFirst) {
                type_title_1 = findViewById(R.id.type_title_1);
                remark_type_1_desc = findViewById(R.id.remark_type_1_desc);
                price_desc_1 = findViewById(R.id.price_desc_1);
            }
        }

    }


    /**
     * Returns without styling when the dialog has no window.
     */
    private void initWindow() {
        Window window = this.getWindow();
        if (null == window) {
            return;
        }
        //消除边距
        window.setBackgroundDrawable(new ColorDrawable(0));
        //软键盘出现时，dialog上移，防止遮挡
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full display width in pixels plus bottom gravity makes the dialog span the screen along
        // its lower edge.
        wlp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
    }

    /**
     * The listener is read at click time, so it can be set any time before the user taps pay.
     */
    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.dialogClickListener = onDialogClickListener;
    }

    /**
     * onPayNowClick receives the selected option index, 0 to 2, after the dialog has been
     * dismissed.
     */
    public interface OnDialogClickListener {
        void onPayNowClick(int type);

        void onCancelRenewClick();
    }
}
