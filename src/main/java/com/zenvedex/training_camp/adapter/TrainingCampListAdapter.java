/*
 * Binds TrainingCampListBean items into tc_list_item cards: title, subtitle, rounded cover, a
 * price label, a tag strip, a discount badge, a book tag, and an author line formatted from the
 * author_course_count string with the author and total.
 */
package com.zenvedex.training_camp.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.helper.StateHelper;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.bean.TrainingCampListBean;

import java.util.List;

public class TrainingCampListAdapter extends BaseQuickAdapter<TrainingCampListBean, BaseViewHolder> {

    public TrainingCampListAdapter(List<TrainingCampListBean> data) {
        super(R.layout.tc_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainingCampListBean item) {
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.desc, item.getSmallTitle());
        ImageLoader.loadRoundCorner(mContext, item.getCover(), (ImageView) holder.getView(R.id.cover));
        TextView price = (TextView) holder.getView(R.id.price);
        // chargeState 1 reads "已购买" (purchased) in C9. chargeState 2, or a price that
        // StateHelper.belowZero accepts, reads "免费领取" (free to claim). Otherwise the label shows
        // the discounted price when a discount is active, or else the list price, and only this
        // last case shows the price unit.
        if (item.getChargeState() == 1) {
            price.setText("已购买");
            price.setTextColor(mContext.getResources().getColor(R.color.res_color_C9));
            holder.setGone(R.id.price_unit, false);
        } else {
            price.setTextColor(mContext.getResources().getColor(R.color.res_color_C10));
            if (item.getChargeState() == 2 || StateHelper.belowZero(item.getPrice())) {
                price.setText("免费领取");
                holder.setGone(R.id.price_unit, false);
            } else {
                if (item.getDiscount().isDiscount()) {
                    price.setText(item.getDiscount().getDiscountPrice());
                } else {
                    price.setText(item.getPrice());
                }
                holder.setGone(R.id.price_unit, true);
            }
        }
        // The tag strip is shown for any tagShowType other than 0, but its two texts are set in
        // every case.
        holder.setGone(R.id.tag_view, item.getTagShowType() != 0);
        holder.setText(R.id.tag_name, item.getTagShowTypeString());
        holder.setText(R.id.tag_desc, item.getTagShowTypeDescString());
        // The badge does not check for chargeState 2, so a free item with an active discount shows
        // "免费领取" as its price beside a badge such as "8折".
        if (item.getDiscount().isDiscount() && item.getChargeState() != 1) {
            holder.setText(R.id.count_off, item.getDiscount().getDiscount() + "折");
            holder.setGone(R.id.count_off, true);
            holder.setGone(R.id.count_off_bg, true);
        } else {
            holder.setGone(R.id.count_off, false);
            holder.setGone(R.id.count_off_bg, false);
        }
        // The book tag is hidden when the tag is null or empty and shown with its text otherwise.
        if ((TextUtils.isEmpty(item.getTag()))) {
            holder.setGone(R.id.book_tag, false);
        } else {
            holder.setGone(R.id.book_tag, true);
            holder.setText(R.id.book_tag, item.getTag());
        }
        String authMsg = String.format(mContext.getString(R.string.author_course_count),
                item.getAuthor(), item.getTotal());
        holder.setText(R.id.author_msg, authMsg);
    }
}
