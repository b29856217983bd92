/*
 * Binds category list items of three kinds (column, course, and listen-book) and works out each
 * item's status or price label from purchase state, VIP benefits and discount. Types 0 and 1 share
 * one layout and one code path, while type 2 has its own layout and a parallel path. convert first
 * resets the state that recycled views may carry, then, for each type, checks conditions in a
 * fixed order: bought (chargeState 1 or a VIP buy state), free claim (chargeState 2), active VIP
 * period, active discount, and finally the full price. The status text color is decided last by
 * goodsState alone.
 */
package com.zenvedex.mobile.classify.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.ClassifyBaseBean;
import com.zenvedex.mobile.util.SystemUtil;

import java.util.List;

public class ClassifyFragmentListAdapter
        extends BaseMultiItemQuickAdapter<ClassifyBaseBean, BaseViewHolder> {

    /**
     * Each item's view type is the type its ClassifyBaseBean reports, and it must match one of the
     * three registered here.
     */
    public ClassifyFragmentListAdapter(List<ClassifyBaseBean> data) {
        super(data);
        // 0: 专栏, 1: 课程, 2: 听书
        addItemType(0, R.layout.classify_course_and_special_column_item);
        addItemType(1, R.layout.classify_course_and_special_column_item);
        addItemType(2, R.layout.classify_listen_book_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ClassifyBaseBean item) {
        // Resets the badges for a recycled holder; vip_free is shown again only in the unbought
        // branches when goodsState is 1.
        helper.setVisible(R.id.classify_type, true);
        helper.setGone(R.id.vip_free, false);

        // Removes strike-through left by an earlier item, since only the VIP must-get branches set
        // it.
        if (helper.getItemViewType() == 2) {
            TextView listenPrice= helper.getView(R.id.listent_price);
            if (listenPrice!=null)
                listenPrice.setPaintFlags(listenPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }else {
            TextView txtStatus=helper.getView(R.id.tv_state);
            if (txtStatus!=null)
                txtStatus.setPaintFlags(txtStatus.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // Course prices omit getPriceSuffix; column prices append it.
        boolean isCourse = helper.getItemViewType() == 1;
        switch (helper.getItemViewType()) {
            case 1:   //课程
            case 0:     //专栏
                // Kept so that the VIP must-get branch can strike through the price.
                TextView txtTvState=(TextView)helper.getView(R.id.tv_state);
                if (helper.getItemViewType() == 0) {
                    helper.setText(R.id.classify_type, "专栏");
                    helper.setText(R.id.tv_item_title, item.getTitle());
                    helper.setText(R.id.tv_author_count_sketch,item.getIntroduction());
                } else {
                    helper.setText(R.id.classify_type, "课程");
                    helper.setText(R.id.tv_item_title, item.getTitle());
                    // Fills the author_course_count format string with the author and the total.
                    helper.setText(R.id.tv_author_count_sketch,
                            String.format(mContext.getString(R.string.author_course_count),item.getAuthor(),item.getTotal())
                                 );
                }
                // The "latest" tag is hidden and its text cleared when there is no latest title,
                // so recycled views show nothing stale.
                if (TextUtils.isEmpty(item.getLatestTitle())) {
                    helper.setGone(R.id.tv_latest_tag, false);
                    helper.setText(R.id.tv_latest, "");
                } else {
                    helper.setGone(R.id.tv_latest_tag, true);
                    helper.setText(R.id.tv_latest, item.getLatestTitle());
                }
                helper.setText(R.id.tv_buy_count, item.getBuyCntNm());
                // The item counts as bought either through chargeState 1 or through the VIP equity
                // buy state.
                boolean isBought=(item.getVipEquity() != null && item.getVipEquity().showBuyState());
                if (item.getChargeState() ==1 || isBought ) {
                    helper.setText(R.id.tv_state, "已购买");
                    helper.setTextColor(R.id.tv_state,
                            mContext.getResources().getColor(R.color.res_color_C9));
                    helper.setGone(R.id.count_off_bg, false);
                    helper.setGone(R.id.count_off, false);
                } else if(item.getChargeState() == 2) {
                    helper.setText(R.id.tv_state,"免费领取");
                    helper.setTextColor(R.id.tv_state,
                            mContext.getResources().getColor(R.color.res_color_C10));
                    helper.setGone(R.id.count_off_bg, false);
                    helper.setGone(R.id.count_off, false);
                }else{
                    helper.setTextColor(R.id.tv_state,
                            mContext.getResources().getColor(R.color.res_color_C10));
                    // Shows the vip_free badge for goodsState 1; the reset at the top hides it
                    // again for other items.
                    if (item.getGoodsState() == 1) {
                        helper.setGone(R.id.vip_free, true);
                    }
                    // Inside an active VIP period the discount badge is hidden. If the VIP must
                    // claim the item, the price is struck through; otherwise the item is shown as
                    // bought.
                    if ( item.getVipEquity() != null&&item.getVipEquity().inVIPTime()) { // 判断是否在vip 有效期内-现在时间 小于 vip 结束时间
                        helper.setGone(R.id.count_off_bg, false);
                        helper.setGone(R.id.count_off, false);
                        if( item.getVipEquity().showVipNeedGetState()){ // 是否VIP必领
                            txtTvState.setPaintFlags(txtTvState.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                            helper.setTextColor(R.id.tv_state,
                                mContext.getResources().getColor(R.color.res_color_C3));
                            // Example: price 30 gives "30 读贝" for a course, and "30 读贝" followed
                            // by the price suffix for a column.
                            helper.setText(R.id.tv_state,isCourse?
                                cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(item.getPrice() + " 读贝")
                                :cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(item.getPrice() + " 读贝" + item.getPriceSuffix()));
                        }else {
                            helper.setText(R.id.tv_state, "已购买");
                            helper.setTextColor(R.id.tv_state,
                                mContext.getResources().getColor(R.color.res_color_C9));
                        }
                    } else if(item.getDiscount() != null && item.getDiscount().isDiscount()){ // 时间内是否折扣
                        helper.setGone(R.id.count_off_bg, true);
                        helper.setGone(R.id.count_off, true);
                        helper.setText(R.id.count_off, item.getDiscount().getDiscount() + "折");
                        helper.setText(R.id.tv_state, isCourse ?
                                cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(item.getDiscount().getDiscountPrice() + " 读贝")
                                : cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(item.getDiscount().getDiscountPrice() + " 读贝" + item.getPriceSuffix()));
                    } else{
                        // No VIP period and no discount: the badge is hidden and the full price is
                        // shown.
                        helper.setGone(R.id.count_off_bg, false);
                        helper.setGone(R.id.count_off, false);
                        helper.setText(R.id.tv_state,isCourse ?
                                cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(item.getPrice()+" 读贝")
                                :cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(item.getPrice()+" 读贝"+item.getPriceSuffix()));
                    }

                }
                if (TextUtils.isEmpty(item.getTag())) {
                    helper.setGone(R.id.book_tag, false);
                } else {
                    helper.setGone(R.id.book_tag, true);
                    helper.setText(R.id.book_tag, item.getTag());
                }
                // Uses browserdefault as the placeholder image when loading the cover.
                ImageLoader.loadImage(mContext, item.getCover(),
                        (ImageView) helper.getView(R.id.iv_cover),
                        R.mipmap.browserdefault);
                // Runs after every branch above, so the status text ends up grey for goodsState 1
                // and orange otherwise, replacing any color set earlier.
                if(item.getGoodsState() == 1){
                    helper.setTextColor(R.id.tv_state, Color.parseColor("#999999"));
                }else{
                    helper.setTextColor(R.id.tv_state, Color.parseColor("#F07D33"));
                }
                break;
            case 2:   //听书
                helper.setText(R.id.classify_type, "听书");
                helper.setText(R.id.listen_title, item.getTitle());
                helper.setText(R.id.instrument, item.getIntroduction());
                // The duration is multiplied by 1000 before formatting, e.g. 90 is passed to
                // formatTime as 90000.
                helper.setText(R.id.listentTime,  "时长" + SystemUtil.formatTime(item.getDuration() * 1000));
                ImageLoader.loadImage(mContext, item.getCover(),
                        (ImageView) helper.getView(R.id.listen_img),
                        R.mipmap.browserdefault);
                // Kept so the VIP must-get branch can strike through the price.
                TextView tvPrice=helper.getView(R.id.listent_price);
                  //相关会员权益 计算当前状态是否可以读
                boolean isCanBuy=(item.getVipEquity() != null && item.getVipEquity().showBuyState());
                // Same decision order as columns and courses, but listen-book prices never carry
                // the price suffix.
                if (item.getChargeState() ==1||isCanBuy) {
                    helper.setText(R.id.listent_price, "已购买");
                    helper.setTextColor(R.id.listent_price,
                            mContext.getResources().getColor(R.color.res_color_C9));
                    helper.setGone(R.id.count_off_bg, false);
                    helper.setGone(R.id.count_off, false);
                } else if(item.getChargeState() == 2){
                    helper.setText(R.id.listent_price,"免费领取");
                    helper.setTextColor(R.id.listent_price,
                            mContext.getResources().getColor(R.color.res_color_C10));
                    helper.setGone(R.id.count_off_bg, false);
                    helper.setGone(R.id.count_off, false);
                }else {
                     // Same vip_free rule as for courses: shown only for goodsState 1 when the
                     // item is not already bought or free.
                     if (item.getGoodsState()==1){ //会员专享
                         helper.setGone(R.id.vip_free, true);
                     }
                    helper.setTextColor(R.id.listent_price,
                        mContext.getResources().getColor(R.color.res_color_C10));
                    // An active VIP period hides the discount badge and either strikes through the
                    // price for a must-claim item or shows it as bought.
                    if(item.getVipEquity() != null &&item.getVipEquity().inVIPTime()) { // 判断是否在vip 有效期内-现在时间 小于 vip 结束时间

                        helper.setGone(R.id.count_off_bg, false);
                        helper.setGone(R.id.count_off, false);

                        if (item.getVipEquity().showVipNeedGetState()) {
                            tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            helper.setText(R.id.listent_price, cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(item.getPrice() + " 读贝"));
                            helper.setTextColor(R.id.listent_price,
                                mContext.getResources().getColor(R.color.res_color_C3));
                        }else {
                            helper.setText(R.id.listent_price, "已购买");
                            helper.setTextColor(R.id.listent_price,
                                    mContext.getResources().getColor(R.color.res_color_C9));
                        }
                    } else if (item.getDiscount() != null && item.getDiscount().isDiscount()) { // 时间内是否折扣
                        // Shows the discount badge, e.g. "8折", with the discounted price.
                        helper.setGone(R.id.count_off_bg, true);
                        helper.setGone(R.id.count_off, true);
                        helper.setText(R.id.count_off, item.getDiscount().getDiscount() + "折");
                        helper.setText(R.id.listent_price, cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(item.getDiscount().getDiscountPrice() + " 读贝"));
                    } else {
                        // Falls back to the full price with no discount badge.
                        helper.setGone(R.id.count_off_bg, false);
                        helper.setGone(R.id.count_off, false);
                        helper.setText(R.id.listent_price, cn.britenor.library.core.utils.SystemUtil.getPriceSpannableString(item.getPrice() + " 读贝"));
                    }
                }
                // The book tag is shown only when the item has a non-empty tag.
                if (TextUtils.isEmpty(item.getTag())) {
                    helper.setGone(R.id.book_tag, false);
                } else {
                    helper.setGone(R.id.book_tag, true);
                    helper.setText(R.id.book_tag, item.getTag());
                }
                // Applied last, so this grey or orange replaces the colors set in the branches
                // above.
                if(item.getGoodsState() == 1){
                    helper.setTextColor(R.id.listent_price, Color.parseColor("#999999"));
                }else{
                    helper.setTextColor(R.id.listent_price, Color.parseColor("#F07D33"));
                }
                break;
        }
    }
}
