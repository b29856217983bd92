/*
 * Fills a vip_national_custom_selection_item row from a NationalCustomsSelectionBean. It sets the
 * cover, title and price, then either a bought label or the no_buy_status group with an optional
 * discount badge. It also sets the latest-title line, author and lesson count, buyer count and an
 * optional tag. Each visibility it changes is set on both sides of its condition, because the
 * adapter reuses row views and a value left from an earlier item would otherwise show. A null vip
 * equity is handled as no VIP: the price is not struck through, the row is not bought through
 * equity, and the discount badge is still allowed.
 */
package com.zenvedex.mobile.vip.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.model.NationalCustomsSelectionBean;

import java.util.List;

public class NationalCustomsSelectionAdapter extends BaseQuickAdapter<NationalCustomsSelectionBean, BaseViewHolder> {

    public NationalCustomsSelectionAdapter(List<NationalCustomsSelectionBean> data) {
        super(R.layout.vip_national_custom_selection_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NationalCustomsSelectionBean item) {
        ImageView imageLoadRoundCorner = helper.getView(R.id.cover);
        ImageLoader.loadImage(mContext, item.getCover(), imageLoadRoundCorner, R.mipmap.browserdefault, R.mipmap.browserdefault);
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.price, item.getPrice() + "读贝");

        TextView priceView = helper.getView(R.id.price);
        // Strike-through is ORed into the existing flags so the others survive; the else branch
        // clears only the strike-through flag.
        if (item.getVipEquity() != null && item.getVipEquity().getVipState() >= 3) {
            priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            priceView.setPaintFlags(priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        TextView buyOver = helper.getView(R.id.buy_over);
        Group group = helper.getView(R.id.no_buy_status);
        // A row counts as bought when buy is 1 or the equity's showBuyState() is true. Bought rows
        // hide the whole no_buy_status group and both discount views.
        if (item.getBuy() == 1 || (item.getVipEquity() != null && item.getVipEquity().showBuyState())) {
            buyOver.setVisibility(View.VISIBLE);
            group.setVisibility(View.GONE);
            buyOver.setText("已购买");
            helper.setGone(R.id.count_off_bg, false);
            helper.setGone(R.id.count_off, false);
        } else {
            buyOver.setVisibility(View.GONE);
            group.setVisibility(View.VISIBLE);

            // The badge is suppressed only for vipState exactly 3. A state of 4 keeps the badge
            // while the price above is struck through. A discount value of 8 makes the badge read
            // 8折.
            if (item.getVipEquity() == null || item.getVipEquity().getVipState() != 3) {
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
        }

        // An empty or null latest title hides the desc text and the newest marker together;
        // otherwise both show.
        if (TextUtils.isEmpty(item.getLatestTitle())) {
            helper.setGone(R.id.desc, false);
            helper.setGone(R.id.newest, false);
        } else {
            helper.setGone(R.id.desc, true);
            helper.setGone(R.id.newest, true);
            helper.setText(R.id.desc, item.getLatestTitle());
        }

        // Author and total are joined with a pipe, so author A with 20 lessons reads A|20课时. A
        // null author prints as null.
        helper.setText(R.id.author_msg, item.getAuthor() + "|" + item.getTotal() + "课时");
        helper.setText(R.id.buy_num, item.getBuyCntNm());

        if (TextUtils.isEmpty(item.getTag())) {
            helper.setGone(R.id.book_tag, false);
        } else {
            helper.setGone(R.id.book_tag, true);
            helper.setText(R.id.book_tag, item.getTag());
        }
    }
}
