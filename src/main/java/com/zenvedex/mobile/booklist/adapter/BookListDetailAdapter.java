/*
 * Binds a book list's catalog entries to rows and picks the price and buy-button styling from the
 * entry's buy flag, charge state, VIP state and goods state. The branches in convert are checked
 * in order and the first match wins. Every branch sets the discount badge, strike-through, button
 * background and colors, so a recycled row keeps nothing from the entry it showed before. Clicks
 * on the buy and price views go to the adapter's child-click listener.
 */
package com.zenvedex.mobile.booklist.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.book_list.R;
import com.zenvedex.mobile.model.BookListDetail;

import java.util.List;

public class BookListDetailAdapter extends BaseQuickAdapter<BookListDetail.CatalogsBean, BaseViewHolder> {
    public BookListDetailAdapter(int layoutResId, @Nullable List<BookListDetail.CatalogsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookListDetail.CatalogsBean item) {
        ImageLoader.loadRoundCorner(mContext, item.getCover(), helper.getView(R.id.iv_cover));
        helper.setText(R.id.tv_item_title, item.getTitle());
        helper.setText(R.id.tv_introduction, item.getIntroduction());
        // The duration is multiplied by 1000 before formatting, so a value of 90 reaches
        // getDateTimeStamp as 90000; the formatted result follows a fixed text prefix.
        helper.setText(R.id.tv_duration, "时长" + SystemUtil.getDateTimeStamp(item.getDuration() * 1000));
        helper.setText(R.id.tv_buy,item.getStateInfo());
        helper.setText(R.id.tv_state,SystemUtil.getPriceSpannableString(item.getPriceInfo()));
        int buy = item.getBuy();
        // Bought, or VIP state 4: no discount badge and no strike-through. Only the strike-through
        // bit is cleared here, so other paint flags stay as they are.
        if (buy == 1 ||  item.getVipEquity().getVipState() == 4){
            helper.setGone(R.id.count_off_bg, false);
            helper.setGone(R.id.count_off, false);
            TextView stateTv = helper.getView(R.id.tv_state);
            stateTv.getPaint().setFlags(stateTv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setBackgroundRes(R.id.tv_buy, R.drawable.res_login_code_down_bg);
            helper.setTextColor(R.id.tv_state, Color.parseColor("#1FAF88"));
            helper.setTextColor(R.id.tv_buy, Color.parseColor("#FFFFFF"));
        }else if (item.getChargeState()==2){
            helper.setGone(R.id.count_off_bg, false);
            helper.setGone(R.id.count_off, false);
            ((TextView) helper.getView(R.id.tv_state)).getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG );
            helper.setBackgroundRes(R.id.tv_buy, R.drawable.res_cover_subscribe_bg);
            helper.setTextColor(R.id.tv_state, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_buy, Color.parseColor("#FFFFFF"));
        }else if (item.getVipEquity().getVipState() == 3){
            helper.setGone(R.id.count_off_bg, false);
            helper.setGone(R.id.count_off, false);
            ((TextView) helper.getView(R.id.tv_state)).getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG );
            helper.setBackgroundRes(R.id.tv_buy, 0);
            helper.setTextColor(R.id.tv_state, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_buy, Color.parseColor("#F07D33"));
        }else if (item.getGoodsState() == 1){
            helper.setGone(R.id.count_off_bg, false);
            helper.setGone(R.id.count_off, false);
            ((TextView) helper.getView(R.id.tv_state)).getPaint().setFlags( 0 );
            helper.setBackgroundRes(R.id.tv_buy, 0);
            helper.setTextColor(R.id.tv_state, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_buy, Color.parseColor("#F07D33"));
        }else{
            helper.setBackgroundRes(R.id.tv_buy, R.drawable.res_cover_subscribe_bg);
            helper.setTextColor(R.id.tv_state, Color.parseColor("#F07D33"));
            helper.setTextColor(R.id.tv_buy, Color.parseColor("#FFFFFF"));
            ((TextView) helper.getView(R.id.tv_state)).getPaint().setFlags( 0 );
            if (item.getDiscount().isDiscount()){
                helper.setGone(R.id.count_off_bg, true);
                helper.setGone(R.id.count_off, true);
                helper.setText(R.id.count_off,item.getDiscount().getDiscount() + "折");
            }else{
                helper.setGone(R.id.count_off_bg, false);
                helper.setGone(R.id.count_off, false);
            }
        }
        // Registered on every bind. The fragment's onItemChildClick tells the two views apart by
        // their id.
        helper.addOnClickListener(R.id.tv_buy);
        helper.addOnClickListener(R.id.tv_state);
        if (!TextUtils.isEmpty(item.getTag())) {
            helper.setGone(R.id.book_tag, true);
            helper.setText(R.id.book_tag,item.getTag());
        } else {
            helper.setGone(R.id.book_tag, false);
        }
    }
}
