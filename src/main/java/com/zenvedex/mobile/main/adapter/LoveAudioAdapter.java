/*
 * Binds liked-audio rows with a title and a duration label prefixed by 时长, and sends taps on the
 * row container to the child-click listener. The caller supplies the layout.
 */
package com.zenvedex.mobile.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.R;
import com.zenvedex.mobile.model.LoveContentBean;

import java.util.List;

public class LoveAudioAdapter extends BaseQuickAdapter<LoveContentBean, BaseViewHolder> {


    public LoveAudioAdapter(int layoutResId, List<LoveContentBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LoveContentBean item) {
        helper.setText(R.id.love_title, item.getTitle());
        // The duration text is shown as returned, with no formatting.
        helper.setText(R.id.love_time, "时长" + item.getDurationNm());
        helper.addOnClickListener(R.id.audio_love);
    }
}
