/*
 * Lists purchased catalog records. Only the first row gets an 8dp top margin, and the rest of each
 * row's binding goes to the shared directory helper with a flag that marks the last row.
 */
package com.zenvedex.mobile.coursespecial.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.coursespecial.helper.CateLogDataHelper;
import com.zenvedex.mobile.model.CataLogBean;

import java.util.List;

public class CourseSpecialDetailBoughtAdapter extends BaseQuickAdapter<CataLogBean.RecordsBean, BaseViewHolder> {

    public CourseSpecialDetailBoughtAdapter( int layoutResId,  List<CataLogBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CataLogBean.RecordsBean item) {
        if (helper.getLayoutPosition() == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            params.topMargin = SystemUtil.dp2px(8);
            helper.itemView.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            params.topMargin = SystemUtil.dp2px(0);
            helper.itemView.setLayoutParams(params);
        }
        // The last-row flag compares the adapter position with the data size: with three records,
        // only position 2 passes true.
        CateLogDataHelper.setDirectoryData(mContext, helper, item, helper.getAdapterPosition() == mData.size() - 1);
    }
}
