/*
 * Binds one price option of a VIP purchase sheet, chosen by its goods id: auto-renew monthly,
 * monthly card or yearly card. Each bind first hides the three optional views, then shows only
 * those that apply to that goods id. Recycled rows therefore never keep another option's extras.
 * The check flag then sets the selected or default colors and background.
 */
package com.zenvedex.mobile.vip.adapter;

import android.graphics.Color;

import cn.britenor.library.core.bean.VipSubBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.vip.R;

import java.util.List;

public class VipPayPriceAdapter extends BaseQuickAdapter<VipSubBean, BaseViewHolder> {

    public VipPayPriceAdapter(List<VipSubBean> data) {
        super(R.layout.vip_pay_type_price_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VipSubBean vipSubBean) {
        // Taps on the row root reach the adapter's child-click listener.
        baseViewHolder.addOnClickListener(R.id.root);
        // setGone(id, false) hides in this library, so each bind starts from the same state.
        baseViewHolder.setGone(R.id.xufei_price,false);
        baseViewHolder.setGone(R.id.type_icon,false);
        baseViewHolder.setGone(R.id.shouyue,false);
        if(VipSubBean.VIP_SVIP_MONTH_AUTO.equals(vipSubBean.getGoodsId())){
            baseViewHolder.setText(R.id.name,"连续包月");
            baseViewHolder.setText(R.id.price,vipSubBean.getPrice());
            baseViewHolder.setGone(R.id.xufei_price,true);
            // The extra label is shown only when getUseState() is 0.
            baseViewHolder.setGone(R.id.shouyue,(vipSubBean.getUseState()==0));
        }

        else if(VipSubBean.VIP_SVIP_MONTH.equals(vipSubBean.getGoodsId())){
            baseViewHolder.setText(R.id.name,"月卡");
            baseViewHolder.setText(R.id.price,vipSubBean.getPrice());
            baseViewHolder.setGone(R.id.type_icon,true);
            // Check state picks between the selected and unselected month icon.
            if(vipSubBean.isCheck()){
                baseViewHolder.setImageResource(R.id.type_icon,R.mipmap.month_yes);
            }
            else {
                baseViewHolder.setImageResource(R.id.type_icon,R.mipmap.month_no);
            }
        }
        else if(VipSubBean.VIP_SVIP_YEAR.equals(vipSubBean.getGoodsId())){
            baseViewHolder.setText(R.id.name,"年卡");
            baseViewHolder.setText(R.id.price,vipSubBean.getPrice());
            baseViewHolder.setGone(R.id.type_icon,true);
            // Same selected/unselected icon switch for the year card.
            if(vipSubBean.isCheck()){
                baseViewHolder.setImageResource(R.id.type_icon,R.mipmap.year_yes);
            }
            else {
                baseViewHolder.setImageResource(R.id.type_icon,R.mipmap.year_no);
            }
        }


        // Only the check flag drives colors and background, so an unknown goods id still gets
        // styled while its name and price stay unset.
        if(vipSubBean.isCheck()){
            baseViewHolder.setTextColor(R.id.name, Color.parseColor("#8B572A"));
            baseViewHolder.setTextColor(R.id.price,Color.parseColor("#8B572A"));
            baseViewHolder.setBackgroundRes(R.id.root,R.drawable.vip_pay_selecet_bg);
        }

        else {
            baseViewHolder.setTextColor(R.id.name, Color.parseColor("#333333"));
            baseViewHolder.setTextColor(R.id.price,Color.parseColor("#333333"));
            baseViewHolder.setBackgroundRes(R.id.root,R.drawable.vip_pay_default_bg);
        }

    }
}
