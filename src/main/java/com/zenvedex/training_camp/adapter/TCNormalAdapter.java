/*
 * Renders a course detail list whose RelatedCourseBean items carry one of five view types: a
 * catalogue header (1003), a related-course header (1005) that shares the same header layout,
 * simple index rows (1004), course cards (1006) and an end row (1007). Type 1007 has no case in
 * convert, so its layout is shown as inflated. Course cards work out their price, VIP and discount
 * labels from the bean's charge state, VIP state and discount.
 */
package com.zenvedex.training_camp.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.bean.RelatedCourseBean;

import java.util.List;

public class TCNormalAdapter extends BaseMultiItemQuickAdapter<RelatedCourseBean, BaseViewHolder> {

    public TCNormalAdapter(List<RelatedCourseBean> data) {
        super(data);
        addItemType(1003, R.layout.tc_detail_header_item);
        addItemType(1004, R.layout.tc_simple_index_item);
        addItemType(1005, R.layout.tc_detail_header_item);
        addItemType(1006, R.layout.course_special_list_item);
        addItemType(1007, R.layout.tc_index_end_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, RelatedCourseBean item) {
        switch (holder.getItemViewType()) {
            case 1003:
                // Header 1003 is titled "目录" (catalogue) and shows a clickable see-all link, while
                // header 1005, "相关课程推荐" (related course recommendations), hides that link.
                holder.setText(R.id.head_title, "目录");
                holder.setGone(R.id.see_all, true);
                holder.addOnClickListener(R.id.see_all);
                break;
            case 1005:
                holder.setText(R.id.head_title, "相关课程推荐");
                holder.setGone(R.id.see_all, false);
                break;
            // Index rows hide their top divider only on the item flagged as first, then show its
            // tag as the date text and its title.
            case 1004:
                //设置item属性
                holder.setGone(R.id.line, !item.isItemFirst());
                holder.setText(R.id.index_date, item.getTag());
                holder.setText(R.id.index_title, item.getTitle());
                break;
            case 1006:
                holder.getView(R.id.course_item).setPadding(SystemUtil.dp2px(16), SystemUtil.dp2px(12),
                        SystemUtil.dp2px(20), SystemUtil.dp2px(16)); //设置显示的标题
                holder.setText(R.id.tv_item_title, item.getTitle());
                String authMsg = String.format(mContext.getString(R.string.author_course_count),
                        item.getAuthor(), item.getTotal());
                holder.setText(R.id.tv_author_count_sketch, authMsg);
                if ((TextUtils.isEmpty(item.getTag()))) {
                    holder.setGone(R.id.book_tag, false);
                } else {
                    holder.setGone(R.id.book_tag, true);
                    holder.setText(R.id.book_tag, item.getTag());
                }
                // The old-price text is blanked here and its strikethrough flag is cleared below
                // before any branch runs, so a recycled card never keeps the crossed-out price of
                // an earlier VIP item.
                holder.setText(R.id.tv_vip_old_price, "");
                holder.setGone(R.id.tv_latest_tag, !TextUtils.isEmpty(item.getLatestTitle()));
                holder.setText(R.id.tv_latest, item.getLatestTitle());
                holder.setText(R.id.tv_buy_count, item.getBuyCntNm());
                holder.setText(R.id.tv_state, SystemUtil.getPriceSpannableString(item.getStateInfo()));
                TextView vipOldPriceTv = holder.getView(R.id.tv_vip_old_price);
                vipOldPriceTv.getPaint().setFlags(vipOldPriceTv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                // chargeState 1 shows the state text in green with no discount badge. Any other
                // value uses orange and checks the VIP state before the discount.
                if (item.getChargeState() == 1) { //已购免费
                    holder.setTextColor(R.id.tv_state, Color.parseColor("#1FAF88"));
                    holder.setGone(R.id.count_off_bg, false);
                    holder.setGone(R.id.count_off, false);
                 } else {
                    holder.setTextColor(R.id.tv_state, Color.parseColor("#F07D33"));
                    // With VIP state 3 the old price is struck through, and setFlags replaces
                    // every paint flag with strikethrough plus anti-aliasing. The old price is
                    // filled as "原价 " plus the price unless chargeState is 2, and the discount
                    // badge stays hidden even when a discount exists.
                    if (item.getVipEquity().getVipState() == 3) {
                        ((TextView) holder.getView(R.id.tv_vip_old_price)).getPaint().setFlags(
                                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        if (item.getChargeState() != 2) {  //非免费
                            holder.setText(R.id.tv_vip_old_price, "原价 " + item.getPrice());
                        }
                        holder.setTextColor(R.id.tv_state, Color.parseColor("#F07D33"));
                        holder.setGone(R.id.count_off_bg, false);
                        holder.setGone(R.id.count_off, false);
                    } else if (item.getDiscount().isDiscount()) {
                        holder.setGone(R.id.count_off_bg, true);
                        holder.setGone(R.id.count_off, true);
                        holder.setText(R.id.count_off, item.getDiscount().getDiscount() + "折");
                    } else {
                        holder.setGone(R.id.count_off_bg, false);
                        holder.setGone(R.id.count_off, false);
                    }
                }
                ImageLoader.load(mContext, item.getCover(), ((ImageView) holder.getView(R.id.iv_cover)));
                break;
        }
    }
}
