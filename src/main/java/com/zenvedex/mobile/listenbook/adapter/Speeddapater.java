/*
 * Renders a selectable option list: each row shows its title, and checked rows show the isShow
 * marker and accent colour. Taps on the speed_content and time_content views are reported through
 * the item-child click listener.
 */
package com.zenvedex.mobile.listenbook.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.model.SpeedBean;
import com.zenvedex.mobile.music.ui.R;

import java.util.List;

public class Speeddapater extends BaseQuickAdapter<SpeedBean, BaseViewHolder> {

    public Speeddapater(int layoutResId, List<SpeedBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpeedBean item) {
        helper.setText(R.id.title, item.getTitle());
        // Both branches set visibility and colour so a recycled row never keeps the checked look
        // of its previous item.
        if (item.isCheck()) {
            helper.getView(R.id.isShow).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.title, Color.parseColor("#1FAF88"));
        } else {
            helper.getView(R.id.isShow).setVisibility(View.GONE);
            helper.setTextColor(R.id.title, Color.parseColor("#333333"));
        }
        helper.addOnClickListener(R.id.speed_content);
        helper.addOnClickListener(R.id.time_content);
    }
}
