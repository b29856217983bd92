/*
 * Cover-selection adapter whose convert binds nothing, so each row shows only its inflated layout.
 * No item data and no click listeners reach the row.
 */
package com.zenvedex.mobile.magazine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.model.CoverSelectBean;

import java.util.List;

/**
 * 首页封面选择期刊
 *
 *
 */
public class CoverSelectAdapater extends BaseQuickAdapter<CoverSelectBean, BaseViewHolder> {
    public CoverSelectAdapater(int layoutResId, List<CoverSelectBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CoverSelectBean item) {





    }



}
