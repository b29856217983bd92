/*
 * Binds VipSquareContentBean items into a layout chosen by the caller, setting the rounded cover,
 * title and duration. It styles a tips button from the item's charge state, then sets the price,
 * discount badge and tag. The branches are tested in order: chargeState 1, then free == 1, then
 * chargeState 3. An item already charged therefore shows the play button even when it is also
 * free. tips and layout_item_interview_main are registered as child-click targets for the
 * adapter's item-child click listener.
 */
package com.zenvedex.mobile.vip.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.vip.R;
import com.zenvedex.mobile.vip.model.VipSquareContentBean;

import java.util.List;

public class VipGoodBookAdapter extends BaseQuickAdapter<VipSquareContentBean, BaseViewHolder> {

    public VipGoodBookAdapter(int layoutResId, List<VipSquareContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipSquareContentBean item) {
        ImageLoader.loadRoundCorner(mContext,item.getCover(),(ImageView) helper.getView(R.id.iv_cover));
        helper.addOnClickListener(R.id.tips);
        helper.addOnClickListener(R.id.layout_item_interview_main);
        helper.setText(R.id.tv_item_title,item.getTitle());
        helper.setText(R.id.mduration,"时长：" + item.getDurationNm());
        // The space view pads only the row at layout position 0, and spaces only the row whose
        // position equals the last data index; a one-item list shows both.
        if (helper.getLayoutPosition() == 0) {
            helper.getView(R.id.space).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.space).setVisibility(View.GONE);
        }
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.getView(R.id.spaces).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.spaces).setVisibility(View.GONE);
        }
        // chargeState 1 turns tips into a white-text play button on res_login_code_down_bg and
        // hides the price.
        if (item.getChargeState()==1){
            helper.setText(R.id.tips,"播放");
            helper.setTextColor(R.id.tips, Color.parseColor("#ffffff"));
            helper.setBackgroundRes(R.id.tips, R.drawable.res_login_code_down_bg);
            helper.setGone(R.id.price,false);
        }else if (item.getFree()==1){
            helper.setGone(R.id.price,false);
            helper.setText(R.id.tips,"免费领取");
            helper.setTextColor(R.id.tips, Color.parseColor("#ffffff"));
            helper.setBackgroundRes(R.id.tips, R.drawable.res_cover_subscribe_bg);
            if (item.getVipEquity().getVipState() != 3) {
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
        }else if (item.getChargeState()==3){
            helper.setGone(R.id.price,true);
            helper.setText(R.id.price,item.getPrice() + "读贝");
            // Only goodsState 1 restyles tips here, and setBackgroundRes with 0 removes its
            // background.
            if (item.getGoodsState()==1){
                helper.setText(R.id.tips,"会员免费");
                helper.setTextColor(R.id.tips, Color.parseColor("#8B572A"));
                helper.setBackgroundRes(R.id.tips, 0);
            }

            // The badge appears only when vipState is not exactly 3 and the item is discounted. A
            // discount value of 9 makes it read 9折.
            if (item.getVipEquity().getVipState() != 3) {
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
            TextView priceView = helper.getView(R.id.price);

            // For vipState 3 or above only the strike-through bit is set, and below 3 only that
            // bit is cleared; other paint flags stay as they were.
            if (item.getVipEquity().getVipState() >= 3) {
                priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                priceView.getPaint().setFlags(priceView.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }

        }
        // The tag is handled after and apart from the charge branches: an empty or null tag hides
        // book_tag.
        if (TextUtils.isEmpty(item.getTag())) {
            helper.setGone(R.id.book_tag, false);
        } else {
            helper.setGone(R.id.book_tag, true);
            helper.setText(R.id.book_tag, item.getTag());
        }


    }





}
