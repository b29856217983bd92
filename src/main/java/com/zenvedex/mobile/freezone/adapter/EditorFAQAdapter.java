/*
 * Binds each EditorFAQBaseBean to one editor_faq_item row: title, duration, publish date and
 * listener count. The row whose doc id AudioPlayManager reports as the current playing or paused
 * item gets the animated icon and highlight colour. The highlight is worked out only when a row is
 * bound, so the list must be refreshed when playback moves to another item. Taps on the three
 * registered views go to the owning screen through the adapter's child-click listener.
 */
package com.zenvedex.mobile.freezone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.free_content.R;
import com.zenvedex.mobile.model.EditorFAQBaseBean;
import com.zenvedex.mobile.music.AudioPlayManager;

import java.util.List;

public class EditorFAQAdapter extends BaseQuickAdapter<EditorFAQBaseBean, BaseViewHolder> {

    public EditorFAQAdapter(List<EditorFAQBaseBean> data) {
        super(R.layout.editor_faq_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EditorFAQBaseBean item) {
        ImageView playImgFaq = helper.getView(R.id.play_faq);
        TextView playTextFaq = helper.getView(R.id.faq_title);

        playTextFaq.setText(item.getTitle());
        // getDuration() is scaled by 1000 before formatting, so a duration of 90 reaches
        // SystemUtil.formatTime as 90000.
        helper.setText(R.id.faq_time, "时长" + SystemUtil.formatTime(item.getDuration() * 1000));
        // Both branches set the icon and the colour because rows are recycled. Without the else
        // branch, a reused row would keep the animated icon and highlight of an earlier current
        // item.
        if (AudioPlayManager.getInstance().isNowPlayOrPauseItem(item.getDocId())) {
            ImageLoader.loadGif(mContext, R.drawable.play, playImgFaq);
            playTextFaq.setTextColor(mContext.getResources().getColor(R.color.res_color_C9));
        } else {
            playImgFaq.setImageResource(R.drawable.res_icon_228);
            playTextFaq.setTextColor(mContext.getResources().getColor(R.color.res_color_C5));
        }
        // These views report as child clicks, so taps on them reach the child-click listener with
        // this row's position instead of the whole-item click.
        helper.addOnClickListener(R.id.play_faq);
        helper.addOnClickListener(R.id.faq_title);
        helper.addOnClickListener(R.id.edit_faq_item);
        helper.setText(R.id.publish_time, item.getPublishDt());
        helper.setText(R.id.listener_people_num, item.getReadCnt() + "人听过");
    }
}
