package com.zenvedex.mobile.util;

import com.zenvedex.mobile.model.EditorFAQBaseBean;
import com.zenvedex.mobile.model.MediaBean;
import com.zenvedex.mobile.music.LisenBookBaseBean;

/**
 * Turns list beans into the playback bean AudioPlayManager queues. The flag tells the player what
 * kind of content is playing ("contradio", "editorqa", "trainingCamp").
 */
public class ConvertUtils {

    private ConvertUtils() {
    }

    public static LisenBookBaseBean editor2music(EditorFAQBaseBean bean, String flag) {
        LisenBookBaseBean music = new LisenBookBaseBean();
        music.setDocId(bean.getDocId());
        music.setTitle(bean.getTitle());
        music.setMediaUrl(bean.getMediaUrl());
        // Duration stays in seconds, as text, like the other playback beans.
        music.setDuration("" + bean.getDuration());
        music.setFlag(flag);
        return music;
    }

    public static LisenBookBaseBean media2music(MediaBean bean, String flag) {
        LisenBookBaseBean music = new LisenBookBaseBean();
        music.setDocId(bean.getDocId());
        music.setTitle(bean.getTitle());
        music.setMediaUrl(bean.getMediaUrl());
        music.setCover(bean.getCover());
        music.setMiniCover(bean.getMiniCover());
        music.setDuration("" + bean.getDuration());
        music.setFlag(flag);
        return music;
    }

    /**
     * Counts for list rows: 9999 stays "9999", 12345 becomes "1.2万".
     */
    public static String formatNumber(int number) {
        return CountUtils.getCountString(number);
    }
}
