/*
 * Fills a transaction-history row with title, time and an amount label whose text and colour
 * depend on the order type and on the sign of the price. Redeem-code and command orders show a
 * fixed label in grey instead of the amount. Other orders show the formatted price, prefixed with
 * "+ " and orange when positive.
 */
package com.zenvedex.mobile.pay.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.pay.R;
import com.zenvedex.mobile.pay.beans.RecordsConsumptionBean;

import java.util.List;

public class TransactionRecordAdapter extends BaseQuickAdapter<RecordsConsumptionBean, BaseViewHolder> {
    public TransactionRecordAdapter(int layoutResId, List<RecordsConsumptionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordsConsumptionBean item) {
        helper.setText(R.id.title, item.getTitle());
        // getPrice must hold a parseable number: null throws NullPointerException and text such as
        // "abc" throws NumberFormatException, so the row fails to bind. For example "12.0" gives
        // whole 12 and shows "12", while "12.5" keeps "12.5".
        double value = Double.parseDouble(item.getPrice());
        int whole = (int) value;
        String temp;
        // show whole amounts without a decimal part
        if (value == whole){
            temp = whole + "";
        } else {
            temp = value + "";
        }
        // The price is parsed above even for these two types, so an unparseable price fails here
        // too.
        if ("redeem".equals(item.getOrderType())) {
            helper.setText(R.id.price, "兑换码");
            helper.setTextColor(R.id.price, Color.parseColor("#333333"));
        } else if ("command".equals(item.getOrderType())) {
            helper.setText(R.id.price, "口令");
            helper.setTextColor(R.id.price, Color.parseColor("#333333"));
        } else {
            // Zero and negative amounts take the grey branch with no sign added; a negative value
            // keeps its own minus, so "-3.5" shows "-3.5".
            if (Double.parseDouble(item.getPrice()) > 0) {
                helper.setText(R.id.price, "+ " + temp );
                helper.setTextColor(R.id.price, Color.parseColor("#F07D33"));
            } else {
                helper.setText(R.id.price, "" + temp );
                helper.setTextColor(R.id.price, Color.parseColor("#333333"));
            }
        }
        helper.setText(R.id.time, item.getOrderDt());
    }
}
