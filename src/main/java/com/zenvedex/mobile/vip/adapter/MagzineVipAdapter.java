/*
 * Binds each MagazineVipBean to a vip_magazine_item row, showing the cover, the year-period title,
 * a label whose text and colour depend on whether the item was bought, the price in 读贝, and the
 * total issue count. The buy flag chooses which of price, vip_free and tips are visible. The VIP
 * state decides whether the price is struck through.
 */
package com.zenvedex.mobile.vip.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.model.MagazineVipBean;

import java.util.List;

public class MagzineVipAdapter extends BaseQuickAdapter<MagazineVipBean, BaseViewHolder> {

    public MagzineVipAdapter(List<MagazineVipBean> data) {
        super(R.layout.vip_magazine_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MagazineVipBean item) {

        ImageView imageLoadRoundCorner = helper.getView(R.id.cover_magazine_left);
        ImageLoader.loadImage(mContext, item.getCover(), imageLoadRoundCorner, R.mipmap.browserdefault, R.mipmap.browserdefault);
        helper.setText(R.id.cover_magazine_title_left,  item.getYearPeriod());
        // Only buy == 1 counts as bought: price is hidden and vip_free and tips are shown. Any
        // other value hides tips and shows price. setGone(id, true) makes a view visible, and
        // false sets it GONE.
        if(item.getBuy() == 1){
            //已购
            helper.setGone(R.id.price, false);
            helper.setGone(R.id.vip_free, true);
            helper.setGone(R.id.tips, true);
            helper.setText(R.id.vip_free, "已购买");
            helper.setTextColor(R.id.vip_free, Color.parseColor("#1FAF88"));

        }else{
            helper.setGone(R.id.tips, false);
            helper.setGone(R.id.price, true);
            helper.setText(R.id.vip_free, "会员免费");
            helper.setTextColor(R.id.vip_free, Color.parseColor("#F07D33"));
        }

        // The price text is written whatever the branch, even when the price view is hidden, so a
        // reused row never keeps an earlier item's price.
        helper.setText(R.id.price, item.getPrice() + "读贝");

        TextView priceView = helper.getView(R.id.price);
        // Only the strike-through flag is toggled: vipState 3 or above adds it, below 3 removes it;
        // other paint flags are kept.
        if (item.getVipEquity().getVipState() >= 3) {
            priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            priceView.getPaint().setFlags(priceView.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The number is joined to the prefix by plain concatenation, so a number of 12 reads
        // 总刊号12.
        helper.setText(R.id.totalNum,  "总刊号" + item.getNumber());
    }
}
