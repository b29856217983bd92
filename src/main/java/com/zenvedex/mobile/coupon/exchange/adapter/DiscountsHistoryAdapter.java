/*
 * Binds rows in a history list of coupons that can no longer be used, with a layout for each of
 * view types 1, 2 and 3. Each branch fills the name, validity, value and range, then picks a state
 * stamp from the coupon's state string. The three stamp switches use the same mapping.
 */
package com.zenvedex.mobile.coupon.exchange.adapter;

import cn.britenor.library.core.utils.ScreenUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBean;

import java.util.List;

public class DiscountsHistoryAdapter extends BaseMultiItemQuickAdapter<DiscountsBean, BaseViewHolder> {
    public DiscountsHistoryAdapter(List<DiscountsBean> data) {
        super(data);
        addItemType(1, R.layout.coupon_discounts_item_not_use_appoint);
        addItemType(2, R.layout.coupon_discounts_item_not_use);
        addItemType(3, R.layout.coupon_discounts_item_not_use_minus);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscountsBean item) {
        // Only row 0 gets 12dp of top padding, and this call also sets its bottom padding to 0.
        // Other positions leave the padding as it already is.
        if (helper.getLayoutPosition() == 0) {
            helper.getView(R.id.root_view).setPadding(0, ScreenUtil.dp2px(12.0F), 0, 0);
        }
        // Types 1 and 2 have their own cases; the default branch covers type 3 and any other type
        // value.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.discounts_title, item.getCouponName());
                helper.setText(R.id.discounts_timer, item.getValidityDt());
                // Concatenating with "" turns the amount into text for setText.
                helper.setText(R.id.money, item.getCouponAmount() + "");
                helper.setText(R.id.discount_apply, "满"+item.getAvailableCondition()+"可用");
                helper.setText(R.id.discounts_use, item.getCouponRange());
                // State "2" gets the apply stamp, while "1" and every other value get the exceed
                // stamp. A null state string makes this String switch throw NullPointerException.
                switch (item.getCouponState()) {
                    case "1":
                        helper.setBackgroundRes(R.id.discounts_img_state, R.mipmap.coupon_discounts_exceed);
                        break;
                    case "2":
                        helper.setBackgroundRes(R.id.discounts_img_state, R.mipmap.coupon_discounts_apply);
                        break;
                    default:
                        helper.setBackgroundRes(R.id.discounts_img_state, R.mipmap.coupon_discounts_exceed);
                        break;
                }
                break;
            case 2:
                helper.setText(R.id.discounts_title, item.getCouponName());
                // Discount coupons have no condition line, so discount_apply is not set in this
                // branch.
                helper.setText(R.id.money, item.getCouponDiscount() + "");
                helper.setText(R.id.discounts_timer, item.getValidityDt());
                helper.setText(R.id.discounts_use, item.getCouponRange());
                switch (item.getCouponState()) {
                    case "1":
                        helper.setBackgroundRes(R.id.discounts_img_state, R.mipmap.coupon_discounts_exceed);
                        break;
                    case "2":
                        helper.setBackgroundRes(R.id.discounts_img_state, R.mipmap.coupon_discounts_apply);
                        break;
                    default:
                        helper.setBackgroundRes(R.id.discounts_img_state, R.mipmap.coupon_discounts_exceed);
                        break;
                }
                break;
            default: //满减
                helper.setText(R.id.discounts_title, item.getCouponName());
                helper.setText(R.id.discounts_timer, item.getValidityDt());
                helper.setText(R.id.money, item.getCouponReduce() + "");
                // Example: a consumption threshold of 100 reads "满100可用", shown next to the amount
                // off from getCouponReduce.
                helper.setText(R.id.discount_apply, "满"+item.getCouponConsumption()+"可用");
                helper.setText(R.id.discounts_use, item.getCouponRange());
                // Uses the same stamp mapping as the other two branches.
                switch (item.getCouponState()) {
                    case "1":
                        helper.setBackgroundRes(R.id.discounts_img_state, R.mipmap.coupon_discounts_exceed);
                        break;
                    case "2":
                        helper.setBackgroundRes(R.id.discounts_img_state, R.mipmap.coupon_discounts_apply);
                        break;
                    default:
                        helper.setBackgroundRes(R.id.discounts_img_state, R.mipmap.coupon_discounts_exceed);
                        break;
                }
                break;
        }
    }
}
