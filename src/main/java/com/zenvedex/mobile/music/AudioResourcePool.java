/*
 * Holds the current playlist and the item being played, and picks what plays next.
 * setNewPlayerDates links the given beans into a chain through their previous and next fields,
 * stores them, and selects the current item by resource id. hasNext, hasPrevious and
 * getNextWithPlayComplete then walk those links from the current item according to the loop mode.
 * The current item can also be reselected by resource path or set directly.
 */
package com.zenvedex.mobile.music;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 播放资源池
 *
 */

class AudioResourcePool {
    private AudioResourceBean mCurrentPlayBean;
    /**
     * Holds the same bean objects that were linked, in the same order as the chain; getCurrentList
     * hands out this live list.
     */
    private List<AudioResourceBean> mCurrentPlayersDates = new ArrayList<>();

    private int mLoopMode = IAudioPlayManager.AUDIO_LOOP_MODE_LIST;

    public AudioResourcePool() {

    }

    /**
     * 设置新的播放列表
     *
     * @param dates  播放列表
     * @param bean 播放对象
     */
    public void setNewPlayerDates(List<AudioResourceBean> dates, AudioResourceBean bean) {
        // Clearing first makes the new list replace the old one rather than extend it; a null
        // dates argument throws NullPointerException at dates.size() in convertSource.
        mCurrentPlayersDates.clear();
        convertSource(dates, bean);
    }

    /**
     * 转换资源
     *
     */
    private void convertSource(List<AudioResourceBean> dates, AudioResourceBean playBean) {
        AudioResourceBean kooResourceBean;
        int size = dates.size();

        // i 在循环体内递增
        for (int i = 0; i < dates.size(); ) {
            kooResourceBean = dates.get(i);

            if (i == 0) {
                kooResourceBean.setPrevious(null);
            } else {
                kooResourceBean.setPrevious(dates.get(i - 1));
            }

            // Pre-incrementing i both advances the loop and points at the following item. For [A,
            // B, C]: A gets previous null and next B, B gets A and C, C gets B and next null. The
            // beans passed in are modified in place.
            if (++i < size) {
                kooResourceBean.setNext(dates.get(i));
            } else {
                kooResourceBean.setNext(null);
            }
        }

        mCurrentPlayersDates.addAll(dates);
        offsetWithAnchor(playBean);
    }

    /**
     * 偏移锚点
     *
     */
    private void offsetWithAnchor(AudioResourceBean playBean) {
        // With an anchor, the first item whose resource id equals the anchor's becomes current; if
        // none matches, the previous current item is kept. Without an anchor, the first item
        // becomes current, or null for an empty list.
        if (playBean != null) {
            for (int i = 0; i < mCurrentPlayersDates.size(); i++) {
                if (mCurrentPlayersDates.get(i).getResourceId().equals(playBean.getResourceId())) {
                    mCurrentPlayBean = mCurrentPlayersDates.get(i);
                    return;
                }
            }
        } else {
            mCurrentPlayBean = getFristBean();
        }
    }

    /**
     * 获取当期播放资源
     *
     */
    public AudioResourceBean getCurrentPlayeSource() {
        return mCurrentPlayBean;
    }

    /**
     * 设置当前播放源
     *
     */
    public void setCurrentPlayeSource(String resourcePath) {
        getCurrentByUrl(resourcePath);
    }

    public void setCurrentPlayeSource(AudioResourceBean Bean) {
        this.mCurrentPlayBean = Bean;
    }

    /**
     * 获取当前循环模式
     *
     */
    public int getLoopMode() {
        return mLoopMode;
    }

    /**
     * 设置循环模式
     *
     */
    public void setLoopMode(int loopMode) {
        this.mLoopMode = loopMode;
    }

    /**
     * 获取当前播放结束以后需要播放的下一资源
     *
     */
    public AudioResourceBean getNextWithPlayComplete() {
        // A mode value not handled by the switch returns null.
        AudioResourceBean kooResourceBean = null;
        switch (mLoopMode) {
            case IAudioPlayManager.AUDIO_LOOP_MODE_LIST:
                if (hasNext()) {
                    kooResourceBean = mCurrentPlayBean.next;
                }
                break;
            case IAudioPlayManager.AUDIO_LOOP_MODE_LIST_LOOP:
                if (hasNext()) {
                    kooResourceBean = mCurrentPlayBean.getNext();
                } else {
                    // Only this wrap-around branch moves the current item; the other branches just
                    // return a candidate and leave the current item as it was.
                    kooResourceBean = getFristBean();
                    mCurrentPlayBean = kooResourceBean;
                }
                break;
            case IAudioPlayManager.AUDIO_LOOP_MODE_SINGLE:
                kooResourceBean = mCurrentPlayBean;
                break;
        }
        return kooResourceBean;
    }

    /**
     * 是否有下一个资源可用(非最后一个)
     */
    public boolean hasNext() {
        return mCurrentPlayBean != null && mCurrentPlayBean.next != null;
    }

    /**
     * 是否有上一个资源可用(非第一个)
     */
    public boolean hasPrevious() {
        return mCurrentPlayBean != null && mCurrentPlayBean.previous != null;
    }

    private AudioResourceBean getFristBean() {
        if (mCurrentPlayersDates.size() > 0) {
            return mCurrentPlayersDates.get(0);
        }
        return null;

    }

    private void getCurrentByUrl(String url) {
        for (int i = 0; i < mCurrentPlayersDates.size(); i++) {
            // Matches by resource path rather than resource id; with no match the current item
            // stays unchanged, and a null url throws NullPointerException.
            if (url.equals(mCurrentPlayersDates.get(i).getResourcePath())) {
                mCurrentPlayBean = mCurrentPlayersDates.get(i);
                return;
            }
        }
    }

    /**
     * 获取全部播放数据
     *
     */
    public List<AudioResourceBean> getCurrentList() {
        return mCurrentPlayersDates;
    }


}
