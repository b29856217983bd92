/*
 * Binds course list rows. pageType decides how the title and second line are filled, while the
 * item's charge, VIP and goods states decide the status color, discount badge and old price. Each
 * bind first empties the old-price view and clears its strike-through, and later branches may
 * strike it and fill it, so a recycled row never keeps another row's price. setPageType only
 * changes rows bound after the call.
 */
package com.zenvedex.mobile.coursespecial.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.coursespecial.R;
import com.zenvedex.mobile.model.CourseSpecialBase;

import java.util.List;

public class CourseSpecialListAdapter extends BaseQuickAdapter<CourseSpecialBase.RecordsBean, BaseViewHolder> {
    // 289 and 436 select how title and sketch lines are filled
    int pageType = 289;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public CourseSpecialListAdapter(int layoutResId, List<CourseSpecialBase.RecordsBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, CourseSpecialBase.RecordsBean item) {
        switch (pageType) {
            case 289:
                helper.setText(R.id.tv_item_title, item.getTitle());
                helper.setText(R.id.tv_author_count_sketch, String.format(mContext.getString(R.string.author_course_count), item.getAuthor(), item.getTotal()));
                break;
            case 436:
                // The title shows alone only when there is no author but there is a title; any
                // other mix, including both empty, uses the author-title format.
                if (TextUtils.isEmpty(item.getAuthor()) && !TextUtils.isEmpty(item.getTitle())) {
                    helper.setText(R.id.tv_item_title, item.getTitle());
                } else {
                    helper.setText(R.id.tv_item_title, String.format(mContext.getString(R.string.specila_column_author_title), item.getAuthor(), item.getTitle()));
                }
                helper.setText(R.id.tv_author_count_sketch, item.getIntroduction());
                break;
        }
        // setGone takes a visibility flag: the tag is shown and filled only when it is non-empty.
        if (TextUtils.isEmpty(item.getTag())) {
            helper.setGone(R.id.book_tag, false);
        } else {
            helper.setGone(R.id.book_tag, true);
            helper.setText(R.id.book_tag, item.getTag());
        }
        helper.setText(R.id.tv_vip_old_price, "");
        helper.setGone(R.id.tv_latest_tag, !TextUtils.isEmpty(item.getLatestTitle()));
        helper.setText(R.id.tv_latest, item.getLatestTitle());
        helper.setText(R.id.tv_buy_count, item.getBuyCntNm());
        helper.setText(R.id.tv_state, SystemUtil.getPriceSpannableString(item.getNewStateInfo()));
        TextView vipOldPriceTv = helper.getView(R.id.tv_vip_old_price);
        // Only the strike-through bit is cleared, so the paint's other flags stay for rows that
        // end up with no old price.
        vipOldPriceTv.getPaint().setFlags(vipOldPriceTv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Charge state 1 gets green status text and no discount badge; every other state gets
        // orange text and goes through the VIP and goods checks.
        if (item.getChargeState() == 1) {
            helper.setTextColor(R.id.tv_state, Color.parseColor("#1FAF88"));
            helper.setGone(R.id.count_off_bg, false);
            helper.setGone(R.id.count_off, false);
        } else {
            helper.setTextColor(R.id.tv_state, Color.parseColor("#F07D33"));
            // At VIP state 3 the old price is struck through and the discount badge stays hidden.
            // The unbraced if controls only the text: the suffixed price is set unless the charge
            // state is 2.
            if (item.getVipEquity().getVipState() == 3) {
                ((TextView) helper.getView(R.id.tv_vip_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                if (item.getChargeState() != 2)
                    helper.setText(R.id.tv_vip_old_price, item.getPrice() + "读贝");
                helper.setTextColor(R.id.tv_state, Color.parseColor("#F07D33"));
                helper.setGone(R.id.count_off_bg, false);
                helper.setGone(R.id.count_off, false);
            } else {
                // Outside VIP state 3, the badge and its background show only when the discount
                // object reports a discount, with its value and a suffix.
                if (item.getDiscount().isDiscount()) {
                    helper.setGone(R.id.count_off_bg, true);
                    helper.setGone(R.id.count_off, true);
                    helper.setText(R.id.count_off, item.getDiscount().getDiscount() + "折");
                } else {
                    helper.setGone(R.id.count_off_bg, false);
                    helper.setGone(R.id.count_off, false);
                }
            }
            // Goods state 1 sets the old price text with no charge-state check. For example,
            // charge state 2 with VIP state 3 and goods state 1 still ends with a struck-through,
            // filled price. The strike applies here for any VIP state of 3 or more.
            if (item.getGoodsState() == 1) {
                if (item.getVipEquity().getVipState() >= 3) {
                    ((TextView) helper.getView(R.id.tv_vip_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                String price = item.getPrice();
                helper.setText(R.id.tv_vip_old_price, price + "读贝");
            }
        }
        ImageLoader.load(mContext, item.getCover(), (ImageView) helper.getView(R.id.iv_cover));
    }

}
