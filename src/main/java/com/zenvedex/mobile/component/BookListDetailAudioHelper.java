/*
 * Plays a single book-list catalog entry as audio through the app-wide AudioPlayManager and
 * forwards start, error and all-finished events to one AudioCallback. A lazily created singleton
 * holds the current entry and callback. Callers set the callback, and then clickListen stores the
 * entry and starts playback, choosing a completed download over the remote URL. destroy detaches
 * the player listener and drops the callback.
 */
package com.zenvedex.mobile.component;

import android.content.Context;
import android.util.Log;

import cn.britenor.downlibrary.DownLoadCenter;

import com.zenvedex.mobile.model.BookListDetail;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;

/*********精选书单听书功能场景独立
 * *************/
public class BookListDetailAudioHelper {
    String TAG = BookListDetailAudioHelper.class.getSimpleName();
    private AudioPlayCallbackListener audioPlayCallbackListener;
    String author;
    String cover;
    BookListDetail.CatalogsBean catalogsBean;
    /**
     * Shared by every caller, so the entry and callback set here outlive any single screen until
     * they are replaced or cleared.
     */
    private static BookListDetailAudioHelper mAudioHelper;
    AudioCallback audioCallback;

    private BookListDetailAudioHelper() {
        // destroy removes whatever listener the field holds at that moment. Calling
        // newAudioPlayCallbackListener again after playback has started therefore makes destroy
        // pass a different object from the one that was added.
        newAudioPlayCallbackListener();
    }

    public BookListDetailAudioHelper newAudioPlayCallbackListener() {
        audioPlayCallbackListener = new AudioPlayCallbackListener() {

            @Override
            public void callbackAudioPlayStart() {
                // audioCallback is read when the event fires, so events that arrive after destroy,
                // or before setAudioCallback, are dropped.
                if (audioCallback != null) {
                    audioCallback.onStart();
                }

            }

            @Override
            public void callbackAudioPlayError() {
                if (audioCallback != null) {
                    audioCallback.onError();
                }

            }

            @Override
            public void callbackAudioPlayAllFinish() {
                if (audioCallback != null) {
                    audioCallback.onEnd();
                }
            }

            // Progress, change, pause and buffering events are received but not forwarded.
            @Override
            public void callbackAudioPlayProgress(long progress, long total) {

            }

            @Override
            public void callbackAudioPlayChange() {

            }

            @Override
            public void callbackAudioPlayPause() {

            }

            @Override
            public void callbackAudioBufferStart() {


            }

            @Override
            public void callbackAudioBufferPosition(int position) {


            }

            @Override
            public void callbackAudioBufferEnd() {

            }


        };
        return this;
    }

    /**
     * Removes the player listener and clears audioCallback. catalogsBean stays set on the shared
     * instance.
     */
    public void destroy() {
        AudioPlayManager.getInstance().removePlayCallback(getAudioPlayCallbackListener());
        audioCallback = null;
    }


    public AudioPlayCallbackListener getAudioPlayCallbackListener() {
        return audioPlayCallbackListener;
    }

    public BookListDetailAudioHelper setAuthor(String author) {
        this.author = author;
        return this;
    }

    public BookListDetailAudioHelper setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public void clickListen(Context context, BookListDetail.CatalogsBean bean) {

        if (bean == null) {
            return;
        }
        Log.d(TAG, "currentItem" + bean.getTitle());
        // Works on the singleton. The constructor is private and only getInstance calls it, so
        // this is that same object.
        BookListDetailAudioHelper.getInstance().setCatalogsBean(bean).startPlayAudio(context);
    }


    public void startPlayAudio(Context context) {

        // catalogsBean must be set first, as clickListen does; otherwise the getters below throw
        // NullPointerException.
        LisenBookBaseBean item = new LisenBookBaseBean();
        item.setTitle(catalogsBean.getTitle());
        item.setDocId(catalogsBean.getDocId());
        item.setCover(catalogsBean.getCover());
        item.setMiniCover(catalogsBean.getMiniCover());

        // Prefer the downloaded local file when the download is complete
        if (DownLoadCenter.getInstance().with(context).isCompleted(catalogsBean.getTitle(), catalogsBean.getMediaUrl())) {
            // The download is looked up by title together with the remote URL, both for the
            // completion check and for the local path.
            item.setMediaUrl(DownLoadCenter.getInstance().getDownLoadPath(catalogsBean.getTitle(), catalogsBean.getMediaUrl()));
        } else {
            item.setMediaUrl(catalogsBean.getMediaUrl());
        }
        // Data is replaced and playback is started before the listener is added, and this whole
        // sequence runs on every play call.
        AudioPlayManager.getInstance().setNewDates(item);
        AudioPlayManager.getInstance().playStart();
        AudioPlayManager.getInstance().addPlayCallback(audioPlayCallbackListener);
    }


    public BookListDetailAudioHelper setCatalogsBean(BookListDetail.CatalogsBean catalogsBean) {
        this.catalogsBean = catalogsBean;
        return this;
    }

    public BookListDetailAudioHelper setAudioCallback(AudioCallback audioCallback) {
        this.audioCallback = audioCallback;
        return this;
    }

    public static BookListDetailAudioHelper getInstance() {

        // Creation is locked on the class, so concurrent first calls build only one instance.
        synchronized (BookListDetailAudioHelper.class) {
            if (mAudioHelper == null) {
                mAudioHelper = new BookListDetailAudioHelper();
            }
        }

        return mAudioHelper;
    }

    public interface AudioCallback {
        void onStart();

        void onError();

        void onEnd();
    }


}
