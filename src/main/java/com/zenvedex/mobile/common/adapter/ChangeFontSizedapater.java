/*
 * Binds a list of font choices, showing each name and highlighting the checked entry.
 */
package com.zenvedex.mobile.common.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.base_module.R;
import com.zenvedex.mobile.model.ArticleSelectFontBean;

import java.util.List;

public class ChangeFontSizedapater extends BaseQuickAdapter<ArticleSelectFontBean, BaseViewHolder> {


    public ChangeFontSizedapater(int layoutResId, List<ArticleSelectFontBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleSelectFontBean item) {
        helper.setText(R.id.font_name, item.getSelectName());
        // The checked row gets green text and a visible underline; others get grey text and an
        // INVISIBLE underline, which keeps its space so rows do not shift.
        if(item.isCheck()){
            helper.setTextColor(R.id.font_name, Color.parseColor("#1FAF88"));
            helper.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
        } else {
            helper.setTextColor(R.id.font_name, Color.parseColor("#999999"));
            helper.getView(R.id.bottom_line).setVisibility(View.INVISIBLE);
        }
        // Taps on font_group reach the adapter's item-child click listener, not the item click
        // listener.
        helper.addOnClickListener(R.id.font_group);
    }

}
