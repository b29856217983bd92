/*
 * View holder that carries a reference to a row's NewsVideoPlayer; the field is null until
 * setNewsVideoPlayer is called, and the getter returns whatever was last set.
 */
package com.zenvedex.mobile.common.adapter;

import android.view.View;

import cn.britenor.library.video.NewsVideoPlayer;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 文章视频
 */

public class BaseVideoViewHolder extends BaseViewHolder {

    public BaseVideoViewHolder(View view) {
        super(view);
    }

    private NewsVideoPlayer newsVideoPlayer;

    public NewsVideoPlayer getNewsVideoPlayer() {
        return newsVideoPlayer;
    }

    public void setNewsVideoPlayer(NewsVideoPlayer newsVideoPlayer) {
        this.newsVideoPlayer = newsVideoPlayer;
    }
}
