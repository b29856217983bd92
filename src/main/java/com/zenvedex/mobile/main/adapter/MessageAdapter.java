/*
 * Binds notification rows with a title, content, insert time and a read or unread look. Unread
 * rows show the first title view, a red dot and green link text. Read rows switch to the second
 * title view, hide the dot and use grey text. Both branches set every one of these views, so a
 * recycled row never keeps the other state.
 */
package com.zenvedex.mobile.main.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.IntentBean;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<IntentBean, BaseViewHolder> {

    public MessageAdapter(int layoutResId, List<IntentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntentBean item) {
        // The top spacer shows only at layout position 0.
        helper.setGone(R.id.top_view, helper.getLayoutPosition() == 0);
        helper.setText(R.id.title, item.getTitle());
        // Both title views get the same text, and isCheck decides which one is visible.
        helper.setText(R.id.title1, item.getTitle());
        helper.setText(R.id.introduce, item.getContent());
        helper.setText(R.id.time, item.getInsertDt());
        TextView lookintro = helper.getView(R.id.lookintro);
        if (!item.isCheck()) {
            helper.getView(R.id.title1).setVisibility(View.GONE);
            helper.getView(R.id.title).setVisibility(View.VISIBLE);
            lookintro.setTextColor(Color.parseColor("#1FAF88"));
            helper.getView(R.id.red).setVisibility(View.VISIBLE);
        } else {
            lookintro.setTextColor(Color.parseColor("#999999"));
            helper.getView(R.id.red).setVisibility(View.GONE);
            helper.getView(R.id.title1).setVisibility(View.VISIBLE);
            helper.getView(R.id.title).setVisibility(View.GONE);
        }
        // Taps on the row root reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.message_root);
    }
}
