/*
 * Renders a playlist of audio items, each row showing its title and a formatted duration. A row is
 * drawn with highlight colours and an animated GIF only when its docId equals the resource id of
 * AudioPlayManager's current source and the manager reports it is playing. Every other row gets
 * neutral colours and a static icon.
 */
package com.zenvedex.mobile.listenbook.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.AudioResourceBean;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.music.ui.R;

import java.util.List;

public class AudioListAdapter extends BaseQuickAdapter<LisenBookBaseBean, BaseViewHolder> {


    public AudioListAdapter(int layoutResId, List<LisenBookBaseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LisenBookBaseBean item) {
        int positon = holder.getLayoutPosition();
        if (positon == 0) {
            holder.getView(R.id.play_top).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.play_top).setVisibility(View.GONE);
        }
        // When no source is loaded, resoureId stays null, so equals() is false and every row takes
        // the idle style.
        AudioResourceBean bean = AudioPlayManager.getInstance().getCuurentSourece();
        String resoureId = null;
        if (bean != null) {
            resoureId = bean.getResourceId();
        }
        ImageView mLoading = holder.getView(R.id.audio_status);

        String name = item.getTitle();
        holder.setText(R.id.courese_name, name);

        String durations = item.getDuration();
        // Duration is a count of seconds held as a string. An empty value counts as 0, and a
        // non-numeric value makes parseLong throw. "90" becomes 90000 ms before formatting.
        if (TextUtils.isEmpty(durations)) {
            durations = "0";
        }
        String duration = SystemUtil.formatTime(Long.parseLong(durations) * 1000);
        holder.setText(R.id.courese_duration, duration);

        // Both conditions are set on every bind because rows are recycled; a row left highlighted
        // would otherwise keep the playing look.
        if (!item.getDocId().equals(resoureId) || !AudioPlayManager.getInstance().isPlayStatue()) {
            holder.setTextColor(R.id.courese_name, Color.parseColor("#333333"));
            holder.setTextColor(R.id.courese_duration, Color.parseColor("#999999"));
            mLoading.setImageResource(R.drawable.res_icon_228);
        } else {
            holder.setTextColor(R.id.courese_name, Color.parseColor("#1FAF88"));
            holder.setTextColor(R.id.courese_duration, Color.parseColor("#1FAF88"));
            ImageLoader.loadGif(mContext, R.drawable.play, mLoading);
        }
        // Taps on playAudio are reported through the adapter's item-child click listener.
        holder.addOnClickListener(R.id.playAudio);
    }

}
