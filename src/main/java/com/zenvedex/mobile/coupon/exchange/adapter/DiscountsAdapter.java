/*
 * Binds coupon rows in a list of coupons to choose from. View types 1, 2 and 3 each get their own
 * coupon layout, and -1 gets a no-use row. Every bind sets the padding, the use-now click hook,
 * and the validity and range text, then fills the amount and condition fields for the type.
 */
package com.zenvedex.mobile.coupon.exchange.adapter;

import android.view.View;

import cn.britenor.library.core.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBean;

import java.util.List;

public class DiscountsAdapter extends BaseMultiItemQuickAdapter<DiscountsBean, BaseViewHolder> {
    public DiscountsAdapter(List<DiscountsBean> data) {
        super(data);
        addItemType(1, R.layout.coupon_discounts_item_appoint);
        addItemType(2, R.layout.coupon_discounts_item);
        addItemType(3, R.layout.coupon_discounts_item_minus_);
        addItemType(-1, R.layout.coupon_select_coupon_no_use);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscountsBean item) {
        // Only the row at layout position 0 gets 12dp of top padding; the bottom padding stays.
        View root = helper.getView(R.id.root_view);
        root.setPadding(0, helper.getLayoutPosition() == 0 ? ScreenUtil.dp2px(12.0F) : 0, 0, root.getPaddingBottom());
        // Registering the child id lets the adapter's item-child click listener receive taps on
        // the use-now button.
        helper.addOnClickListener(R.id.discounts_now_use);
        helper.setText(R.id.discounts_timer, "有效期至: " + item.getValidityDt());
        helper.setText(R.id.discounts_use, item.getCouponRange());
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.money, item.getCouponAmount()+"");
                helper.setText(R.id.discounts_title, item.getCouponName());
                // Example: an available condition of 50 reads "满50可用".
                helper.setText(R.id.discount_apply, "满"+item.getAvailableCondition()+"可用");
                break;
            case 2:
                helper.setText(R.id.discounts_title, item.getCouponName());
                // Type 2 shows the discount value in the money field and sets no condition line.
                helper.setText(R.id.money, item.getCouponDiscount());
                break;
            case 3: //满减
                helper.setText(R.id.discounts_title, item.getCouponName());
                helper.setText(R.id.money, item.getCouponReduce());
                // The threshold comes from getCouponConsumption, and the amount off from
                // getCouponReduce.
                helper.setText(R.id.discount_apply, "满"+item.getCouponConsumption()+"可用");
                break;
        }
    }
}
