/*
 * Keeps one shared helper that fills a Banner with free-zone cards and redraws them when audio
 * playback changes, so the playing item's row is marked. setupFreeZoneBanner stores the records,
 * the item listener and a weak reference to the banner. If audio is already playing, it marks
 * listen states through getPlayStautes, which then rebuilds the pages; otherwise it builds them
 * directly. The audio callback, registered once in the constructor, reruns getPlayStautes on
 * start, pause, error, change and all-finished events. All state lives in the singleton and the
 * static reference, so the latest setup call replaces earlier ones.
 */
package com.zenvedex.mobile.util;

import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.zenvedex.mobile.listener.OnNewBannerClickListener;
import com.zenvedex.mobile.model.HomeList;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.vip.utils.GalleryTransformer;

import java.lang.ref.WeakReference;
import java.util.List;

public class FreeZoneBannerHelper {
    /**
     * Weak, so a banner whose screen is gone can be collected; a cleared reference is how
     * getPlayStautes knows to drop its data.
     */
    static WeakReference<Banner> weakReference;
    private List<HomeList.CommenRecord> titles;
    private AudioPlayManager audioPlayManager;
    private Banner banners;
    private FreeZoneCustomViewHolder creator;

    OnBannerClickListener onBannerListener;

    OnNewBannerClickListener onNewBannerClickListeners;
    private static volatile FreeZoneBannerHelper singleton = null;

    /**
     * Progress and buffering events only log; events that can change what plays, or whether it
     * plays, refresh the listen states and redraw.
     */
    AudioPlayCallbackListener callbackListener = new AudioPlayCallbackListener() {

        @Override
        public void callbackAudioPlayStart() {
            MLog.d("ttt", "miniamagercallbackAudioPlayStart");
            getPlayStautes();
        }

        @Override
        public void callbackAudioPlayPause() {
            MLog.d("ttt", "miniamagercallbackAudioPlayPause");
            getPlayStautes();
        }

        @Override
        public void callbackAudioPlayError() {
            MLog.d("ttt", "miniamagercallbackAudioPlayError");
            getPlayStautes();
        }

        @Override
        public void callbackAudioPlayProgress(long progress, long duration) {

        }


        @Override
        public void callbackAudioPlayAllFinish() {
            MLog.d("ttt", "miniamagercallbackAudioPlayAllFinish");
            getPlayStautes();

        }

        @Override
        public void callbackAudioPlayChange() {
            MLog.d("ttt", "miniamagercallbackAudioPlayChange");
            getPlayStautes();
        }


        @Override
        public void callbackAudioBufferStart() {
            MLog.d("ttt", "miniamagercallbackAudioBufferStart");
        }

        @Override
        public void callbackAudioBufferPosition(int per) {
            MLog.d("ttt", "miniamagercallbackAudioBufferPosition" + per);
        }

        @Override
        public void callbackAudioBufferEnd() {
            MLog.d("ttt", "miniamagercallbackAudioBufferEnd");
        }
    };


    /**
     * Double-checked locking on the volatile field, so concurrent first calls create one instance
     * and register the callback once.
     */
    public static FreeZoneBannerHelper getSingleton() {
        if (singleton == null) {
            synchronized (FreeZoneBannerHelper.class) {
                if (singleton == null) {
                    singleton = new FreeZoneBannerHelper();
                }
            }
        }
        return singleton;
    }


    private FreeZoneBannerHelper() {
        intAudioManager();
    }


    /**
     * 自由档banner
     */
    public void setupFreeZoneBanner(Banner banner, List<HomeList.CommenRecord> records, OnBannerClickListener listener, OnNewBannerClickListener onNewBannerClickListener) {
        // The helper keeps this list and mutates its records' listen states in place.
        this.titles = records;
        this.onNewBannerClickListeners = onNewBannerClickListener;
        weakReference = new WeakReference<>(banner);
        banner.setOnBannerClickListener(listener);
        if (AudioPlayManager.getInstance().isPlaying()) {
            getPlayStautes();
        } else {
            initBanner(listener);
        }
    }

    /**
     * Returns early when no banner is held or it was collected. Each call makes a new view holder
     * over the current titles and restarts the banner, so listen states must be set before
     * calling.
     */
    public void initBanner(OnBannerClickListener listener) {
        Banner banners = weakReference == null ? null : weakReference.get();
        if (banners == null) {
            return;
        }
        banners.setBannerAnimation(GalleryTransformer.class);
        creator = new FreeZoneCustomViewHolder(onNewBannerClickListeners, titles);
        banners.setPages(titles, creator);
        banners.setAutoPlay(false);
        banners.setLoop(true);
        banners.updateBannerStyle(0);
        banners.start();
    }


    /**
     * True only while the manager reports playing and not pausing, so a paused track counts as not
     * playing.
     */
    public boolean isPlaying() {
        boolean listens = audioPlayManager.isPlaying();
        boolean listenPauses = audioPlayManager.isPausing();
        return listens && !listenPauses;
    }


    /**
     * For contRadio and editorQa cards, each of the first two records gets listenState 2 if its
     * docId equals the current source id while isPlaying is true, else 0; with records A and B and
     * B playing, A gets 0 and B gets 2. Other card types keep their values. When the banner is
     * gone, stored data is cleared and nothing is redrawn.
     */
    public void getPlayStautes() {
        if (weakReference == null || weakReference.get() == null) {
            titles = null;
            creator = null;
            onNewBannerClickListeners = null;
            return;
        }
        // The current source id is read once per pass and compared with every checked record.
        String docId = audioPlayManager.getCuurentSourece().getResourceId();
        for (int i = 0; i < titles.size(); i++) {
            HomeList.CommenRecord commenRecord = titles.get(i);
            String type = commenRecord.getType();
            if ("contRadio".equals(type)) {
                if (commenRecord.getRecords().size() > 0) {
                    if (commenRecord.getRecords().get(0).getDocId().equals(docId) && isPlaying()) {
                        commenRecord.getRecords().get(0).setListenState(2);
                    } else {
                        commenRecord.getRecords().get(0).setListenState(0);
                    }
                }
                // Only indexes 0 and 1 are checked because a card shows at most two entries.
                if (commenRecord.getRecords().size() > 1) {
                    if (commenRecord.getRecords().get(1).getDocId().equals(docId) && isPlaying()) {
                        commenRecord.getRecords().get(1).setListenState(2);
                    } else {
                        commenRecord.getRecords().get(1).setListenState(0);
                    }
                }
            } else if ("editorQa".equals(type)) {
                if (commenRecord.getRecords().size() > 0) {
                    if (commenRecord.getRecords().get(0).getDocId().equals(docId) && isPlaying()) {
                        commenRecord.getRecords().get(0).setListenState(2);
                    } else {
                        commenRecord.getRecords().get(0).setListenState(0);
                    }
                }
                if (commenRecord.getRecords().size() > 1) {
                    if (commenRecord.getRecords().get(1).getDocId().equals(docId) && isPlaying()) {
                        commenRecord.getRecords().get(1).setListenState(2);
                    } else {
                        commenRecord.getRecords().get(1).setListenState(0);
                    }
                }
            } else if ("discovery".equals(type)) {

            }
        }
        // Redraws the pages so the updated states reach the view holder.
        initBanner(onBannerListener);
    }


    public void intAudioManager() {
        audioPlayManager = AudioPlayManager.getInstance();
        if (audioPlayManager != null) {
            try {
                // The containment check keeps the same listener from being added twice; any
                // exception during registration is printed and ignored.
                if (!audioPlayManager.isContainCallback(callbackListener)) {
                    audioPlayManager.addPlayCallback(callbackListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
