/*
 * Binds a ReadGoodBookBean to a vip_read_good_book_item row, setting the title, price and cover.
 * It strikes through the price according to VIP state and switches between the bought and
 * not-bought groups, with a discount badge. It also sets the duration, introduction and tag. The
 * listen and see_doc views are registered as child-click targets, so taps on them reach the
 * adapter's item-child click listener rather than only the row click.
 */
package com.zenvedex.mobile.vip.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.model.ReadGoodBookBean;

import java.util.List;

public class ReadGoodBookAdapter extends BaseQuickAdapter<ReadGoodBookBean, BaseViewHolder> {

    public ReadGoodBookAdapter(List<ReadGoodBookBean> data) {
        super(R.layout.vip_read_good_book_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadGoodBookBean item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.price, item.getPrice() + "读贝");

        ImageView imageLoadRoundCorner = helper.getView(R.id.cover);
        ImageLoader.loadImage(mContext, item.getCover(), imageLoadRoundCorner, R.mipmap.browserdefault, R.mipmap.browserdefault);

        TextView priceView = helper.getView(R.id.price);
        // vipState 3 or above ORs in the strike-through bit. Lower states clear only that bit, so
        // a reused view does not keep it.
        if (item.getVipEquity().getVipState() >= 3) {
            priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            priceView.setPaintFlags(priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        Group group = helper.getView(R.id.buy_status);
        Group nobuy = helper.getView(R.id.no_buy_status);

        // Bought means buy == 1 or showBuyState() on the equity. Then buy_status is shown,
        // no_buy_status is hidden, and both discount views are hidden.
        if (item.getBuy() == 1 || (item.getVipEquity() != null && item.getVipEquity().showBuyState())) {
            group.setVisibility(View.VISIBLE);
            nobuy.setVisibility(View.GONE);
            helper.setGone(R.id.count_off_bg, false);
            helper.setGone(R.id.count_off, false);
        } else {
            // The discount badge is shown only when vipState is not exactly 3. A state above 3 still
            // gets the badge as well as the struck-through price.
            if (item.getVipEquity().getVipState() != 3) {
                if (item.getDiscount().isDiscount()) {
                    helper.setGone(R.id.count_off_bg, true);
                    helper.setGone(R.id.count_off, true);
                    // A discount value of 7 makes the badge read 7折.
                    helper.setText(R.id.count_off, item.getDiscount().getDiscount() + "折");
                } else {
                    helper.setGone(R.id.count_off_bg, false);
                    helper.setGone(R.id.count_off, false);
                }
            } else {
                helper.setGone(R.id.count_off_bg, false);
                helper.setGone(R.id.count_off, false);
            }
            group.setVisibility(View.GONE);
            nobuy.setVisibility(View.VISIBLE);
        }

        helper.addOnClickListener(R.id.listen);
        helper.addOnClickListener(R.id.see_doc);
        // The duration is multiplied by 1000 before SystemUtil.formatTime, so a value of 90 is
        // passed as 90000.
        helper.setText(R.id.duration, "时长" + SystemUtil.formatTime(item.getDuration() * 1000));
        helper.setText(R.id.desc, item.getIntroduction());

        // An empty or null tag hides book_tag; otherwise it is shown with the tag text.
        if (TextUtils.isEmpty(item.getTag())) {
            helper.setGone(R.id.book_tag, false);
        } else {
            helper.setGone(R.id.book_tag, true);
            helper.setText(R.id.book_tag, item.getTag());
        }
    }

}
