/*
 * Shows a purchase confirmation screen for one item and pays for it through the injected
 * PayService. initEventAndData reads docId, cover, title, price and contentType from the intent
 * extras, renders them and asks the presenter for payment details, which come back through setData
 * and getDubeiNum. Those two callbacks, and every return to onActivityResult, call getPayNum,
 * which picks between discount and coupon pricing and hands the final amount to updateView.
 * updateView sets isBalanceNotEnough and couponPrice, and the pay button reads them to decide
 * between opening the wallet and submitting the payment. The progress HUD also acts as a lock that
 * stops the user leaving while a purchase is running.
 */
package com.zenvedex.mobile.pay.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;
import cn.britenor.provider.service.PayService;
import cn.britenor.provider.service.ServiceCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.lib_views.progress.KProgressHUD;
import com.zenvedex.mobile.music.CommonBase;
import com.zenvedex.mobile.model.CouponBean;
import com.zenvedex.mobile.pay.R;
import com.zenvedex.mobile.pay.beans.PayDetail;
import com.zenvedex.mobile.pay.contract.ConfirmOrderContract;
import com.zenvedex.mobile.pay.present.ConfirmOrderPresenter;

import java.text.DecimalFormat;

public class ConfirmOrderActivity extends BaseActivity<ConfirmOrderContract.Presenter> implements ConfirmOrderContract.View, View.OnClickListener {

    @Override
    public void initPresent() {
        mPresenter = new ConfirmOrderPresenter();
    }

    // injected by ConfirmOrderActivity$$ARouter$$Autowired
    PayService payService;

    /**
     * The pattern ##.## drops trailing zeros and keeps at most two decimals, so 12.50 prints as
     * 12.5 and 9.999 rounds to 10.
     */
    DecimalFormat formater = new DecimalFormat("##.##");
    RoundedImageView iv_cover_confirm_order;
    TextView tv_price_confirm_order;
    RelativeLayout order_rl_coupon_confirm_order;
    TextView order_tv_left_coupon_confirm_order, order_tv_right_coupon_confirm_order, order_tv_balance_confirm_order, order_tv_pay_confirm_order;
    /**
     * The applied coupon. It stays null until the server detail or the picker supplies one, and
     * while it is null the pay call sends -1 as the user coupon id.
     */
    CouponBean couponBean = null;
    /**
     * Wallet balance as text; updateView treats an empty balance as not enough to pay.
     */
    String balance;
    /**
     * Content from the payment detail; its discount block decides whether limited-time discount
     * pricing applies.
     */
    CommonBase content;
    /**
     * The item fields come from the intent extras; selectCouponId is handed to the coupon picker
     * as selectId.
     */
    String selectCouponId, cover, docId, contentType, title, price;
    /**
     * Set by getPayNum so that exactly one is true; isCoupon makes the coupon row clickable.
     */
    boolean isDiscount, isCoupon;
    /**
     * The discounted price taken from content while a discount is active; it is sent together with
     * isDiscount to discountsPay.
     */
    String discountPrice;
    /**
     * Recomputed in updateView; when true, the pay button opens WalletActivity instead of paying.
     */
    boolean isBalanceNotEnough = false;

    /**
     * The final amount last formatted by updateView, sent to discountsPay as the amount after any
     * discount or coupon.
     */
    private String couponPrice;
    /**
     * A non-cancellable spinner shown during the purchase; while it is showing, back navigation is
     * ignored.
     */
    private KProgressHUD hud;

    @Override
    protected int getLayout() {
        return R.layout.pay_activity_confirm_order;
    }

    @Override
    protected void initEventAndData() {
        // Must run first so that payService is assigned before the pay button can use it.
        ARouter.getInstance().inject(this);
        setReplaceView(findViewById(R.id.replace_view));
        if (getIntent() == null || getIntent().getExtras() == null) {
            changeShowView(1123);
        } else {
            Bundle bundle = getIntent().getExtras();

            docId = bundle.getString("docId");
            cover = bundle.getString("cover");
            title = bundle.getString("title");
            price = bundle.getString("price");
            contentType = bundle.getString("contentType");
        }

        // The reply arrives in setData, which replaces the cover, price text, coupon and balance
        // shown below.
        mPresenter.payDetail(docId, contentType);
        TextView name = findViewById(R.id.common_name);
        ImageView common_back = findViewById(R.id.common_back);
        common_back.setOnClickListener(this);
        common_back.setImageResource(R.mipmap.pay_res_256);
        findViewById(R.id.common_more).setVisibility(View.GONE);
        name.setText("确认订单");
        iv_cover_confirm_order = findViewById(R.id.iv_cover_confirm_order);
        // Loads the cover from the intent now; setData may load the server's cover over it later.
        if (!TextUtils.isEmpty(cover))
            ImageLoader.loadRoundCorner(getApplicationContext(), cover, iv_cover_confirm_order);
        ((TextView) findViewById(R.id.tv_title_confirm_order)).setText(title);
        tv_price_confirm_order = findViewById(R.id.tv_price_confirm_order);
        // The price from the intent is shown first; setData replaces this text when the server
        // supplies a non-empty price.
        tv_price_confirm_order.setText(price + "读贝");
        order_rl_coupon_confirm_order = findViewById(R.id.order_rl_coupon_confirm_order);
        order_rl_coupon_confirm_order.setOnClickListener(this);
        order_tv_left_coupon_confirm_order = findViewById(R.id.order_tv_left_coupon_confirm_order);
        order_tv_right_coupon_confirm_order = findViewById(R.id.order_tv_right_coupon_confirm_order);
        order_tv_balance_confirm_order = findViewById(R.id.order_tv_balance_confirm_order);
        order_tv_pay_confirm_order = findViewById(R.id.order_tv_pay_confirm_order);
        order_tv_pay_confirm_order.setOnClickListener(this);

        //初始化0数据到界面
        if (price != null)
            getPayNum(null, null, "0");
        // Built here but shown only from the pay click. Until this line runs, hud is null and both
        // back paths do nothing.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setLabel("购买中");

        // Circle content has no coupon row and uses a 63dp-high cover with a border from the dp_1
        // dimension.
        if("circle".equals(contentType)){
            order_rl_coupon_confirm_order.setVisibility(View.GONE);
            // The cast assumes the cover's parent in this layout is a RelativeLayout.
            RelativeLayout.LayoutParams iv_cove_param = (RelativeLayout.LayoutParams) iv_cover_confirm_order.getLayoutParams();
            iv_cove_param.height = SystemUtil.dp2px(63.0F);
            iv_cover_confirm_order.setLayoutParams(iv_cove_param);

            iv_cover_confirm_order.setBorderColor(getResources().getColor(R.color.res_color_C7));
            iv_cover_confirm_order.setBorderWidth(getResources().getDimension(R.dimen.dp_1));
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Re-requests the details only when a docId is known.
        if (!TextUtils.isEmpty(docId)) {
            mPresenter.payDetail(docId, contentType);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            //处于正在购买中时,按钮不可用
            if(hud==null || hud.isShowing()){
                return;
            }
            finish();
        } else if (v.getId() == R.id.order_rl_coupon_confirm_order) {

            // Opens the picker with request code 1; the chosen coupon comes back in
            // onActivityResult under the extra "coupon".
            ARouter.getInstance().build("/coupon/ChooseCouponActivity")
                    .withString("shopId", docId)
                    .withString("selectId",selectCouponId)
                    .navigation(this, 1);
        } else if (v.getId() == R.id.order_tv_pay_confirm_order) {
            //余额不足时
            if (isBalanceNotEnough) {
                // Request code 2 makes onActivityResult refresh the balance when the wallet screen
                // returns RESULT_OK.
                startActivityForResult(new Intent(ConfirmOrderActivity.this, WalletActivity.class), 2);
                return;
            }
            if (!SystemUtil.isNetworkConnected()) {
                toast("网络错误");
                return;
            }
            if(hud!=null){
                hud.show();
            }
            // Arguments in order: content type, original price, docId, title, discount flag and
            // discount price, user coupon id (-1 when none), and the final amount from updateView.
            // Both callbacks hide the HUD, so back navigation works again.
            payService.discountsPay(ConfirmOrderActivity.this, contentType, String.valueOf(price), docId, title, isDiscount, discountPrice, couponBean == null ? -1 : couponBean.getUserCouponId(), couponPrice, new ServiceCallback() {
                @Override
                public void onSuccess() {
                    if(hud!=null){
                        hud.dismiss();
                    }
                    if("circle".equals(contentType))
                        toast("成功加入圈子");
                    else{
                        toast("购买成功,可在\"已购\"中查看");
                    }
                    // Only success closes the screen; after a failure it stays open so the user
                    // can try again.
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    if(hud!=null){
                        hud.dismiss();
                    }
                    toast(msg);
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK skip these state changes, but getPayNum below still re-runs with
        // the current coupon, content and balance.
        if (resultCode == RESULT_OK) {
            // The picker's selection replaces both the applied coupon and the id passed back to
            // the picker next time.
            if (requestCode == 1 && data.getParcelableExtra("coupon") != null) {
                couponBean = data.getParcelableExtra("coupon");
                if (couponBean != null) {
                    selectCouponId = couponBean.getCouponId();
                }
            } else if (requestCode == 2) {
                // The new balance arrives later through getDubeiNum; the getPayNum call below
                // still uses the old balance.
                mPresenter.getDuBeiNum();
            }
        }
        getPayNum(couponBean, content, balance);
    }

    @Override
    protected int getDefaultPadding() {
        return 50;
    }

    /**
     * 返回上一个界面时,需要根据是否正在购买去判断能不能返回
     */
    @Override
    public void onBackPressed() {
        // Ignores back presses while the HUD is showing, and also while it is still null.
        if(hud!=null && !hud.isShowing()){
            super.onBackPressed();
        }
    }

    //最终支付金额
    private void getPayNum(CouponBean couponBean, CommonBase content, String balance) {
        // Starts from the list price. payPriceText is used only on the no-coupon path, and
        // payPrice only on the coupon path.
        String payPriceText = price;
        Double payPrice = 0d;
        String tips = "";
        // A limited-time discount on the content takes priority over coupons; without one, coupons
        // are enabled.
        if (content != null && content.getDiscount() != null && content.getDiscount().isDiscount()) { //正在做限时折扣
            isDiscount = true;
            isCoupon = false;
            discountPrice = content.getDiscount().getDiscountPrice();
        } else {
            isDiscount = false;
            isCoupon = true;
        }
        // Default tip that stays unless a coupon mode below replaces it; updateView also disables
        // the row when it sees this exact text.
        if (isCoupon) {
            tips = "无可用优惠券";
        }
        // Without a coupon there is no arithmetic: the price is the list price, or the discount
        // price while a discount is active.
        if (couponBean == null) {
            if (isDiscount) {
                tips = String.format(getString(R.string.pay_string_discount_reduce), content.getDiscount().getDiscount());
                payPriceText = content.getDiscount().getDiscountPrice();
                order_tv_right_coupon_confirm_order.setSelected(true);
            }
            updateView(payPriceText, tips, balance);
            return;
        }
        // Mode 1 subtracts a fixed amount: a price of 30 with an amount of 5 gives 25.
        if (couponBean.getCouponMode() == 1) {
            tips = String.format(getString(R.string.pay_string_coupon_reduce), couponBean.getCouponAmount());
            payPrice = Double.valueOf(price) - Double.valueOf(couponBean.getCouponAmount());
            order_tv_right_coupon_confirm_order.setSelected(true);
        } else if (couponBean.getCouponMode() == 2) {
            tips = String.format(getString(R.string.pay_string_pay_coupon_discount), couponBean.getCouponDiscount());
            // Mode 2 reads the discount in tenths: a discount of 8 multiplies by 0.8, so 30
            // becomes 24.
            payPrice = Double.valueOf(price) * (Double.valueOf(couponBean.getCouponDiscount()) * 0.1);
            order_tv_right_coupon_confirm_order.setSelected(true);
        } else if (couponBean.getCouponMode() == 3) {
            tips = String.format(getString(R.string.pay_string_coupon_reduce), couponBean.getCouponReduce());
            // Mode 3 subtracts like mode 1, but uses the couponReduce field.
            payPrice = Double.valueOf(price) - Double.valueOf(couponBean.getCouponReduce());
            order_tv_right_coupon_confirm_order.setSelected(true);
        }else if(couponBean.getCouponMode() == -1 ){
            payPrice = Double.valueOf(price);
            order_tv_right_coupon_confirm_order.setSelected(false);
            tips = "不使用优惠券";
        }

        // Formatting trims 24.0 to 24 and rounds 23.456 to 23.46.
        updateView(formater.format(payPrice), tips, balance);

    }

    /**
     * Also stores payPrice as couponPrice for the pay call; the balance string goes into the
     * balance label exactly as given.
     */
    private void updateView(String payPrice, String tips, String balance) {
        if(order_rl_coupon_confirm_order!=null)
            order_rl_coupon_confirm_order.setClickable(isCoupon);
        // Comes after the isCoupon line, so the no-coupon tip always overrides it.
        if(TextUtils.equals(tips,"无可用优惠券")){
            order_rl_coupon_confirm_order.setClickable(false);
        }
        if (order_tv_right_coupon_confirm_order != null) {
            order_tv_right_coupon_confirm_order.setText(tips);
            // The end drawable is removed in discount mode, where the row is not clickable.
            order_tv_right_coupon_confirm_order.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isDiscount ? 0 : R.drawable.order_res_311, 0);
        }
        if (order_tv_left_coupon_confirm_order != null)
            order_tv_left_coupon_confirm_order.setText(isDiscount ? "限时折扣" : "优惠券");

        // Compares as numbers: a balance of 20 against a payPrice of 24 is not enough, so the
        // button shows the charge text and a press opens the wallet.
        if (TextUtils.isEmpty(balance) || Double.valueOf(balance) < Double.valueOf(payPrice)) {
            isBalanceNotEnough = true;
            if (order_tv_pay_confirm_order != null)
                order_tv_pay_confirm_order.setText(String.format(getString(R.string.pay_string_pay_confirm_charge), payPrice));

            if (order_tv_balance_confirm_order != null)
                order_tv_balance_confirm_order.setText(String.format(getString(R.string.pay_string_balance_not_enough), balance));
        } else {
            isBalanceNotEnough = false;
            if (order_tv_pay_confirm_order != null)
                order_tv_pay_confirm_order.setText(String.format(getString(R.string.pay_string_pay_confirm_order), payPrice));

            if (order_tv_balance_confirm_order != null)
                order_tv_balance_confirm_order.setText(String.format(getString(R.string.pay_string_balance), balance));
        }

        this.couponPrice = payPrice;
    }


    @Override
    public void setData(PayDetail date) {
        // A null detail leaves the screen in its current state.
        if (date == null) {
            return;
        }

        changeShowView(1120);

        // The balance is stored even when empty, and updateView counts an empty balance as not
        // enough.
        this.balance = date.getBalance();
        if (date.getContent() != null)
            this.cover = date.getContent().getCover();

        if (date.getContent() != null && !TextUtils.isEmpty(date.getContent().getPrice()))
            tv_price_confirm_order.setText(date.getContent().getPrice() + "读贝");

        // A coupon supplied by the server becomes the applied coupon and the picker's preselected
        // id.
        if (date.getCoupon() != null) {
            selectCouponId = date.getCoupon().getCouponId();
            this.couponBean = date.getCoupon();
        }
        if (date.getContent() != null) {
            this.content = date.getContent();
        }
        if (!TextUtils.isEmpty(cover))
            ImageLoader.loadRoundCorner(getApplicationContext(), cover, iv_cover_confirm_order);
        // Passes the reply's values directly, so a reply without a coupon is priced without one
        // even if the field still holds an older coupon.
        getPayNum(date.getCoupon(), date.getContent(), date.getBalance());
    }

    @Override
    public void getDubeiNum(String balance) {
        this.balance = balance;
        getPayNum(couponBean, content, balance);
    }

}
