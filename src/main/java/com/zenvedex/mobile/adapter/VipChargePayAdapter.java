/*
 * Renders each VIP subscription plan as a selectable row, colouring it by whether it is checked
 * and filling its name, price and notes by its goods id. A checked row gets a brown tint and the
 * selected background drawable, while unchecked rows use dark and grey tones with the default
 * background.
 */
package com.zenvedex.mobile.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import cn.britenor.library.core.bean.VipSubBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.base_module.R;

import java.util.List;

public class VipChargePayAdapter extends BaseQuickAdapter<VipSubBean, BaseViewHolder> {


    public VipChargePayAdapter(List<VipSubBean> data) {
        super(R.layout.item_pay_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipSubBean item) {
        // These are hidden first because rows are recycled and only the branches below turn them
        // back on, so a year row reused for a monthly plan drops its note.
        helper.setGone(R.id.xufei, false);
        helper.setGone(R.id.origin_price, false);

        helper.addOnClickListener(R.id.layout_item_interview_main);
        helper.setGone(R.id.first, false);
        if (item.isCheck()) {
            helper.setTextColor(R.id.typeName, Color.parseColor("#8B572A"));
            helper.setBackgroundRes(R.id.layout_item_interview_main, R.drawable.vip_pay_selecet_bg);
            helper.setTextColor(R.id.xufei, Color.parseColor("#8B572A"));
            helper.setTextColor(R.id.origin_price, Color.parseColor("#8B572A"));
        } else {
            helper.setTextColor(R.id.typeName, Color.parseColor("#333333"));
            helper.setBackgroundRes(R.id.layout_item_interview_main, R.drawable.vip_pay_default_bg);
            helper.setTextColor(R.id.xufei, Color.parseColor("#999999"));
            helper.setTextColor(R.id.origin_price, Color.parseColor("#999999"));
        }
        String goodsId = item.getGoodsId();

        // A goods id matching none of the three constants leaves name and price untouched by this
        // bind.
        if (VipSubBean.VIP_SVIP_MONTH_AUTO.equals(goodsId)) {
            // The first badge shows for any use state other than 1.
            if (item.getUseState() == 1) {
                helper.setGone(R.id.first, false);
            } else {
                helper.setGone(R.id.first, true);
            }
            helper.setGone(R.id.origin_price, true);
            TextView originPriceTv = helper.getView(R.id.origin_price);
            // ORs in the strike-through flag so the paint's other flags are kept.
            originPriceTv.getPaint().setFlags(originPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setGone(R.id.xufei, true);
            helper.setText(R.id.xufei, "(自动续费)");
            helper.setText(R.id.price, item.getPayPrice());
            helper.setText(R.id.typeName, "连续包月");
        } else if (VipSubBean.VIP_SVIP_MONTH.equals(goodsId)) {
            helper.setText(R.id.typeName, "月卡会员");
            helper.setText(R.id.price, item.getPayPrice());
        } else if (VipSubBean.VIP_SVIP_YEAR.equals(goodsId)) {
            helper.setGone(R.id.xufei, true);
            helper.setText(R.id.xufei, "(更多精彩持续更新)");
            helper.setText(R.id.typeName, "年卡会员");
            helper.setText(R.id.price, item.getPayPrice());
        }
    }
}
