/*
 * Shows a single list that mixes date header rows with audio rows. BaseMultiItemQuickAdapter picks
 * each row's layout from the item type the bean carries. A header shows the day and month, and its
 * divider depends on whether it is the first row. An audio row shows its title, highlights the
 * entry AudioPlayManager reports as current, and exposes its icon and title as child clicks. Type
 * 12 rows get their layout but are never bound.
 */
package com.zenvedex.mobile.freezone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.free_content.R;
import com.zenvedex.mobile.model.GMNLBaseBean;
import com.zenvedex.mobile.music.AudioPlayManager;

import java.util.List;

public class GMNLItemAdapter extends BaseMultiItemQuickAdapter<GMNLBaseBean, BaseViewHolder> {

    public GMNLItemAdapter(List<GMNLBaseBean> data) {
        // Each bean's item type must equal one of the keys registered here, or the base adapter
        // finds no layout mapped for it.
        super(data);
        // 11: 日期头, 10: 音频条目, 12: 空条目
        addItemType(11, R.layout.layout_gmnl_item_head);
        addItemType(10, R.layout.layout_gmnl_item_content);
        addItemType(12, R.layout.layout_gmnl_item_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, GMNLBaseBean item) {
        // Dispatch uses the holder's view type, which came from the bean's item type. Type 12
        // matches no case and binds nothing.
        int type = helper.getItemViewType();
        switch (type) {
            case 11:
                // Only the header at adapter position 0 takes the first setGone flag, and every
                // later header takes the other one. The divider therefore looks different only for
                // the topmost row.
                if (helper.getAdapterPosition() == 0) {
                    helper.setGone(R.id.line, false);
                } else {
                    helper.setGone(R.id.line, true);
                }

                // Adding the value to an empty string turns it into a String, so the CharSequence
                // overload of setText is used.
                helper.setText(R.id.day, "" + item.getDay());

                helper.setText(R.id.month, item.getMonth() + "月");

                break;
            case 10:
                ImageView playIcon = helper.getView(R.id.play_icon);
                TextView playTitle = helper.getView(R.id.title);

                playTitle.setText(item.getTitle());
                // This is the same current-item check as in the FAQ list. The else branch resets
                // recycled rows that once showed the playing state.
                if (AudioPlayManager.getInstance().isNowPlayOrPauseItem(item.getDocId())) {
                    ImageLoader.loadGif(mContext, R.drawable.play, playIcon);
                    playTitle.setTextColor(mContext.getResources().getColor(R.color.res_color_C9));
                } else {
                    playIcon.setImageResource(R.drawable.res_icon_228);
                    playTitle.setTextColor(mContext.getResources().getColor(R.color.res_color_C5));
                }

                helper.addOnClickListener(R.id.play_icon);
                helper.addOnClickListener(R.id.title);
                break;
        }
    }
}
