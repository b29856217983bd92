/*
 * Singleton entry point between screens and a bound AudioPlayService. It converts
 * LisenBookBaseBean lists into AudioResourceBean entries held by an AudioResourcePool, forwards
 * play, pause, seek and navigation calls to the service, and fans status codes out to registered
 * AudioPlayCallbackListener objects. The service must be attached through bindService before
 * playback does anything; until then the guarded control calls return silently and the getters
 * report 0 or false. Status strings passed to notifyPlayCallback drive both the listener callback
 * and the ProgressHandler polling, which starts on "0" and stops on "1", "3" and "4".
 */
package com.zenvedex.mobile.music;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.britenor.library.core.DataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 音频播放调用入口。
 */
public class AudioPlayManager implements IAudioPlayManager {

    /**
     * These codes match the cases in _notify: "7" delivers a buffer position, "2" a
     * progress/duration pair and "5" a song change.
     */
    private static final String STATUES_NONEW = "7";
    private static final String STATUES_REFRESH_PROCESS = "2";
    private static final String STATUES_CHANGGE_SONG = "5";

    private AudioPlayManager() {
    }

    /**
     * Set by bindService and cleared by unBindService; every method that null-checks it turns into
     * a no-op while it is null.
     */
    private AudioPlayService mService;

    /**
     * Owns the current play list and the current item; every navigation and "current item" query
     * reads from here.
     */
    private final AudioResourcePool mResources = new AudioResourcePool();

    private ArrayList<AudioPlayCallbackListener> mListeners = new ArrayList<>();

    /**
     * 轮询播放进度
     */
    private ProgressHandler mHandler = new ProgressHandler(this);

    /**
     * 单例模式
     */
    private static class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, so the instance is
         * created lazily, and JVM class-initialisation rules make that creation thread-safe.
         */
        private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    }

    public static AudioPlayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The reference comparison makes rebinding the same service a no-op, while a different service
     * replaces the old one.
     */
    void bindService(AudioPlayService service) {
        if (mService != service) {
            mService = service;
        }
    }

    void unBindService() {
        mService = null;
    }


    /**
     * 当前播放单首歌曲
     */
    public void setNewDates(LisenBookBaseBean data) {
        // No start item is passed, which leaves the choice of the starting entry to the resource
        // pool.
        List<LisenBookBaseBean> lises = new ArrayList<>();
        lises.add(data);
        setNewDates(lises, null);
    }

    /**
     * 从头开始播放 当前播放list
     */
    public void setNewDates(List<LisenBookBaseBean> datas) {
        setNewDates(datas, null);
    }

    /**
     * 当前播放列表，和开始播放的歌曲
     *
     * @param datas     应该是一个父类的什么实体
     */
    public void setNewDates(List<LisenBookBaseBean> datas,
                            LisenBookBaseBean beSetItem) {

        // This is a shallow copy, so later adds or removes on the caller's list do not reach
        // allSets. allSets is the list attached as source to every converted bean.
        List<LisenBookBaseBean> allSets = new ArrayList<>(datas);

        AudioResourceBean current = null;

        // The start item is built as a fresh bean with the same field mapping, so it is a separate
        // object from the matching entry in the converted list.
        if (beSetItem != null) {
            current = new AudioResourceBean();
            current.setResourcePath(beSetItem.getMediaUrl());
            current.setResourceId(beSetItem.getDocId());
            current.setResourceCover(beSetItem.getCover());
            current.setResourceTitle(beSetItem.getTitle());
            current.setResourceThumCover(beSetItem.getMiniCover());
            current.setResourceParentTitle(beSetItem.getParentTitle());
            current.setFlag(beSetItem.getFlag());
            current.setResourceDuration(beSetItem.getDuration());
            current.setSource(allSets);
        }

        // current stays null when no start item was given.
        this.mResources.setNewPlayerDates(changeBeanToAudio(allSets), current);
    }

    /**
     * 类型转化
     */
    private List<AudioResourceBean> changeBeanToAudio(List<LisenBookBaseBean> data) {

        // Produces one bean per input item, in the same order; an empty input gives an empty list.
        List<AudioResourceBean> newBeans = new ArrayList<>();

        AudioResourceBean audioBean;

        for (int i = 0; i < data.size(); i++) {

            LisenBookBaseBean item = data.get(i);

            audioBean = new AudioResourceBean();

            audioBean.setResourcePath(item.getMediaUrl());

            audioBean.setResourceId(item.getDocId());
            audioBean.setResourceCover(item.getCover());
            audioBean.setResourceTitle(item.getTitle());
            audioBean.setResourceParentTitle(item.getParentTitle());
            audioBean.setResourceThumCover(item.getMiniCover());
            audioBean.setFlag(item.getFlag());

            audioBean.setResourceDuration(item.getDuration());
            // Every bean gets the same list reference as its source, not a per-item copy.
            audioBean.setSource(data);

            newBeans.add(audioBean);
        }

        return newBeans;
    }


    /***********************************
     *
     * 播放分界线 添加取消 页面操作回调的监听  所有界面操作回调需要在Activity退出时取消监听
     *
     ****************************************/
    /**
     * 添加回调
     */
    public synchronized void addPlayCallback(AudioPlayCallbackListener callBack) {
        // Re-creates the list if it is null before adding.
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        _add(callBack);
    }

    private void _add(AudioPlayCallbackListener callBackInterface) {
        // There is no duplicate check, so a listener added twice receives every callback twice.
        mListeners.add(callBackInterface);
    }

    /**
     * 是否包含当前回调对象
     */
    public boolean isContainCallback(AudioPlayCallbackListener listener) {
        // contains compares with equals, unlike _remove, which compares by identity.
        return mListeners.contains(listener);
    }


    /**
     * 移除回调
     */
    public synchronized void removePlayCallback(
            AudioPlayCallbackListener callBackInterface) {
        if (callBackInterface == null) {
            return;
        }
        _remove(callBackInterface);
    }


    private void _remove(AudioPlayCallbackListener callBackInterface) {
        // The iterator's remove is used so that entries can be deleted during the loop without a
        // ConcurrentModificationException.
        Iterator<AudioPlayCallbackListener> iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            // Removal is by identity and keeps scanning, so every occurrence is removed and a
            // single removal undoes repeated adds.
            if (callBackInterface == iterator.next()) {
                iterator.remove();
            }
        }
    }


    /**
     * 开始轮询进度条，进度条只与进度条进行关联
     */
    private void startProgressCallback() {
        mHandler.startInquire();
    }

    /**
     * 暂停进度的回调
     */
    public void stopProgressCallback() {
        mHandler.stopInquire();
    }


    /**
     * 校准进度
     */
    void notifyPlayProgress() {
        if (mListeners == null) {
            return;
        }
        // The try wraps the whole loop, so an exception thrown by one listener stops delivery to
        // the listeners after it.
        try {
            for (AudioPlayCallbackListener item : mListeners) {
                // Progress and duration are read from the service again for each listener, and are
                // 0 when no service is bound.
                _notify(item, STATUES_REFRESH_PROCESS, getProgress(), getDuration(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校准 缓冲进度
     */
    void notifyPlayBufferPosition() {
        if (mListeners == null) {
            return;
        }
        try {
            for (AudioPlayCallbackListener item : mListeners) {
                // Uses code "7", which _notify routes to callbackAudioBufferPosition; the progress
                // arguments are unused for that code.
                _notify(item, STATUES_NONEW, 0, 0, getBufferPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据播放状态通知各个监听
     */
    public synchronized void notifyPlayCallback(String statues) {
        // Synchronised on the same monitor as addPlayCallback and removePlayCallback, so those two
        // cannot change the list while this loop runs.
        if (mListeners == null) {
            return;
        }
        try {
            for (AudioPlayCallbackListener item : mListeners) {
                _notify(item, statues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void _notify(AudioPlayCallbackListener listener, String callBackType) {
        // Status-only events carry zeros for progress, duration and buffer position.
        _notify(listener, callBackType, 0, 0, 0);
    }


    /**
     * 按回调类型分发给监听，并开始或停止进度轮询
     */
    private void _notify(AudioPlayCallbackListener listener,
                         String callBackType, long progress, long duration, int bufferPosition) {
        if (listener == null) {
            return;
        }
        // The switch runs once per listener, so codes "0", "1", "3" and "4" start or stop polling
        // once for each listener, and not at all when the list is empty. A null code throws inside
        // the switch and is caught by the caller's try; unknown codes are ignored.
        switch (callBackType) {
            // 6 缓冲
            case "6":
                listener.callbackAudioBufferStart();
                break;
            case "7":
                listener.callbackAudioBufferPosition(bufferPosition);
                break;
            case "8":
                listener.callbackAudioBufferEnd();
                break;
            case "0":
                // Polling is started before the listener hears of the start, so progress callbacks
                // may follow immediately.
                startProgressCallback();
                listener.callbackAudioPlayStart();
                break;
            // 暂停
            case "1":
                stopProgressCallback();
                listener.callbackAudioPlayPause();
                break;
            // 错误，不可播放
            case "3":
                stopProgressCallback();
                listener.callbackAudioPlayError();
                break;
            // 校准播放的进度
            case "2":
                listener.callbackAudioPlayProgress(progress, duration);
                break;
            // 全部播放完成，停止进度的校准
            case "4":
                stopProgressCallback();
                listener.callbackAudioPlayAllFinish();
                break;
            // 切换歌曲
            case "5":
                listener.callbackAudioPlayChange();
                break;
            default:
                break;
        }
    }

    /***********************************
     *
     * 播放分界线 接收服务播放器回调 回调之后播放进度检测停止 状态（通知各个界面变更） 列表（进度条，信息变更）
     *
     ****************************************/


    /**
     * 设置播放速度
     */
    @Override
    public void setPlaySpeed(float speed) {
        try {
            // If no service is bound, the resulting exception is caught and printed, so the speed
            // change is simply dropped.
            mService.setPlaySpeed(speed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***********************************
     *
     * 播放分界线 播放器调用入口
     *
     ****************************************/
    @Override
    public void playStart() {
        // Plays whatever the pool currently holds as the current item; nothing happens without
        // both a current item and a bound service.
        AudioResourceBean nowplay = mResources.getCurrentPlayeSource();

        if (nowplay == null || mService == null) {
            return;
        }

        mService.play(nowplay.getResourcePath());

        // The first time a resource is played, its id is stored in DataManager with the value
        // "listen". An id that already has a non-empty value is left untouched.
        if (TextUtils.isEmpty(DataManager.getInstance().decodeString(nowplay.getResourceId()))) {
            DataManager.getInstance().encodeString(nowplay.getResourceId(), "listen");
        }

    }


    /**
     * Plays a URL without touching the pool; playNext and playPrevious update the current item
     * themselves afterwards.
     */
    private void playStart(String audioUrl) {
        if (mService == null) {
            return;
        }
        mService.play(audioUrl);
    }

    @Override
    public void playReStart() {
        if (mService != null) {
            mService.resume();
        }
    }

    @Override
    public boolean isAlreadyPlay() {
        return false;
    }

    /**
     * 继续播放
     */
    @Override
    public void playResume() {
        if (mService != null) {
            mService.resume();
        }
    }


    @Override
    public void playPause(boolean isUserInfoPause) {
        if (mService != null) {
            mService.pause();
        }
    }

    @Override
    public void playStop() {
        if (mService != null) {
            mService.stop();
        }
    }

    @Override
    public void playNext() {
        AudioResourceBean current = mResources.getCurrentPlayeSource();
        // Navigation follows the bean's own next link. If there is no current bean or no next one,
        // nothing happens.
        AudioResourceBean not = current == null ? null : current.next;
        if (not != null) {
            // Order matters: playback starts, then the pool's current item changes, then code "5"
            // is sent, so listeners reading the current item in callbackAudioPlayChange already
            // see the new entry. The current item and notification change even when no service is
            // bound.
            playStart(not.getResourcePath());
            setCurrentSourece(not);
            notifyPlayCallback(STATUES_CHANGGE_SONG);
        }
    }

    @Override
    public void playPrevious() {
        AudioResourceBean current = mResources.getCurrentPlayeSource();
        // Mirrors playNext, using the previous link instead.
        AudioResourceBean not = current == null ? null : current.previous;
        if (not != null) {
            playStart(not.getResourcePath());
            setCurrentSourece(not);
            notifyPlayCallback(STATUES_CHANGGE_SONG);
        }
    }

    @Override
    public int getLoopMode() {
        return mResources.getLoopMode();
    }

    @Override
    public void changeLoopMode(int loop) {
    }

    @Override
    public void seekTo(int progress) {
        if (mService != null) {
            mService.seekTo(progress);
        }
    }

    @Override
    public int getBufferPosition() {
        return mService.getBufferPosition();
    }

    @Override
    public long getProgress() {
        return mService == null ? 0 : mService.getProgress();
    }

    @Override
    public long getDuration() {
        return mService == null ? 0 : mService.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mService != null && mService.isPlaying();
    }

    @Override
    public void onStartTrackingTouch() {
    }

    @Override
    public int onProgressChanged(int progress) {
        // The progress value is in thousandths of the duration. For example, a duration of 200000
        // with progress 250 gives 200000 * 250 / 1000 = 50000. The multiply is done in long before
        // the int cast.
        return (int) (getDuration() * progress / 1000);
    }

    @Override
    public void onStopTrackingTouch(int progress) {
        // progress is widened to long before multiplying. For example, progress 1000 with duration
        // 180000 gives 180000, which equals the duration and takes the end-of-track branch.
        long seekProgress = (long) progress * getDuration() / 1000;
        if (isPlaying()) {
            // A drag to the end while playing jumps to the next item if there is one; if there is
            // none, nothing is done at all, not even a seek.
            if (seekProgress >= getDuration()) {
                // 如果拖拽进度到达末尾 并且正在播放，播放下一首
                if (mResources.hasNext()) {
                    playNext();
                }
            } else {
                if (mService != null) {
                    mService.seekTo(seekProgress);
                }
            }
        } else {
            if (mService != null) {
                // When not playing, which includes paused, the service seeks and then resumes, so
                // releasing the bar restarts playback from that point.
                mService.seekTo(seekProgress);
                mService.resume();
            }
        }
    }

    /**
     * 只处理播放过程中的自动切换
     */
    AudioResourceBean autoNextWithPlayComplete() {
        // Used when a track finishes. If the pool has no next item, the current item is re-set to
        // itself; the null return signals that there is nothing to advance to.
        AudioResourceBean audioResourceBean = mResources.getNextWithPlayComplete();

        if (audioResourceBean == null) {
            setCurrentSourece(mResources.getCurrentPlayeSource());
        } else {
            setCurrentSourece(audioResourceBean);
        }
        return audioResourceBean;
    }

    /**
     * 获得当前播放的item
     */
    public AudioResourceBean getCuurentSourece() {
        return mResources.getCurrentPlayeSource();
    }

    /**
     * 设置当前播放item
     */
    public void setCurrentSourece(String docId) {
        // Selects the current item by document id inside the pool.
        mResources.setCurrentPlayeSource(docId);
    }

    public void setCurrentSourece(AudioResourceBean source) {
        mResources.setCurrentPlayeSource(source);
    }

    // 音频界面出现网络错误情况
    @Override
    public boolean hasNet() {
        return false;
    }


    @Override
    public void goAudioPlayDetailActivity(Activity activity, Bundle musicBundle) {
    }


    @Override
    public boolean isTargetPlaying(String newsId) {
        return false;
    }

    @Override
    public void setAutoStopWithFocusLoss(boolean auto) {
    }

    @Override
    public void stopAudioPlayWithFocus() {
    }

    /**
     * 是否暂停中
     */
    @Override
    public boolean isPausing() {
        return mService == null ? false : mService.isPausing();
    }

    /**
     * 是否当前仍然在播放状态
     */
    public boolean isPlayStatue() {
        // True while the service reports either playing or paused.
        return isPlaying() || isPausing();
    }

    public boolean hasNext() {
        return mResources.hasNext();
    }

    public boolean hasLast() {
        return mResources.hasPrevious();
    }

    public List<AudioResourceBean> getCurrentList() {
        return mResources.getCurrentList();
    }

    /**
     * 是否当前播放的文章正在处于 播放或暂停中
     */
    public boolean isNowPlayOrPauseItem(String docId) {
        if (getCuurentSourece() == null) {
            return false;
        }
        // A matching id alone is not enough; the player must also be playing or paused.
        if (!(isPausing() || isPlaying())) {
            return false;
        }
        // The comparison is the stored resource id's equals, so a null docId simply yields false.
        return getCuurentSourece().getResourceId().equals(docId);
    }

    /**
     * 是否当前播放的article 正常播放中
     */
    public boolean isNowPlayItem(String newsId) {
        if (getCuurentSourece() == null) {
            return false;
        }
        // Unlike isNowPlayOrPauseItem, a paused item does not count here.
        if (!isPlaying()) {
            return false;
        }
        return getCuurentSourece().getResourceId().equals(newsId);
    }

    /**
     * 是否当前播放的article 播放暂停中
     */
    public boolean isNowPauseItem(String newsId) {
        if (getCuurentSourece() == null) {
            return false;
        }
        // Only the paused state counts here; an item that is actively playing returns false.
        if (!isPausing()) {
            return false;
        }
        return getCuurentSourece().getResourceId().equals(newsId);
    }


}
