/*
 * Binds exchange records into a single-layout list. Each row shows the insert time split into a
 * day part and a detail part, the activity name, and an icon for the exchange type.
 */
package com.zenvedex.mobile.coupon.exchange.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.model.ExchangeBean;

import java.util.List;

public class ExchangeListAdapter extends BaseQuickAdapter<ExchangeBean, BaseViewHolder> {

    public ExchangeListAdapter(List<ExchangeBean> data) {
        super(R.layout.coupon_exchange_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeBean item) {
        // The divider is hidden at layout position 0; no header count is subtracted here.
        helper.setGone(R.id.line, helper.getLayoutPosition() == 0);
        helper.setText(R.id.activity_time_day, SystemUtil.formatTimeDay(item.getInsertDt()));
        helper.setText(R.id.activity_time_detail, SystemUtil.formatTimeDetail(item.getInsertDt()));
        helper.setText(R.id.activity_name, item.getActivityName());
        ImageView imageView = helper.getView(R.id.exchange_type);
        // Type 0 shows the code icon and type 1 the command icon. Any other type gets the C1
        // colour resource, which the ImageView draws as a plain colour.
        switch (item.getType()){
            case 0:
                imageView.setImageResource(R.mipmap.coupon_code);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.coupon_command);
                break;
            default:
                imageView.setImageResource(R.color.res_color_C1);
                break;
        }
    }
}
