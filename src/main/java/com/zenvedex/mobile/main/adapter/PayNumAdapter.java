/*
 * Renders selectable payment-amount tiles. The checked bean gets the selected background and C1
 * text colour, and every other tile gets the unselected pair. Taps on the tile container reach the
 * child-click listener.
 */
package com.zenvedex.mobile.main.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.pay.beans.SelectNumBean;

import java.util.List;

public class PayNumAdapter extends BaseQuickAdapter<SelectNumBean, BaseViewHolder> {
    public PayNumAdapter(int layoutResId, List<SelectNumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectNumBean item) {
        TextView pay1 = helper.getView(R.id.pay1);

        if (item.isCheck()) {
            pay1.setBackgroundResource(R.drawable.pay_background);
            pay1.setTextColor(mContext.getResources().getColor(R.color.res_color_C1));
        } else {
            pay1.setBackgroundResource(R.drawable.pay_un_background);
            pay1.setTextColor(mContext.getResources().getColor(R.color.res_color_C10));
          
        }
        // The tile reads the yen sign, a space, then the price, so a price of 30 gives "¥ 30".
        pay1.setText("¥ " + item.getPrice());

        helper.addOnClickListener(R.id.linear);

    }
}
