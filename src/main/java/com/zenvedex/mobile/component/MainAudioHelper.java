/*
 * Drives playback of a home-list audio section through one shared helper. clickListen marks the
 * tapped item and resets the others, finds its index, and configures the singleton with the list,
 * the index and a callback. startPlayAudio then turns each item into a LisenBookBaseBean, using
 * the downloaded file when one is complete, and hands the list to AudioPlayManager. The registered
 * listener forwards start, error and finish events back, and refreshData re-marks the items from
 * the manager's current source. storeDatas and getCachedCatalog persist and restore catalogue
 * listen states in a disk cache keyed by docId.
 */
package com.zenvedex.mobile.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.britenor.downlibrary.DownLoadCenter;
import cn.britenor.library.core.DiskLruCacheHelper;

import com.zenvedex.mobile.main.adapter.HomeListSectionMulityAdapter;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.model.HomeList;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainAudioHelper {
    String TAG = MainAudioHelper.class.getSimpleName();
    /**
     * The listener is registered with AudioPlayManager on every startPlayAudio call. destroy
     * removes whichever listener this field holds at that moment.
     */
    private AudioPlayCallbackListener audioPlayCallbackListener;
    /**
     * The shared instance, created lazily by getInstance.
     */
    private  static MainAudioHelper mAudioHelper;
    String author;
    String cover;
    /**
     * startPlayAudio uses this as an index into the converted list, so it must lie within
     * recordsBeans or datas.get throws IndexOutOfBoundsException.
     */
    private int position;
    private List<HomeList.CommenRecord.FreeZoneChild> recordsBeans;
    private List<HomeList.CommenRecord> recordList;
    /**
     * When this is null, the listener drops start, error and end events.
     */
    AudioCallback audioCallback;

    /**
     * Private, so instances come only from getInstance, which calls this once.
     */
    private MainAudioHelper(){
        newAudioPlayCallbackListener();
    }

    /**
     * Replaces the listener field with a new one that forwards only play start, play error and
     * all-finished events. Progress, pause, change and buffer events are ignored.
     */
    public MainAudioHelper newAudioPlayCallbackListener(){

        audioPlayCallbackListener = new AudioPlayCallbackListener() {
            @Override
            public void callbackAudioPlayStart() {
                // audioCallback is read when the event fires, not when the listener is built, so a
                // later setAudioCallback redirects events from a listener that is already
                // registered.
                if(audioCallback != null ){
                    audioCallback.onStart();
                }
            }

            @Override
            public void callbackAudioPlayError() {
                if(audioCallback != null ){
                    audioCallback.onError();
                }
            }

            @Override
            public void callbackAudioPlayPause() {

            }

            @Override
            public void callbackAudioPlayAllFinish() {
                if(audioCallback != null ){
                    audioCallback.onEnd();
                }
            }

            @Override
            public void callbackAudioPlayProgress(long currentPosition, long duration) {

            }

            @Override
            public void callbackAudioPlayChange() {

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

    public MainAudioHelper setAudioCallback(AudioCallback audioCallback){
        this.audioCallback = audioCallback;
        return this;
    }
    public interface AudioCallback {
        void onStart();
        void onError();
        void onEnd();


    }

    public void destroy(){
        // Removes only the current listener field from the manager. The helper itself stays the
        // shared instance and keeps its list, position and callback.
        AudioPlayManager.getInstance().removePlayCallback(getAudioPlayCallbackListener());
    }

    public AudioPlayCallbackListener getAudioPlayCallbackListener(){
        return audioPlayCallbackListener;
    }

    public MainAudioHelper setAuthor(String author){
        this.author = author;
        return this;
    }


    public MainAudioHelper setCover(String cover){
        this.cover = cover;
        return this;
    }

    public  void clickListen(Context context,HomeListSectionMulityAdapter homeListSectionMulityAdapter, HomeList.CommenRecord.FreeZoneChild currentItem, List<HomeList.CommenRecord.FreeZoneChild> recordsBeans )
    {
        // If the item or the list is null, nothing changes and nothing plays. A null adapter is
        // allowed; the notify calls are simply skipped.
        if(currentItem == null || recordsBeans == null)
        {
            return ;
        }
        //1.现刷新原来位置的数据
        Log.d(TAG,"currentItem" + currentItem.getTitle());
        // The clicked item is set to state 2 before the scan, so the loop below can tell it apart
        // from stale ones.
        currentItem.setListenState(2);
        if (homeListSectionMulityAdapter != null)
        {
            homeListSectionMulityAdapter.notifyDataSetChanged();
        }


        //下来刷新整个列表
        List<HomeList.CommenRecord.FreeZoneChild> validDatas = new ArrayList<>();
        // Every element is copied into validDatas without filtering. Any other item still in state
        // 2 is reset to 1, so only the clicked item keeps state 2. Both checks use equals.
        for(int i = 0; i < recordsBeans.size(); i++)
        {
            HomeList.CommenRecord.FreeZoneChild temp = recordsBeans.get(i);
            validDatas.add(temp);
            if(!temp.equals(currentItem) && temp.getListenState() == 2)
            {
                temp.setListenState(1);
                if (homeListSectionMulityAdapter != null)
                {
                    homeListSectionMulityAdapter.notifyItemChanged(i);
                }
            }
        }
        //选出播放位置
        int validCurrent = -1;
        // There is no break, so with duplicates the last match wins. For example, list [A, B, A]
        // with A clicked gives validCurrent 2.
        for(int i = 0; i < validDatas.size(); i++)
        {
            HomeList.CommenRecord.FreeZoneChild temp = validDatas.get(i);
            if(currentItem.equals(temp))
            {
                Log.d(TAG,"validCurrent" + i);
                validCurrent = i;
            }

        }
        // If validCurrent is -1, the clicked item was not found by equals, so nothing is played.
        if(validCurrent != -1 && !validDatas.isEmpty())
        {
            // This configures the shared instance, not necessarily this one. The callback
            // refreshes the caller's original list, whose elements are the same objects held in
            // validDatas.
            MainAudioHelper.getInstance().setRecordsBeans( validDatas)
                    .setPosition(validCurrent).setAudioCallback(new AudioCallback() {
                @Override
                public void onError() {
                    refreshData(recordsBeans, homeListSectionMulityAdapter);
                }

                @Override
                public void onStart() {
                    refreshData(recordsBeans, homeListSectionMulityAdapter);
                }

                @Override
                public void onEnd() {
                    refreshData(recordsBeans, homeListSectionMulityAdapter);
                }
            }).startPlayAudio(context);
        }
    }

    /**
     * Requires setRecordsBeans and setPosition first; a null list throws NullPointerException in
     * the loop. Each call adds the listener to the manager again.
     */
    public void startPlayAudio(Context context){
        List<LisenBookBaseBean> datas = new ArrayList<>();
        for(HomeList.CommenRecord.FreeZoneChild temp:recordsBeans){
            LisenBookBaseBean lisenBookBaseBean = new LisenBookBaseBean();
            lisenBookBaseBean.setTitle(temp.getTitle());
            lisenBookBaseBean.setDocId(temp.getDocId());
            lisenBookBaseBean.setCover(temp.getCover());
            lisenBookBaseBean.setMiniCover(temp.getMiniCover());
            // An empty or null duration becomes "0"; any other string passes through unchanged, so
            // "125" stays "125".
            lisenBookBaseBean.setDuration(String.valueOf(TextUtils.isEmpty(temp.getDuration())?0:temp.getDuration()));

            // 已下载完成时播放本地文件
            if (DownLoadCenter.getInstance().with(context).isCompleted(temp.getTitle(), temp.getMediaUrl())){
                lisenBookBaseBean.setMediaUrl(DownLoadCenter.getInstance().getDownLoadPath(temp.getTitle(), temp.getMediaUrl()));
            }else{
                lisenBookBaseBean.setMediaUrl(temp.getMediaUrl());
            }
            datas.add(lisenBookBaseBean);
        }

        // The whole list and its starting bean go to the manager together. Playback starts, and
        // only after that is the listener added.
        LisenBookBaseBean lisenBookBaseBean = datas.get(position);
        AudioPlayManager.getInstance().setNewDates(datas,lisenBookBaseBean);
        AudioPlayManager.getInstance().playStart();
        AudioPlayManager.getInstance().addPlayCallback(audioPlayCallbackListener);
    }

    public MainAudioHelper setPosition(int position){
        this.position = position;
        return this;
    }



    public MainAudioHelper setRecordsBeans(List<HomeList.CommenRecord.FreeZoneChild> recordsBeans){
        this.recordsBeans = recordsBeans;
        return this;
    }

    public MainAudioHelper setRecordList(List<HomeList.CommenRecord> recordList){
        this.recordList = recordList;
        return this;
    }

    public static MainAudioHelper getInstance(){
        // Locking on the class on every call ensures that concurrent first calls create a single
        // instance.
        synchronized (MainAudioHelper.class){
            if(mAudioHelper == null){
                mAudioHelper = new MainAudioHelper();
            }
        }
        return mAudioHelper;
    }

    /**
     * An item becomes 301 only while the manager is playing and its current source id equals the
     * item's docId. Any other item that was at 301 drops to 468, and all other states are left
     * alone. For example, with B playing, items [A(301), B(1)] become [A(468), B(301)].
     * notifyItemChanged uses list indexes, so adapter positions are taken to match them.
     */
    public void refreshData(List<HomeList.CommenRecord.FreeZoneChild> temp, HomeListSectionMulityAdapter homeListSectionMulityAdapter) {
        Log.d(TAG,"getCourseSpecialDetailData" + " temp " + temp);
        Log.d(TAG,"getCourseSpecialDetailData title " + AudioPlayManager.getInstance().getCuurentSourece().getResourceTitle());

        for(int i = 0; i < temp.size(); i++)
        {

            if (AudioPlayManager.getInstance().isPlayStatue() && AudioPlayManager.getInstance().getCuurentSourece().getResourceId().equals(temp.get(i).getDocId()))
            {
                temp.get(i).setListenState(301);

                if (homeListSectionMulityAdapter != null)
                {
                    homeListSectionMulityAdapter.notifyItemChanged(i);
                }
            }else {
                if (temp.get(i).getListenState() == 301)
                {
                    temp.get(i).setListenState(468);
                    if (homeListSectionMulityAdapter != null)
                    {
                        homeListSectionMulityAdapter.notifyItemChanged(i);
                    }
                }
            }
            Log.d(TAG,"getCourseSpecialDetailData " + " title " + temp.get(i).getTitle()+ " state " +  temp.get(i).getListenState());



        }

    }


    /**
     * Each record is serialized under its docId. The try surrounds the whole loop, so an
     * IOException skips every remaining entry.
     */
    public void storeDatas(List<CataLogBean.RecordsBean> temp, Context context) {
        try{
            for (CataLogBean.RecordsBean entity : temp) {
                Log.d(TAG,"storeDatas" + " title " + entity.getTitle()+ " state " +  entity.getListenStateStr());
                DiskLruCacheHelper mDiskLruCacheHelper = new DiskLruCacheHelper(context);
                mDiskLruCacheHelper.put(entity.getDocId(), entity);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The try is per entry, so a failed read skips only that entry. A cached state is copied only
     * when the stored docId matches. After that, the currently playing item is forced to 301
     * whatever the cache held. An empty list does nothing.
     */
    public void getCachedCatalog(Context context, List<CataLogBean.RecordsBean> temp) {
        CataLogBean.RecordsBean record;
        for (CataLogBean.RecordsBean entity : temp) {
            try {
                DiskLruCacheHelper mDiskLruCacheHelper = new DiskLruCacheHelper(context);
                record = (CataLogBean.RecordsBean) mDiskLruCacheHelper.getAsSerializable(entity.getDocId());
                if (record != null)
                {
                    Log.d(TAG,"getCachedCatalog" + " title " + record.getTitle()+ " state " +  record.getListenStateStr());
                    if (record.getDocId().equals(entity.getDocId()))
                    {
                        entity.setListenState(record.getListenState());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(AudioPlayManager.getInstance().isPlayStatue() && AudioPlayManager.getInstance().getCuurentSourece() != null){
                if(entity.getDocId().equals(AudioPlayManager.getInstance().getCuurentSourece().getResourceId())){
                    entity.setListenState(301);
                }

            }
        }


    }



}
