/*
 * Drives a two-level expandable index: type 0 rows are IndexBean chapters and type 1 rows are
 * their IndexDataBean entries, and each entity's item type picks the layout registered in the
 * constructor. Tapping a chapter's arrow calls the base adapter's expand or collapse at the
 * holder's current position, which inserts or removes the child rows without animation. Locked
 * chapters and entries get the C3 text colour. Taps on a chapter row or an entry's content go to
 * the adapter's child-click listener.
 */
package com.zenvedex.training_camp.adapter;

import android.widget.TextView;

import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.bean.IndexBean;
import com.zenvedex.training_camp.bean.IndexDataBean;

import java.util.List;

public class TCIndexAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public TCIndexAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.tc_index_item);
        addItemType(1, R.layout.tc_index_content_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                // The cast relies on every type 0 entity being an IndexBean, and type 1 likewise
                // on IndexDataBean.
                IndexBean indexBean = (IndexBean) item;
                holder.setText(R.id.index_title, indexBean.getTitle());
                holder.setTextColor(R.id.index_title,
                        indexBean.isLock() ? mContext.getResources().getColor(R.color.res_color_C3) : mContext.getResources().getColor(R.color.res_color_C5));
                holder.setText(R.id.other_msg, indexBean.getStatusMsg());
                holder.setGone(R.id.line, holder.getLayoutPosition() != 0);
                holder.setImageResource(R.id.array_icon,
                        indexBean.isExpanded() ? R.drawable.res_icon_336 : R.drawable.res_icon_335);
                // The placeholder view shows only while a chapter is collapsed and has entries; an
                // expanded chapter, or one with no data, hides it.
                holder.setGone(R.id.need_gone_view, !indexBean.isExpanded() && !indexBean.getData().isEmpty());
                holder.getView(R.id.array_icon).setOnClickListener(v -> {
                    // The position is read at click time because expanding or collapsing earlier
                    // chapters shifts this row after it was bound.
                    int pos = holder.getAdapterPosition();
                    if (indexBean.isExpanded()) {
                        //收起
                        collapse(pos, false);
                    } else {
                        //展开 true 代表需要动画，false 代表不需要动画
                        expand(pos, false);
                    }
                });
                holder.addOnClickListener(R.id.index_item);
                holder.setImageResource(R.id.index_icon, indexBean.getImageRes());
                break;
            case 1:
                IndexDataBean bean = (IndexDataBean) item;
                TextView title = holder.getView(R.id.content);
                title.setText(bean.getShowTitle());
                title.setTextColor(bean.isLock() ? mContext.getResources().getColor(R.color.res_color_C3) : mContext.getResources().getColor(R.color.res_color_C4));
                // Unlocked entries reserve 42dp on the right and make the arrow below visible;
                // locked entries keep 12dp and hide the arrow.
                title.setPadding(SystemUtil.dp2px(12), 0, SystemUtil.dp2px(bean.isLock() ? 12 : 42), 0);
                holder.setGone(R.id.arrow, !bean.isLock());
                holder.setGone(R.id.last_item, bean.isLast());
                holder.addOnClickListener(R.id.content);
                break;
        }
    }
}
