/*
 * Binds each hot topic to a tile showing its title and cover, and gives only the final tile extra
 * padding. Because recycled views may have been padded as the last tile, each view's first padding
 * is kept in a view tag and restored on later binds.
 */
package com.zenvedex.mobile.find.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.FindList;
import com.zenvedex.mobile.util.SystemUtil;

import java.util.List;

public class HotTopicsListAdapter extends BaseQuickAdapter<FindList.HotTopicsBean, BaseViewHolder> {

    /**
     * Holds the list passed to the constructor, which convert uses to find the last index.
     */
    List<FindList.HotTopicsBean> data;

    boolean isLast;

    public HotTopicsListAdapter(int layoutResId, List<FindList.HotTopicsBean> data) {
        super(layoutResId, data);
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, FindList.HotTopicsBean item) {
        helper.setText(R.id.tv_title,item.getTitle());

        ImageLoader.loadRoundCorner(mContext, item.getCover(), (ImageView) helper.getView(R.id.iv_cover));

        // extra padding around the last item
        if (data.size() >0 ) {
            View view = helper.getView(R.id.layout_hot_topics_item);
            // The tag stores the layout's padding from the first time this view was bound, so
            // later binds can undo the last-item padding.
            int[] original = (int[]) view.getTag(R.id.layout_hot_topics_item);
            if (original == null) {
                original = new int[]{view.getPaddingLeft(), view.getPaddingTop(),
                        view.getPaddingRight(), view.getPaddingBottom()};
                view.setTag(R.id.layout_hot_topics_item, original);
            }
            // With 4 topics, only position 3 gets 20dp on the left, top and right and none at the
            // bottom, and positions 0 to 2 get their cached padding back.
            if (helper.getAdapterPosition() == data.size() - 1) {
                int p = SystemUtil.dp2px(20);
                view.setPadding(p,p,p,0);
            } else {
                view.setPadding(original[0], original[1], original[2], original[3]);
            }
        }
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
