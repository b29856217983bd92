/*
 * Binds a flat list of income records to three row layouts in one list, choosing the layout from
 * each item's getItemType. Type 0 rows show one earner's avatar, nickname, formatted time and
 * profit. Type 1 rows show an expand or collapse label, and type 2 rows get no data bound.
 * Per-item flags (last, hasMore, open, alwaysShow) decide whether each detail row shows its
 * divider and its extra view.
 */
package com.zenvedex.mobile.share.income.adapter;

import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.share.income.R;
import com.zenvedex.mobile.share.income.model.InComeDetailBean;

import java.util.List;

public class IncomeAdapter extends BaseMultiItemQuickAdapter<InComeDetailBean.RecordsBean.ListBean, BaseViewHolder> {

    /**
     * The codes 0, 1 and 2 registered here must match the values items return from getItemType,
     * because convert switches on the same codes.
     */
    public IncomeAdapter(List<InComeDetailBean.RecordsBean.ListBean> list) {
        super(list);
        addItemType(0, R.layout.income_detail_layout);
        addItemType(1, R.layout.income_title_item);
        addItemType(2, R.layout.income_layout_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, InComeDetailBean.RecordsBean.ListBean item) {
        int viewType = item.getItemType();
        switch (viewType) {
            case 0: {
                ImageLoader.load(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.userIcon));
                helper.setText(R.id.income_title, item.getNickName());
                helper.setText(R.id.income_time, SystemUtil.formatDayDetail(item.getInsertDt()));
                helper.setText(R.id.income_friend, item.getSingleProfit() + "读贝");
                // Because && binds tighter than ||, this reads isLast() || (isHasMore() &&
                // !isOpen()). For example, a non-last row in a collapsed group that has more
                // entries gives true, so income_mView is shown, since setGone receives false.
                boolean GONEMoreView = item.isLast() || item.isHasMore() && !item.isOpen();
                // The divider is hidden only when the row is both the last one and marked
                // alwaysShow.
                boolean GONELine = item.isLast() && item.isAlwaysShow();
                helper.setGone(R.id.line, GONELine);
                helper.setGone(R.id.income_mView, !GONEMoreView);
                break;
            }
            case 1: {
                // The label depends only on the item's open flag. Type 2 has no case, so its
                // layout is inflated and left as is.
                helper.setText(R.id.tv_open, item.isOpen() ? "点击收起" : "查看更多");
                break;
            }
        }
    }
}
