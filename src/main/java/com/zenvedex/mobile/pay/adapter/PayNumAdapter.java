/*
 * Renders each recharge option as a list row, switching the background and text colours on the
 * item's checked flag and showing the same price twice, once with the 读贝 unit and once with 元. The
 * row's R.id.linear view is registered as a child-click target, so selection is handled by whoever
 * listens on the adapter. The highlight changes only when isCheck changes and the row is bound
 * again.
 */
package com.zenvedex.mobile.pay.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.pay.R;
import com.zenvedex.mobile.pay.beans.SelectNumBean;

import java.util.List;

public class PayNumAdapter extends BaseQuickAdapter<SelectNumBean, BaseViewHolder> {
    public PayNumAdapter(int layoutId, List<SelectNumBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectNumBean item) {
        LinearLayout layout = helper.getView(R.id.show_type);
        TextView pay = helper.getView(R.id.pay1);
        TextView bottom = helper.getView(R.id.bottom);
        // Both branches set the background and both text colours, so a recycled row never keeps
        // the previous item's highlight.
        if (item.isCheck()) {
            layout.setBackgroundResource(R.drawable.pay_background);
            pay.setTextColor(mContext.getResources().getColor(R.color.res_color_C1));
            bottom.setTextColor(mContext.getResources().getColor(R.color.res_color_C1));
        } else {
            layout.setBackgroundResource(R.drawable.pay_un_background);
            pay.setTextColor(mContext.getResources().getColor(R.color.res_color_C10));
            bottom.setTextColor(mContext.getResources().getColor(R.color.res_color_C3));
        }
        pay.setText(item.getPrice() + "读贝");
        // Sets the text of the same bottom view whose colour was chosen above, using the raw
        // price, e.g. "6" shows as "6元".
        helper.setText(R.id.bottom, "" + item.getPrice() + "元");
        helper.addOnClickListener(R.id.linear);
    }
}
