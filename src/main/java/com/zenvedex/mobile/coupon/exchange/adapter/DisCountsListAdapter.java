/*
 * Binds a mixed list of discount items, choosing each row's layout from the item's view type.
 * Types 0, 1, 3 and 4 share one layout, types 2 and 5 each have their own, and 103 maps to an
 * empty placeholder row. The constructor registers each type-to-layout pair, and convert fills a
 * recycled holder for one item. For types other than 5 and 103, convert first resets the views
 * that an earlier bind may have shown or struck through. A switch on the type then writes the
 * title, cover, price and a purchase-state label.
 */
package com.zenvedex.mobile.coupon.exchange.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.model.DiscountsBaseBean;
import com.zenvedex.mobile.helper.StateHelper;

import java.util.List;

public class DisCountsListAdapter extends BaseMultiItemQuickAdapter<DiscountsBaseBean, BaseViewHolder> {

    /**
     * Types 0, 1, 3 and 4 reuse the same layout, so the ids they touch in convert (tv_state,
     * tv_latest_tag, iv_cover) come from one view tree.
     */
    public DisCountsListAdapter(List<DiscountsBaseBean> data) {
        super(data);
        addItemType(0, R.layout.classify_course_and_special_column_item);
        addItemType(1, R.layout.classify_course_and_special_column_item);
        addItemType(2, R.layout.classify_listen_book_item);
        addItemType(3, R.layout.classify_course_and_special_column_item);
        addItemType(4, R.layout.classify_course_and_special_column_item);
        addItemType(5, R.layout.coupon_training_camp_item);
        addItemType(103, R.layout.default_empty_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, DiscountsBaseBean item) {
        // The empty placeholder row has no fields to fill, so binding stops before any view
        // lookups.
        if (holder.getItemViewType() == 103) {
            return;
        }

        // In this library, setGone(id, false) makes a view GONE and true makes it VISIBLE. The
        // resets below matter because holders are recycled: a row that showed vip_free or a
        // struck-through price for a VIP-eligible item would otherwise pass that look on to the
        // next item.
        holder.setVisible(R.id.classify_type, true);
        if (holder.getItemViewType() != 5) {
            holder.setGone(R.id.count_off_bg,false);
            holder.setGone(R.id.count_off, false);
            holder.setGone(R.id.book_tag, false);
            // The audiobook layout holds its price in listent_price, while the shared layout uses
            // tv_state, so the strike-through flag is cleared on whichever price view this layout
            // has. The null check covers a layout that lacks that id.
            if (holder.getItemViewType()==2){
                TextView textView = holder.getView(R.id.listent_price);
                if (textView != null){
                    textView.setPaintFlags(textView.getPaintFlags()&~Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }else {
                TextView textView = holder.getView(R.id.tv_state);
                if (textView != null){
                    textView.setPaintFlags(textView.getPaintFlags()&~Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

            holder.setGone(R.id.vip_free, false);
        }
        switch (holder.getItemViewType()) {
            case 0:
            case 1:
                // Kept so the default charge-state branch can strike through this view's price
                // after the text is set.
                TextView tv_price_view = holder.getView(R.id.tv_state);
                if (holder.getItemViewType() == 0) {
                    holder.setText(R.id.classify_type, "专栏");
                    holder.setText(R.id.tv_item_title, item.getTitle());
                    holder.setText(R.id.tv_author_count_sketch,item.getIntroduction());
                    // The column price puts the item's suffix after the unit. For price "9.9" the
                    // text begins "9.9 读贝" and the suffix follows; SystemUtil then turns the whole
                    // string into styled text.
                    final String price_detail  = item.getPrice() + " 读贝" + item.getPriceSuffix();
                    holder.setText(R.id.tv_state, SystemUtil.getPriceSpannableString(price_detail));
                } else {
                    holder.setText(R.id.classify_type, "课程");
                    holder.setText(R.id.tv_item_title, item.getTitle());
                    // author_course_count is a format string that receives the author first, then
                    // the total.
                    holder.setText(R.id.tv_author_count_sketch, String.format(mContext.getString(R.string.author_course_count), item.getAuthor(), item.getTotal()));
                    holder.setText(R.id.tv_state, SystemUtil.getPriceSpannableString(item.getPrice() + " 读贝"));
                }
                // A null or empty latest title hides the tag and clears the text, so a recycled
                // row does not show an earlier item's latest entry.
                if (TextUtils.isEmpty(item.getLatestTitle())) {
                    holder.setGone(R.id.tv_latest_tag, false);
                    holder.setText(R.id.tv_latest, "");
                } else {
                    holder.setGone(R.id.tv_latest_tag, true);
                    holder.setText(R.id.tv_latest, item.getLatestTitle());
                }
                holder.setText(R.id.tv_buy_count, item.getBuyCntNm());
                // 0=未购买 1=已购买 2=免费使用
                switch (item.getChargeState()){
                    case 1: //已购买
                        holder.setText(R.id.tv_state,"已购买");
                        holder.setTextColor(R.id.tv_state,mContext.getResources().getColor(R.color.res_color_C9));
                        break;
                    case 2: //免费使用
                        holder.setText(R.id.tv_state,"免费领取");
                        holder.setTextColor(R.id.tv_state,mContext.getResources().getColor(R.color.res_color_C10));
                        break;

                    default:
                        // For an unbought item whose VIP equity asks for the VIP-get state, the
                        // price stays but is struck through and coloured C3, and vip_free is
                        // shown. With no equity object, or when the equity says no, the price is
                        // shown plainly in C10.
                        if (item.getVipEquity() != null && item.getVipEquity().showVipNeedGetState()) {
                            holder.setGone(R.id.vip_free, true);
                            tv_price_view.setPaintFlags(tv_price_view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.res_color_C3));
                        } else {
                            holder.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.res_color_C10));
                        }
                        break;
                }

                ImageLoader.loadImage(mContext, item.getCover(), holder.getView(R.id.iv_cover), R.mipmap.browserdefault);

                break;

            // Uses the same charge-state handling as types 0 and 1, but on listent_price, and the
            // purchased label is "播放". The listen layout has its own ids for title, cover and
            // duration.
            case 2:
                TextView audio_price_view = holder.getView(R.id.listent_price);
                holder.setText(R.id.classify_type, "听书");
                holder.setText(R.id.listen_title,item.getTitle());
                ImageLoader.loadImage(mContext, item.getCover(), (ImageView) holder.getView(R.id.listen_img), R.mipmap.browserdefault);
                holder.setText(R.id.listent_price, SystemUtil.getPriceSpannableString(item.getPrice() + " 读贝"));
                holder.setText(R.id.listentTime,"时长" + item.getDurationNm());

                // 0=未购买 1=已购买 2=免费使用
                switch (item.getChargeState()){
                    case 1: //已购买
                        holder.setText(R.id.listent_price,"播放");
                        holder.setTextColor(R.id.listent_price,mContext.getResources().getColor(R.color.res_color_C9));
                        break;
                    case 2: //免费使用
                        holder.setText(R.id.listent_price,"免费领取");
                        holder.setTextColor(R.id.listent_price,mContext.getResources().getColor(R.color.res_color_C10));
                        break;

                    default:
                        if (item.getVipEquity() != null && item.getVipEquity().showVipNeedGetState()) {
                            holder.setGone(R.id.vip_free, true);
                            audio_price_view.setPaintFlags(audio_price_view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.setTextColor(R.id.listent_price, mContext.getResources().getColor(R.color.res_color_C3));
                        } else {
                            holder.setTextColor(R.id.listent_price, mContext.getResources().getColor(R.color.res_color_C10));
                        }
                        break;
                }

                break;

            // Magazine rows show the issue number where other rows show the buy count, and the
            // year period as the subtitle. No charge-state label is applied, so tv_state always
            // shows the price.
            case 3:

                holder.setText(R.id.classify_type, "杂志");
                holder.setText(R.id.tv_buy_count, item.getNumberNm());
                holder.setText(R.id.tv_item_title, item.getTitle());
                holder.setText(R.id.tv_author_count_sketch, item.getYearPeriod());
                holder.setGone(R.id.tv_latest_tag, false);
                ImageLoader.loadImage(mContext, item.getCover(), holder.getView(R.id.iv_cover), R.mipmap.browserdefault);
                holder.setText(R.id.tv_state, SystemUtil.getPriceSpannableString(item.getPrice() + " 读贝"));

                break;

            // Book-list rows show the buy count and introduction with the latest tag hidden. As
            // with magazines, no charge state is checked, so the price is always shown.
            case 4:
                holder.setText(R.id.classify_type, "书单");
                holder.setText(R.id.tv_buy_count, item.getBuyCntNm());
                holder.setText(R.id.tv_item_title, item.getTitle());
                holder.setText(R.id.tv_author_count_sketch, item.getIntroduction());
                holder.setGone(R.id.tv_latest_tag, false);
                ImageLoader.loadImage(mContext, item.getCover(), holder.getView(R.id.iv_cover), R.mipmap.browserdefault);
                holder.setText(R.id.tv_state, SystemUtil.getPriceSpannableString(item.getPrice() + " 读贝"));
                break;
            // Training-camp rows use a separate layout and skip the reset block. The price text
            // and its unit view change together: a purchased or free item hides the unit, while a
            // plain price shows it.
            case 5:
                holder.setText(R.id.title, item.getTitle());
                holder.setText(R.id.desc, item.getSmallTitle());
                ImageLoader.loadRoundCorner(mContext, item.getCover(), (ImageView) holder.getView(R.id.cover));
                TextView tv_price = holder.getView(R.id.price);
                int chargeState = item.getChargeState();
                if (chargeState == 1) {
                    tv_price.setText("已购买");
                    tv_price.setTextColor(mContext.getResources().getColor(R.color.res_color_C9));
                    holder.setGone(R.id.price_unit, false);
                } else {
                    tv_price.setTextColor(mContext.getResources().getColor(R.color.res_color_C10));
                    // Example: chargeState 0 with a price for which StateHelper.belowZero returns
                    // true shows "免费领取" with no unit, the same as chargeState 2.
                    if (chargeState == 2 || StateHelper.belowZero(item.getPrice())) {
                        tv_price.setText("免费领取");
                        holder.setGone(R.id.price_unit, false);
                    } else {
                        tv_price.setText(item.getPrice());
                        holder.setGone(R.id.price_unit, true);
                    }
                }
                // The tag block is visible only when getTagShowType() is nonzero, but its name and
                // description strings are set either way.
                holder.setGone(R.id.tag_view, item.getTagShowType() != 0);
                holder.setText(R.id.tag_name, item.getTagShowTypeString());
                holder.setText(R.id.tag_desc, item.getTagShowTypeDescString());
                // The author line uses the same author_course_count format as course rows: author,
                // then total.
                holder.setText(R.id.author_msg, String.format(mContext.getString(R.string.author_course_count), item.getAuthor(), item.getTotal()));
                break;
        }
    }

}
