/*
 * Binds a year selector: each item shows its year followed by "年", and its isCheck flag decides
 * the underline and the text colour. Taps on cover_year go to the child-click listener; this
 * adapter never changes isCheck itself.
 */
package com.zenvedex.mobile.magazine.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.magazine.R;
import com.zenvedex.mobile.model.MagazineYearBean;

import java.util.List;

/**
 * 首页年选择
 *
 *
 */
public class CoverYeardapater extends BaseQuickAdapter<MagazineYearBean, BaseViewHolder> {
    public CoverYeardapater(int layoutResId, List<MagazineYearBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MagazineYearBean item) {
        TextView select_rear = helper.getView( R.id.select_rear);
        helper.setText(R.id.select_rear, item.getYear() + "年");
        helper.addOnClickListener(R.id.cover_year);

        // Checked items show the underline with colour res_color_C9. Unchecked items use INVISIBLE
        // rather than GONE, so the text does not shift, and colour res_color_C5.
        if (item.isCheck()) {
            helper.getView(R.id.select_line).setVisibility(View.VISIBLE);
            select_rear.setTextColor(mContext.getResources().getColor(R.color.res_color_C9));
        } else {
            helper.getView(R.id.select_line).setVisibility(View.INVISIBLE);
            select_rear.setTextColor(mContext.getResources().getColor(R.color.res_color_C5));
        }


    }



}
