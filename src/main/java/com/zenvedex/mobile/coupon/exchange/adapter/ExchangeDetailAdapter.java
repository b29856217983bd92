/*
 * Binds exchanged goods into a single-layout list, showing each item's type name, cover, title,
 * remark and formatted price.
 */
package com.zenvedex.mobile.coupon.exchange.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.coupon.R;
import com.zenvedex.mobile.coupon.exchange.model.ExchangeGoodBean;

import java.util.List;

public class ExchangeDetailAdapter extends BaseQuickAdapter<ExchangeGoodBean, BaseViewHolder> {

    public ExchangeDetailAdapter(List<ExchangeGoodBean> data) {
        super(R.layout.coupon_exchange_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeGoodBean item) {
        // Subtracting the header count ties the divider to the data position. With one header, the
        // first item sits at layout position 1, and 1 - 1 = 0, so its line is gone while every
        // later row shows it.
        helper.setGone(R.id.line, helper.getLayoutPosition() - getHeaderLayoutCount() != 0);
        helper.setText(R.id.type, item.getItemTypeName());
        ImageLoader.load(mContext, item.getCover(), (ImageView) helper.getView(R.id.cover));
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.introduction, item.getRemark());
        // coupon_single_price is a format string that receives the item's price text.
        helper.setText(R.id.price, String.format(mContext.getResources().getString(R.string.coupon_single_price), item.getPriceString()));
    }
}
