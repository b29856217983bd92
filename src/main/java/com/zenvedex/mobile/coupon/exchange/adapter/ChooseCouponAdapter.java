/*
 * Binds a coupon list in which each DiscountsBean's item type picks one of four layouts: types 1,
 * 2 and 3 are coupon cards that differ in how the amount and condition are shown, and -1 is a "not
 * use" row. Two fields are shared across all rows: selectId marks the chosen coupon by couponId,
 * and isSelect switches cards between a selection mode with a checkbox and a plain mode with a use
 * button. The setters do not refresh the list, so callers must notify the adapter after changing
 * them. A coupon whose state is 0 is drawn as unusable.
 */
package com.zenvedex.mobile.coupon.exchange.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBean;

import java.util.List;

/**
 * 类描述：优惠券
 */

public class ChooseCouponAdapter extends BaseMultiItemQuickAdapter<DiscountsBean, BaseViewHolder> {

    /**
     * Null until setData-style callers set it; since couponId.equals(selectId) is evaluated, a
     * null selectId matches no row.
     */
    private String selectId;
    /**
     * False by default, so cards start in plain mode.
     */
    private boolean isSelect = false;

    public ChooseCouponAdapter(List<DiscountsBean> data) {
        super(data);
        // Each type value maps to its layout; the type comes from the bean's item type.
        addItemType(1, R.layout.coupon_discounts_item_appoint);
        addItemType(2, R.layout.coupon_discounts_item);
        addItemType(3, R.layout.coupon_discounts_item_minus_);
        addItemType(-1, R.layout.coupon_select_coupon_no_use);
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public String getSelectId() {
        // Returns "" rather than null so callers can compare without a null check.
        return selectId == null ? "" : selectId;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscountsBean item) {
        // A view type outside 1, 2, 3 and -1 hits no case, and its row is left as inflated.
        switch (helper.getItemViewType()) {
            case -1:
                ImageView checkBox_2 = helper.getView(R.id.no_use_check_box);
                // res_icon_260 marks the selected row and res_icon_261 every other row, the same
                // pairing used in all card types.
                if (item.getCouponId().equals(selectId))
                    checkBox_2.setImageResource(R.drawable.res_icon_260);
                else checkBox_2.setImageResource(R.drawable.res_icon_261);
                break;
            case 1:
                helper.setText(R.id.discounts_title, item.getCouponName());
                helper.setText(R.id.discounts_timer, "有效期至: " + item.getValidityDt());
                // Appending "" turns the amount into a String before it is set as text.
                helper.setText(R.id.money, item.getCouponAmount() + "");
                helper.setText(R.id.discount_apply, "满" + item.getAvailableCondition() + "可用");
                helper.setText(R.id.discounts_use, item.getCouponRange());
                // Selection mode flips the visibility of the select layout and the use button,
                // reversed in plain mode, and draws the checkbox for the current selection.
                if (isSelect) {
                    helper.setGone(R.id.select_coupon_layout, true);
                    helper.setGone(R.id.discounts_now_use, false);
                    ImageView checkBox = helper.getView(R.id.no_use_check_box);
                    if (item.getCouponId().equals(selectId))
                        checkBox.setImageResource(R.drawable.res_icon_260);
                    else checkBox.setImageResource(R.drawable.res_icon_261);
                } else {
                    helper.setGone(R.id.select_coupon_layout, false);
                    helper.setGone(R.id.discounts_now_use, true);
                }
                if (item.getState() == 0) { //是不是可用
                    helper.setBackgroundRes(R.id.discounts_bg, R.mipmap.coupon_discounts_left_not_use);
                    // Unusable coupons pass false for the checkbox and unchecked for the select
                    // layout; usable ones get true and checked, with the matching prompt text.
                    helper.setGone(R.id.no_use_check_box, false);
                    helper.setText(R.id.discounts_text, "此优惠券不可用");
                    helper.setChecked(R.id.select_coupon_layout, false);
                } else {
                    helper.setBackgroundRes(R.id.discounts_bg, R.mipmap.coupon_discounts_left_bg);
                    helper.setGone(R.id.no_use_check_box, true);
                    helper.setText(R.id.discounts_text, "选择并使用此优惠券");
                    helper.setChecked(R.id.select_coupon_layout, true);
                }
                break;
            // Discount cards set no discount_apply text, so that view keeps whatever its layout
            // defines.
            case 2:
                helper.setText(R.id.discounts_title, item.getCouponName());
                helper.setText(R.id.money, item.getCouponDiscount()); //打折可用的优惠券显示优惠券的折扣
                helper.setText(R.id.discounts_timer, "有效期至: " + item.getValidityDt());
                helper.setText(R.id.discounts_use, item.getCouponRange());
                if (isSelect) {
                    helper.setGone(R.id.select_coupon_layout, true);
                    helper.setGone(R.id.discounts_now_use, false);
                    ImageView checkBox = helper.getView(R.id.no_use_check_box);
                    if (item.getCouponId().equals(selectId))
                        checkBox.setImageResource(R.drawable.res_icon_260);
                    else checkBox.setImageResource(R.drawable.res_icon_261);
                } else {
                    helper.setGone(R.id.select_coupon_layout, false);
                    helper.setGone(R.id.discounts_now_use, true);
                }
                if (item.getState() == 0) { //是不是可用
                    helper.setBackgroundRes(R.id.discounts_bg, R.mipmap.coupon_discounts_left_not_use);
                    helper.setGone(R.id.no_use_check_box, false);
                    helper.setText(R.id.discounts_text, "此优惠券不可用");
                    helper.setChecked(R.id.select_coupon_layout, false);
                } else {
                    helper.setBackgroundRes(R.id.discounts_bg, R.mipmap.coupon_discounts_left_bg);
                    helper.setGone(R.id.no_use_check_box, true);
                    helper.setText(R.id.discounts_text, "选择并使用此优惠券");
                    helper.setChecked(R.id.select_coupon_layout, true);
                }
                break;
            // Reduction cards take their amount from couponReduce and their threshold from
            // couponConsumption instead of couponAmount and availableCondition.
            case 3:
                helper.setText(R.id.discounts_title, item.getCouponName());
                helper.setText(R.id.discounts_timer, "有效期至: " + item.getValidityDt());
                helper.setText(R.id.money, item.getCouponReduce());
                helper.setText(R.id.discount_apply, "满" + item.getCouponConsumption() + "可用");
                helper.setText(R.id.discounts_use, item.getCouponRange());
                // Same selection and availability handling as types 1 and 2.
                if (isSelect) {
                    helper.setGone(R.id.select_coupon_layout, true);
                    helper.setGone(R.id.discounts_now_use, false);
                    ImageView checkBox = helper.getView(R.id.no_use_check_box);
                    if (item.getCouponId().equals(selectId))
                        checkBox.setImageResource(R.drawable.res_icon_260);
                    else checkBox.setImageResource(R.drawable.res_icon_261);
                } else {
                    helper.setGone(R.id.select_coupon_layout, false);
                    helper.setGone(R.id.discounts_now_use, true);
                }
                if (item.getState() == 0) { //是不是可用
                    helper.setBackgroundRes(R.id.discounts_bg, R.mipmap.coupon_discounts_left_not_use);
                    helper.setGone(R.id.no_use_check_box, false);
                    helper.setText(R.id.discounts_text, "此优惠券不可用");
                    helper.setChecked(R.id.select_coupon_layout, false);
                } else {
                    helper.setBackgroundRes(R.id.discounts_bg, R.mipmap.coupon_discounts_left_bg);
                    helper.setGone(R.id.no_use_check_box, true);
                    helper.setText(R.id.discounts_text, "选择并使用此优惠券");
                    helper.setChecked(R.id.select_coupon_layout, true);
                }
                break;
        }
    }
}
