/*
 * Binds each audiobook row: title, introduction, duration, cover, tag, and a pay button with a
 * price label. The button and price depend on whether the item is bought, whether it is free, its
 * VIP state and its discount. Each bind resets the price strike-through and visibility first,
 * because rows are recycled. The first row also shows the recommendations header, and the last row
 * shows a bottom block. Taps on the pay button, the content area and the price are sent to the
 * adapter's child-click listener.
 */
package com.zenvedex.mobile.detailbook.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.detailbook.R;
import com.zenvedex.mobile.music.LisenBookBaseBean;

import java.util.List;

public class BookDetailsAdapter extends BaseQuickAdapter<LisenBookBaseBean, BaseViewHolder> {
    public BookDetailsAdapter(int layoutResId, List<LisenBookBaseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LisenBookBaseBean item) {

        helper.setText(R.id.listen_title, item.getTitle());
        helper.setText(R.id.instrument, item.getIntroduction());
        // Duration is in seconds and is multiplied by 1000 before formatting. For example, "90"
        // becomes 90000 ms. An empty duration is treated as 0.
        String s = SystemUtil.formatTime((TextUtils.isEmpty(item.getDuration()) ? 0 : Long.parseLong(item.getDuration())) * 1000);
        helper.setText(R.id.listentTime, "时长" + s);
        ImageLoader.loadRoundCorner(mContext, item.getCover(), (ImageView) helper.getView(R.id.listen_img));
        TextView pay = (TextView) helper.getView(R.id.listent_pay);
        TextView price = (TextView) helper.getView(R.id.listent_price);
        // Clears only the strike-through bit and keeps the other paint flags, so a struck price
        // from a recycled row does not carry over.
        price.getPaint().setFlags(price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        int buy = item.getBuy();
        // Reset to visible on every bind, because the free-claim branch below may hide the price.
        price.setVisibility(View.VISIBLE);

           if (buy == 0) {// 没买
          // Charge state 2 means the item is free to claim. The price is struck through, but its
          // text is blanked, or the price is hidden when there is no list price.
          if (item.getChargeState()==2)// 是否开启免费收听 1 收费 2 免费
               {
                   pay.setText("免费领取");
                   pay.setTextColor(Color.parseColor("#FFFFFF"));
                   pay.setBackgroundResource(R.drawable.res_cover_subscribe_bg);
                   price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 加删除线
                   if (TextUtils.isEmpty(item.getLineationPrice())) // 原价
                   {
                       price.setVisibility(View.GONE);
                   } else {
                       price.setText("");
                   }
                   price.setTextColor(Color.parseColor("#999999"));
                   helper.setGone(R.id.count_off_bg, false);
                   helper.setGone(R.id.count_off, false);

               }
               else {
                   // VIP state 3 means free for members. The button shows the member label, and
                   // the regular price is shown struck through as the original price.
                   if (item.getVipEquity().getVipState() == 3)// 3 是会员免费
                   {
                       pay.setText("会员免费");
                       helper.setChecked(R.id.listent_pay, true);
                       pay.setTextColor(Color.parseColor("#FFF07D33"));
                       pay.setBackgroundColor(Color.parseColor("#FFFFFF"));
                       price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 加删除线
                       price.setTextColor(Color.parseColor("#999999"));
                       price.setText("原价 " + item.getPrice());
                       helper.setGone(R.id.count_off_bg, false);
                       helper.setGone(R.id.count_off, false);
                   }
                   else
                   {
                       pay.setText("购买");
                       pay.setTextColor(Color.parseColor("#FFFFFF"));
                       pay.setBackgroundResource(R.drawable.res_cover_subscribe_bg);
                       price.setTextColor(Color.parseColor("#F07D33"));
                       // A discounted item shows the discount price and the discount badge;
                       // otherwise the badges are hidden and the regular price is shown.
                       if (item.getDiscount().isDiscount())// 折扣
                       {
                           helper.setGone(R.id.count_off_bg, true);
                           helper.setGone(R.id.count_off, true);
                           Spannable span = SystemUtil.getPriceSpannableString(item.getDiscount().getDiscountPrice() + "读贝");
                           price.setText(span);
                           helper.setText(R.id.count_off,item.getDiscount().getDiscount()+"折");
                       } else {
                           helper.setGone(R.id.count_off_bg, false);
                           helper.setGone(R.id.count_off, false);
                           Spannable span = SystemUtil.getPriceSpannableString(item.getPrice() + "读贝");
                           price.setText(span);
                       }
                   }
               }

        } else {
               // A bought item with VIP state 2 is shown as not bought again. setBuy(0) writes
               // that back to the model, so later reads of getBuy see 0. The pricing display then
               // follows the same discount rules as the purchase branch.
               if (item.getVipEquity().getVipState()==2)
               {
                   item.setBuy(0);
                   pay.setText("购买");
                   pay.setTextColor(Color.parseColor("#FFFFFF"));
                   pay.setBackgroundResource(R.drawable.res_cover_subscribe_bg);
                   price.setTextColor(Color.parseColor("#F07D33"));
                   if (item.getDiscount().isDiscount())// 折扣
                   {
                       helper.setGone(R.id.count_off_bg, true);
                       helper.setGone(R.id.count_off, true);
                       Spannable span = SystemUtil.getPriceSpannableString(item.getDiscount().getDiscountPrice() + "读贝");
                       price.setText(span);
                       helper.setText(R.id.count_off,item.getDiscount().getDiscount()+"折");
                   } else {
                       helper.setGone(R.id.count_off_bg, false);
                       helper.setGone(R.id.count_off, false);
                       Spannable span = SystemUtil.getPriceSpannableString(item.getPrice() + "读贝");
                       price.setText(span);
                   }
               }else{
                   // Any other bought item gets a play button, and the price slot shows a green
                   // manuscript label in place of a price.
                   helper.setGone(R.id.count_off_bg, false);
                   helper.setGone(R.id.count_off, false);
                   pay.setText("播放");
                   pay.setTextColor(Color.parseColor("#FFFFFF"));
                   pay.setBackgroundResource(R.drawable.res_login_code_down_bg);
                   price.setText("文稿");
                   price.setTextColor(Color.parseColor("#1FAF88"));

               }


        }
        // An empty or null tag hides the tag view.
        if (TextUtils.isEmpty(item.getTag())) {
            helper.setGone(R.id.book_tag, false);
        } else {
            helper.setGone(R.id.book_tag, true);
            helper.setText(R.id.book_tag, item.getTag());
        }

        helper.addOnClickListener(R.id.listent_pay);//立即购买 按钮
        helper.addOnClickListener(R.id.listent_content);
        helper.addOnClickListener(R.id.listent_price);
        // The header is shown only on layout position 0.
        if (helper.getLayoutPosition() == 0) {// 顶部显示标题
            helper.getView(R.id.relatedRecommendations).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.relatedRecommendations).setVisibility(View.GONE);
        }

        View block = helper.getView(R.id.block);
        // The spacer block is shown only on the last position, compared with the current size of
        // the data list.
        if (helper.getLayoutPosition()==this.getData().size()-1){
            block.setVisibility(View.VISIBLE);
        }else {
            block.setVisibility(View.GONE);
        }

    }
}
