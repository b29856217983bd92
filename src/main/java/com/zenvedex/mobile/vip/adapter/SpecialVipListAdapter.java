/*
 * Binds SpecialVipBean items into a row layout chosen by the caller, filling in the title with or
 * without the author, introduction, tag, latest title and buyer count. It also sets a state label
 * coloured by charge state, the old price and a discount badge, and finally the cover. The
 * old-price text and its strike-through are reset at the start of each bind, and only the
 * unsubscribed branch fills them again, so subscribed rows show an empty old price.
 */
package com.zenvedex.mobile.vip.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.model.SpecialVipBean;

import java.util.List;

public class SpecialVipListAdapter extends BaseQuickAdapter<SpecialVipBean, BaseViewHolder> {

    int pageType = 289;

    /**
     * The caller's layout must contain every view id that convert looks up, such as tv_item_title,
     * tv_state, count_off and iv_cover.
     */
    public SpecialVipListAdapter(int layoutResId, List<SpecialVipBean> data) {
        super(layoutResId, data);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialVipBean item) {

        // The title is used alone only when the author is empty and the title is not. Every other
        // case, including both empty, goes through the specila_column_author_title format, with
        // the author first and the title second.
        if (TextUtils.isEmpty(item.getAuthor()) && !TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_item_title, item.getTitle());
        } else {
            helper.setText(R.id.tv_item_title, String.format(mContext.getString(R.string.specila_column_author_title), item.getAuthor(), item.getTitle()));
        }

        helper.setText(R.id.tv_author_count_sketch, item.getIntroduction());
        if (TextUtils.isEmpty(item.getTag())) {
            helper.setGone(R.id.book_tag, false);
        } else {
            helper.setGone(R.id.book_tag, true);
            helper.setText(R.id.book_tag, item.getTag());
        }
        helper.setText(R.id.tv_vip_old_price, "");
        // tv_latest_tag shows only when a latest title exists, while tv_latest is always set,
        // which clears stale text.
        helper.setGone(R.id.tv_latest_tag, !TextUtils.isEmpty(item.getLatestTitle()));
        helper.setText(R.id.tv_latest, item.getLatestTitle());

        helper.setText(R.id.tv_buy_count, item.getBuyCntNm());

        TextView priceView = helper.getView(R.id.tv_vip_old_price);
        priceView.getPaint().setFlags(priceView.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        if (item.getChargeState() == 1) {
            helper.setTextColor(R.id.tv_state, Color.parseColor("#1FAF88"));
            helper.setGone(R.id.count_off_bg, false);
            helper.setGone(R.id.count_off, false);
            helper.setText(R.id.tv_state, "已订阅");
        } else {
            helper.setTextColor(R.id.tv_state, Color.parseColor("#F07D33"));


            if (item.getVipEquity().getVipState() >= 3) {
                // This replaces all paint flags with exactly strike-through plus anti-alias,
                // rather than adding to the existing ones.
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            // Price, unit and suffix are concatenated, so price 30 and suffix X read 30读贝X.
            helper.setText(R.id.tv_vip_old_price, item.getPrice() + "读贝" + item.getPriceSuffix());

            if (item.getVipEquity().getVipState() != 3) {
                if (item.getDiscount().isDiscount()) {
                    helper.setGone(R.id.count_off_bg, true);
                    helper.setGone(R.id.count_off, true);
                    helper.setText(R.id.count_off, item.getDiscount().getDiscount() + "折");
                } else {
                    helper.setGone(R.id.count_off_bg, false);
                    helper.setGone(R.id.count_off, false);
                }
            } else {
                helper.setGone(R.id.count_off_bg, false);
                helper.setGone(R.id.count_off, false);
            }


            helper.setText(R.id.tv_state, "会员免费");
            // This second colour call overrides the one made at the top of this branch, so the
            // label ends with #FF7608.
            helper.setTextColor(R.id.tv_state, Color.parseColor("#FF7608"));
        }

        ImageLoader.load(mContext, item.getCover(), (ImageView) helper.getView(R.id.iv_cover));
    }


}
