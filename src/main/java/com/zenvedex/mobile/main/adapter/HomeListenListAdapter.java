/*
 * Binds home-page listen cards: cover, title, a charge-state label, discount badge, tag, edge
 * spacers and a price. convert calls the static getChargeState, which colours the label and
 * decides whether the price view shows, and then getPrice for the price text. The discount badge
 * is shown first and then hidden again when the VIP state is 3 or the item is free (charge state
 * 1), so those later checks must stay after the discount block.
 */
package com.zenvedex.mobile.main.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.HomeList;
import com.zenvedex.mobile.music.CountOffBean;

import java.util.List;

public class HomeListenListAdapter extends BaseQuickAdapter<HomeList.CommenRecord, BaseViewHolder> {

    /**
     * Glide request options supplied by the caller and used for every cover load.
     */
    private RequestOptions optionsAll;

    public HomeListenListAdapter(List<HomeList.CommenRecord> data, RequestOptions optionsAll) {
        super(R.layout.item_home_listen_layout, data);
        this.optionsAll = optionsAll;
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeList.CommenRecord item) {

        ImageLoader.loadImageByOptions(mContext, item.getCover(), helper.getView(R.id.iv_cover), optionsAll);
        helper.setText(R.id.tv_title, item.getTitle());

        getChargeState(R.id.tv_charge_state, helper, item, 713);
        // An active discount shows the badge with the discount value followed by 折.
        if (item.getDiscount().isDiscount()) {
            helper.setGone(R.id.count_off_bg, true);
            helper.setGone(R.id.count_off, true);
            helper.setText(R.id.count_off, item.getDiscount().getDiscount() + "折");

        } else {
            helper.setGone(R.id.count_off_bg, false);
            helper.setGone(R.id.count_off, false);
        }


        // An empty or null tag hides the tag view; otherwise the view shows the tag text.
        if (TextUtils.isEmpty(item.getTag())) {
            helper.setGone(R.id.book_tag, false);
        } else {
            helper.setGone(R.id.book_tag, true);
            helper.setText(R.id.book_tag, item.getTag());
        }

        // The right spacer shows only for location 12 and the left spacer only for location 11.
        helper.setGone(R.id.right_view, item.getLocation() == 12);
        helper.setGone(R.id.left_view, item.getLocation() == 11);

        // These two checks override the discount badge shown above.
        if (item.getVipEquity().getVipState() == 3) {
            helper.setGone(R.id.count_off_bg, false);
            helper.setGone(R.id.count_off, false);

        }

        if (item.getChargeState() == 1) {
            helper.setGone(R.id.count_off_bg, false);
            helper.setGone(R.id.count_off, false);
        }


        TextView price = helper.getView(R.id.price);
        // The flag is cleared explicitly in the else branch, because a recycled TextView keeps its
        // paint flags from the previous row.
        if (item.getChargeState() == 2 || item.getVipEquity().getVipState() >= 3) {
            price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            price.setPaintFlags(price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        }
        price.setText(getPrice(item));

    }


    /**
     * Uses the discount price when a discount object exists and is active, otherwise the list
     * price. A blank or numerically zero price yields "", for example "0.00" gives "" and "9.9"
     * gives "9.9 读贝". With an active discount, a zero discount price returns "" and does not fall
     * back to the list price. Non-numeric text throws NumberFormatException.
     */
    public String getPrice(HomeList.CommenRecord item) {
        CountOffBean discount = item.getDiscount();
        if (discount != null) {
            if (item.getDiscount().isDiscount()) {
                if (TextUtils.isEmpty(item.getDiscount().getDiscountPrice())
                        || Double.parseDouble(item.getDiscount().getDiscountPrice()) == 0) {
                    return "";
                }
                return item.getDiscount().getDiscountPrice() + " 读贝";
            }
        }
        if (TextUtils.isEmpty(item.getPrice()) || Double.parseDouble(item.getPrice()) == 0) {
            return "";
        }
        return item.getPrice() + " 读贝";
    }

    /**
     * Charge state 1 colours the label green and hides the price view. Any other state colours it
     * orange and shows the price only when goodsState or free equals 1. The label text always
     * comes from item.getStateInfo, passed through SystemUtil as a spannable. The price view id is
     * fixed as R.id.price, whatever label id is passed.
     */
    public static void getChargeState(int id, BaseViewHolder helper, HomeList.CommenRecord item, int moduleId) {
        if (item.getChargeState() == 1) {
            //免费
            helper.setTextColor(id, Color.parseColor("#1FAF88"));
            helper.setGone(R.id.price, false);
        } else {
            if (item.getGoodsState() == 1 || item.getFree() == 1) {
                helper.setTextColor(id, Color.parseColor("#F07D33"));
                helper.setGone(R.id.price, true);
            } else {
                helper.setGone(R.id.price, false);
                helper.setTextColor(id, Color.parseColor("#F07D33"));


            }

        }

        helper.setText(id, SystemUtil.getPriceSpannableString(item.getStateInfo(item.getChargeState(), item.getPrice(), item.getVipEquity().getVipState())));
    }
}
