/*
 * Binds IndexBeans into tc_index_item rows showing title, unlock date and a fixed icon; the expand
 * arrow is always hidden.
 */
package com.zenvedex.training_camp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.bean.IndexBean;

import java.util.List;

public class AllIndexAdapter extends BaseQuickAdapter<IndexBean, BaseViewHolder> {

    public AllIndexAdapter(List<IndexBean> data) {
        super(R.layout.tc_index_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexBean item) {
        // setGone shows a view when the flag is true, so the divider appears on every row except
        // the first.
        helper.setGone(R.id.line, helper.getLayoutPosition() != 0);
        helper.setText(R.id.index_title, item.getTitle());
        helper.setText(R.id.other_msg, item.getUnlockDt());
        helper.setImageResource(R.id.index_icon, R.drawable.res_icon_318);
        helper.setGone(R.id.array_icon, false);
    }
}
