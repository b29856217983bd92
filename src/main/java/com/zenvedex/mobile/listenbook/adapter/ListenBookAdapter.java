/*
 * Binds one listen-book row: title, introduction, duration, price, cover image and an optional
 * tag. It then styles the pay button, price label and discount badge from the item's buy flag,
 * vipEquity state, chargeState, discount and goodsState. Branches are checked in order: bought or
 * vipState 4, then chargeState 2, vipState 3, vipState 2, and otherwise the buy layout. The three
 * clickable views are registered so ListenBookActivity.onItemChildClick receives them.
 */
package com.zenvedex.mobile.listenbook.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.util.SystemUtil;

import java.util.List;

public class ListenBookAdapter extends BaseQuickAdapter<LisenBookBaseBean, BaseViewHolder> {


    public ListenBookAdapter(int layoutResId, List<LisenBookBaseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LisenBookBaseBean item) {
        holder.setText(R.id.listen_title, item.getTitle());
        holder.setText(R.id.instrument, item.getIntroduction());
        // Duration seconds are turned into milliseconds for formatting, so "125" is formatted from
        // 125000 ms. Empty durations count as 0.
        String time = "时长" + SystemUtil.formatTime((TextUtils.isEmpty(item.getDuration()) ? 0 : Long.parseLong(item.getDuration())) * 1000);
        holder.setText(R.id.listentTime, time);
        holder.setText(R.id.listent_price, item.getPrice() + "读贝");
        ImageLoader.load(mContext, item.getCover(), (ImageView) holder.getView(R.id.listen_img));
        TextView mPay = (TextView) holder.getView(R.id.listent_pay);
        TextView mPrice = (TextView) holder.getView(R.id.listent_price);
        // Clears strikethrough first because view holders are recycled; a struck price from a
        // previous row would otherwise carry over.
        mPrice.getPaint().setFlags(mPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        int status = item.getBuy();
        int vipState = item.getVipEquity().getVipState();
        // Visibility is reset for the same recycling reason, since the chargeState 2 branch may
        // hide the price.
        mPrice.setVisibility(View.VISIBLE);
        // Bought items and vipState 4 both show the play layout with a script link in the price
        // slot and no discount badge.
        if (status == 1 || vipState == 4) {
            holder.setGone(R.id.count_off_bg, false);
            holder.setGone(R.id.count_off, false);
            mPay.setText("播放");
            mPay.setTextColor(Color.parseColor("#FFFFFF"));
            mPay.setBackgroundResource(R.drawable.res_login_code_down_bg);
            mPrice.setText("文稿");
            mPrice.setTextColor(Color.parseColor("#1FAF88"));
        } else {
            if (item.getChargeState() == 2) {  //免费
                mPay.setText("免费领取");
                mPay.setTextColor(Color.parseColor("#FFFFFF"));
                mPay.setBackgroundResource(R.drawable.res_cover_subscribe_bg);
                // setFlags replaces all paint flags with anti-aliasing plus strikethrough rather
                // than adding to the current ones.
                mPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                // With no lineation price the price view is hidden; otherwise it stays visible
                // with empty text.
                if (TextUtils.isEmpty(item.getLineationPrice())) {
                    mPrice.setVisibility(View.GONE);
                } else {
                    mPrice.setText("");
                }
                mPrice.setTextColor(Color.parseColor("#999999"));
                holder.setGone(R.id.count_off_bg, false);
                holder.setGone(R.id.count_off, false);
            } else if (vipState == 3) {
                mPay.setText("会员免费");
                mPay.setTextColor(Color.parseColor("#FF7608"));
                mPay.setBackgroundResource(0);
                holder.setChecked(R.id.listent_pay, true);
                mPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                mPrice.setTextColor(Color.parseColor("#999999"));
                mPrice.setText(item.getPrice() + "读贝");
                holder.setGone(R.id.count_off_bg, false);
                holder.setGone(R.id.count_off, false);
            } else if (vipState == 2) {
                // Writes buy = 0 into the bean itself. The activity's list holds the same bean, so
                // its click handler treats the item as unbought.
                item.setBuy(0);
                mPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                mPay.setText("会员免费");
                mPay.setTextColor(Color.parseColor("#FF7608"));
                mPay.setBackgroundResource(0);
                mPrice.setTextColor(Color.parseColor("#999999"));
                // An active discount shows the badge, the discounted price and the discount
                // figure. A discountPrice of 6 with discount 8 shows "6读贝" and "8折".
                if (item.getDiscount().isDiscount()) {
                    holder.setGone(R.id.count_off_bg, true);
                    holder.setGone(R.id.count_off, true);
                    mPrice.setText(item.getDiscount().getDiscountPrice() + "读贝");
                    holder.setText(R.id.count_off, item.getDiscount().getDiscount() + "折");
                } else {
                    holder.setGone(R.id.count_off_bg, false);
                    holder.setGone(R.id.count_off, false);
                    mPrice.setText(item.getPrice() + "读贝");
                }
            } else {
                mPay.setText("购买");
                mPay.setTextColor(Color.parseColor("#FFFFFF"));
                mPay.setBackgroundResource(R.drawable.res_cover_subscribe_bg);
                mPrice.setTextColor(Color.parseColor("#F07D33"));
                if (item.getDiscount().isDiscount()) {
                    holder.setGone(R.id.count_off_bg, true);
                    holder.setGone(R.id.count_off, true);
                    // Here the price goes through getPriceSpannableString, unlike the plain
                    // strings in the other branches.
                    mPrice.setText(cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(item.getDiscount().getDiscountPrice() + " 读贝"));
                    holder.setText(R.id.count_off, item.getDiscount().getDiscount() + "折");
                } else {
                    holder.setGone(R.id.count_off_bg, false);
                    holder.setGone(R.id.count_off, false);
                    mPrice.setText(cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(item.getPrice() + " 读贝"));
                }
                // For goodsState 1 the purchase styling is overwritten: the button gets the
                // member-free look and the price returns to the full price. Strikethrough is added
                // only when vipState is 3 or above. In this branch that means 5 or more, because 3
                // and 4 are taken earlier.
                if (item.getGoodsState() == 1) {
                    if (item.getVipEquity().getVipState() >= 3) {
                        mPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    mPay.setText("会员免费");
                    mPay.setTextColor(Color.parseColor("#FF7608"));
                    mPay.setBackgroundResource(0);
                    mPrice.setTextColor(Color.parseColor("#999999"));
                    mPrice.setText(item.getPrice() + "读贝");
                }
            }

        }
        // The tag view is shown only for a non-empty tag.
        if (TextUtils.isEmpty(item.getTag())) {
            holder.setGone(R.id.book_tag, false);
        } else {
            holder.setGone(R.id.book_tag, true);
            holder.setText(R.id.book_tag, item.getTag());
        }
        holder.addOnClickListener(R.id.listent_pay);
        holder.addOnClickListener(R.id.listent_content);
        holder.addOnClickListener(R.id.listent_price);
    }

}
