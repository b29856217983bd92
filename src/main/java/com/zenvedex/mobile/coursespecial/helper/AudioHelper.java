/*
 * Connects course catalog lists to the shared AudioPlayManager. A clickListen call stores a record
 * list, a start index and an AudioCallback in the singleton. Two of the clickListen variants first
 * filter the list down to playable records. startPlayAudio then turns those records into
 * LisenBookBaseBean entries, using local paths for finished downloads, and starts playback. The
 * listener built in the constructor forwards the player's start, finish and error events to the
 * current AudioCallback. Those callbacks run a refreshData variant that marks the playing row 301,
 * turns other 301 rows into 468 and redraws adapter rows. storeDatas and getCachedCatalog save
 * listen states to the disk cache and restore them.
 */
package com.zenvedex.mobile.coursespecial.helper;

import android.content.Context;
import android.util.Log;

import cn.britenor.downlibrary.DownLoadCenter;
import cn.britenor.library.core.DiskLruCacheHelper;
import cn.britenor.library.video.NewsVideoHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.music.AudioPlayCallbackListener;
import com.zenvedex.mobile.music.AudioPlayManager;
import com.zenvedex.mobile.music.LisenBookBaseBean;
import com.zenvedex.mobile.view.SectionMultipleConverter;
import com.zenvedex.mobile.view.SectionMultipleItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioHelper {

    String TAG = AudioHelper.class.getSimpleName();
    /**
     * 上下文对象
     */
    Context context;
    /**
     * 数据集合
     */
    private List<CataLogBean.RecordsBean> recordsBeans;
    /**
     * 当前播放位置
     */
    private int position;

    /**
     * 数据对象
     */
    CataLogBean.RecordsBean currentItem = null;
    /**
     * 作者
     */
    String author;
    /**
     * 封面
     */
    String cover;

    /**
     * 回调
     */
    AudioCallback audioCallback;

    /**
     * 播放进度
     */
    long currentPosition;

    /**
     * Set to false by the position-based clickListen and to true at the first onStart after it, so
     * the saved position is applied once and not on every later start event.
     */
    boolean isWathed = false;
    /**
     * Built by the constructor, registered with AudioPlayManager in each startPlayAudio and
     * unregistered by destroy. Calling newAudioPlayCallbackListener again replaces the field, and
     * destroy then removes only the new object.
     */
    private AudioPlayCallbackListener audioPlayCallbackListener;

    private AudioHelper() {
        newAudioPlayCallbackListener();
    }

    /**
     * 初始化监听器
     */
    public AudioHelper newAudioPlayCallbackListener() {
        audioPlayCallbackListener = new AudioPlayCallbackListener() {
            @Override
            public void callbackAudioPlayStart() {

                // audioCallback stays null until a clickListen or setAudioCallback call, so player
                // events before then are dropped.
                if (audioCallback != null) {
                    audioCallback.onStart();
                }
            }

            @Override
            public void callbackAudioPlayProgress(long progress, long duration) {

            }

            @Override
            public void callbackAudioPlayAllFinish() {
                if (audioCallback != null) {
                    audioCallback.onEnd();
                }
            }

            @Override
            public void callbackAudioPlayPause() {

            }

            @Override
            public void callbackAudioPlayError() {
                if (audioCallback != null) {
                    audioCallback.onError();
                }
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

            @Override
            public void callbackAudioPlayChange() {

            }
        };
        return this;
    }

    /**
     * Chooses the flag given to each queued item in startPlayAudio: 803 gives "interview", 289
     * gives "course", and any other value gives "special".
     */
    int pageType;

    public int getPageType() {
        return pageType;
    }

    public AudioHelper setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    DiskLruCacheHelper diskLruCacheHelper;

    public AudioHelper setContext(Context context) {
        this.context = context;
        try {

            // The cache is opened once, with the first context passed in. If its constructor
            // throws IOException the field stays null and storeDatas skips writing.
            if (diskLruCacheHelper == null) {

                diskLruCacheHelper = new DiskLruCacheHelper(context);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void destroy() {
        // Only unregisters the listener; the singleton, its record list and its AudioCallback stay
        // in place.
        AudioPlayManager.getInstance().removePlayCallback(getAudioPlayCallbackListener());
    }

    public AudioPlayCallbackListener getAudioPlayCallbackListener() {
        return audioPlayCallbackListener;
    }

    public AudioHelper setAuthor(String name) {
        this.author = name;
        return this;
    }

    public AudioHelper setCover(String cover) {
        this.cover = cover;
        return this;
    }


    /**
     * 点击监听播放音频  切换 状态判断
     */
    public void clickListen(Context context, BaseQuickAdapter baseQuickAdapter, int position, List<CataLogBean.RecordsBean> recordsBeans, long currentPosition) {
        isWathed = false;
        // Writes into the shared instance rather than this one, so later player events use
        // whichever list and callback the most recent clickListen set.
        getInstance().setRecordsBeans(recordsBeans)
                .setPosition(position).setCurrentPosition(currentPosition).setAudioCallback(new AudioCallback() {
            @Override
            public void onError() {
                refreshData(recordsBeans, baseQuickAdapter);
            }

            @Override
            public void onStart() {
                refreshData(recordsBeans, baseQuickAdapter);

                if (!isWathed) {
                    isWathed = true;
                    // Uses this call's currentPosition argument, not the field. The int cast wraps
                    // any value above Integer.MAX_VALUE.
                    AudioPlayManager.getInstance().seekTo((int) currentPosition);
                }
            }

            @Override
            public void onEnd() {
                refreshData(recordsBeans, baseQuickAdapter);
            }
        }).startPlayAudio(context);
    }

    private static AudioHelper mAudioHelper;

    public interface AudioCallback {
        /**
         * 错误
         */
        void onError();

        /**
         * 开始
         */
        void onStart();

        /**
         * 结束
         */
        void onEnd();
    }


    /**
     * 开始播放
     */
    public void startPlayAudio(Context context) {
        // Rebuilds the player queue from recordsBeans on every call, so setRecordsBeans and
        // setPosition must come first. A null list throws here.
        List<LisenBookBaseBean> list = new ArrayList<>();
        for (CataLogBean.RecordsBean re : recordsBeans) {
            LisenBookBaseBean item = new LisenBookBaseBean();
            item.setTitle(re.getTitle());
            item.setDocId(re.getDocId());
            item.setCover(re.getCover());
            item.setMiniCover(re.getMiniCover());
            item.setDuration(String.valueOf(re.getDuration()));

            if (pageType == 803) {
                item.setFlag("interview");
            } else if (pageType == 289) {
                item.setFlag("course");
            } else {
                item.setFlag("special");
            }
            // A record whose download has completed for this title and URL plays from the path
            // returned by getDownLoadPath. Any other record queues its remote mediaUrl.
            if (DownLoadCenter.getInstance().with(context).isCompleted(re.getTitle(), re.getMediaUrl())) {
                item.setMediaUrl(DownLoadCenter.getInstance().getDownLoadPath(re.getTitle(), re.getMediaUrl()));
            } else {
                item.setMediaUrl(re.getMediaUrl());
            }
            list.add(item);
        }
        // position indexes the converted list, which keeps the order of recordsBeans. An empty
        // list or an out-of-range position throws IndexOutOfBoundsException.
        LisenBookBaseBean item = list.get(position);
        AudioPlayManager.getInstance().setNewDates(list, item);
        AudioPlayManager.getInstance().playStart();
        // Registering here connects player events to the audioCallback set just before this call.
        AudioPlayManager.getInstance().addPlayCallback(audioPlayCallbackListener);
    }

    public AudioHelper setAudioCallback(AudioCallback audioCallback) {
        this.audioCallback = audioCallback;
        return this;
    }

    public AudioHelper setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public AudioHelper setPosition(int position) {
        this.position = position;
        return this;
    }

    public AudioHelper setRecordsBeans(List<CataLogBean.RecordsBean> recordsBeans) {
        this.recordsBeans = recordsBeans;
        return this;
    }

    public static AudioHelper getInstance() {
        synchronized (AudioHelper.class) {
            if (mAudioHelper == null) {
                mAudioHelper = new AudioHelper();
            }
        }
        return mAudioHelper;
    }


    /**
     * While the player is playing, marks the row whose docId matches its current resource as 301.
     * Any other 301 row becomes 468, and both the playing row and each demoted row are redrawn.
     * Example: rows A, B, C with B at 301 and the player on C end with B at 468 and C at 301,
     * while A is untouched. The index i must equal the adapter position.
     */
    public void refreshData(List<CataLogBean.RecordsBean> temp, BaseQuickAdapter baseQuickAdapter) {
        Log.d(TAG, "getCourseSpecialDetailData temp " + temp);
        Log.d(TAG, "getCourseSpecialDetailData title " + AudioPlayManager.getInstance().getCuurentSourece().getResourceTitle());
        for (int i = 0; i < temp.size(); i++) {
            // When nothing is playing, && stops before getCuurentSourece is called, so every
            // former 301 row is demoted.
            if (AudioPlayManager.getInstance().isPlayStatue() && AudioPlayManager.getInstance().getCuurentSourece().getResourceId().equals(temp.get(i).getDocId())) {
                temp.get(i).setListenState(301);
                if (baseQuickAdapter != null)

                    baseQuickAdapter.notifyItemChanged(i);
            } else {
                if (temp.get(i).getListenState() == 301) {

                    temp.get(i).setListenState(468);
                    if (baseQuickAdapter != null)
                        baseQuickAdapter.notifyItemChanged(i);
                }
            }
            Log.d(TAG, "getCourseSpecialDetailData  title " + temp.get(i).getTitle() + " state " + temp.get(i).getListenStateStr());

        }
    }

    /**
     * Filters recordsBeans down to playable records and queues only those, starting at the clicked
     * one. A null item or a null list returns before anything changes.
     */
    public void clickListen(Context context, BaseQuickAdapter baseQuickAdapter, CataLogBean.RecordsBean currentItem, List<CataLogBean.RecordsBean> recordsBeans) {
        if (currentItem == null) {
            return;
        }

        if (recordsBeans == null) {
            return;
        }

        Log.d(TAG, "currentItem" + currentItem.getTitle());

        // A free record whose chargeState is neither 1 nor 2 is marked 301, and the whole list is
        // redrawn before the queue is built.
        if (currentItem.getFree() == 1 && currentItem.getChargeState() != 1 && currentItem.getChargeState() != 2) {

            currentItem.setListenState(301);
            if (baseQuickAdapter != null)

                baseQuickAdapter.notifyDataSetChanged();


        }

        ArrayList<CataLogBean.RecordsBean> validDatas = new ArrayList<>();

        int validCurrent = -1;
        for (int i = 0; i < recordsBeans.size(); i++) {
            CataLogBean.RecordsBean item = recordsBeans.get(i);
            // A record counts as playable when free is 1 or chargeState is 1 or 2. The
            // adapter-based clickListen uses the same test.
            if (item.getFree() == 1 || item.getChargeState() == 1 || item.getChargeState() == 2) {

                validDatas.add(item);


                // Demotes any other playable row still marked 301, so only the clicked row can
                // look active before the player reports back.
                if (!item.equals(currentItem) && item.getListenState() == 301) {
                    item.setListenState(468);
                    if (baseQuickAdapter != null)
                        baseQuickAdapter.notifyItemChanged(i);
                }

            }
        }
        // The loop has no break, so if several entries equal the clicked item the last one wins.
        // Example: records [A not free with charge 0, B free, C charge 2] with C clicked give
        // validDatas [B, C] and validCurrent 1.
        for (int i = 0; i < validDatas.size(); i++) {
            if (currentItem.equals(validDatas.get(i))) {
                Log.d(TAG, "validCurrent" + i);
                validCurrent = i;
            }
        }
        // An unplayable clicked item leaves validCurrent at -1, so no playback starts and the
        // player keeps its previous queue.
        if (validCurrent != -1 &&!validDatas.isEmpty()) {
            getInstance().setRecordsBeans(validDatas)
                    .setPosition(validCurrent).setAudioCallback(new AudioCallback() {
                @Override
                public void onError() {
                    // Refreshes the full recordsBeans list rather than validDatas, so
                    // notifyItemChanged indices match the adapter rows.
                    refreshData(recordsBeans, baseQuickAdapter);

                }

                @Override
                public void onStart() {
                    refreshData(recordsBeans, baseQuickAdapter);

                }

                @Override
                public void onEnd() {
                    refreshData(recordsBeans, baseQuickAdapter);
                }
            }).startPlayAudio(context);
        }
    }

    /**
     * 从适配器数据中点击播放
     *
     * @return 可播放的目录数据
     */
    public ArrayList<CataLogBean.RecordsBean> clickListen(Context context, BaseQuickAdapter baseQuickAdapter, CataLogBean.RecordsBean currentItem) {
        if (currentItem == null) {
            return null;
        }
        Log.d(TAG, "currentItem" + currentItem.getTitle());

        if (currentItem.getFree() == 1 && currentItem.getChargeState() != 1 && currentItem.getChargeState() != 2) {

            currentItem.setListenState(301);
            if (baseQuickAdapter != null)

                baseQuickAdapter.notifyDataSetChanged();


        }

        ArrayList<CataLogBean.RecordsBean> validDatas = new ArrayList<>();

        int validCurrent = -1;
        // baseQuickAdapter is dereferenced here, so this overload needs a non-null adapter despite
        // the later null checks. i is the adapter position and counts rows of every type.
        for (int i = 0; i < baseQuickAdapter.getData().size(); i++) {
            SectionMultipleItem item = (SectionMultipleItem) baseQuickAdapter.getData().get(i);
            if (item != null && item.getItemType() == 288) {
                CataLogBean.RecordsBean recordsBean = (CataLogBean.RecordsBean) SectionMultipleConverter.getInstance().getItemBean(item);
                if (recordsBean != null)
                    if (recordsBean.getFree() == 1 || recordsBean.getChargeState() == 1 || recordsBean.getChargeState() == 2) {

                        validDatas.add(recordsBean);


                        if (!recordsBean.equals(currentItem) && recordsBean.getListenState() == 301) {
                            recordsBean.setListenState(468);
                            if (baseQuickAdapter != null)
                                baseQuickAdapter.notifyItemChanged(i);
                        }

                    }
            }
        }
        for (int i = 0; i < validDatas.size(); i++) {
            if (currentItem.equals(validDatas.get(i))) {
                Log.d(TAG, "validCurrent" + i);
                validCurrent = i;
            }
        }
        if (validCurrent != -1 &&!validDatas.isEmpty()) {
            getInstance().setRecordsBeans(validDatas)
                    .setPosition(validCurrent).setAudioCallback(new AudioCallback() {
                @Override
                public void onError() {
                    // Rescans the adapter itself, because the playable list holds only some rows
                    // and its indices differ from adapter positions.
                    refreshData(baseQuickAdapter);

                }

                @Override
                public void onStart() {
                    refreshData(baseQuickAdapter);

                }

                @Override
                public void onEnd() {
                    refreshData(baseQuickAdapter);
                }
            }).startPlayAudio(context);
        }
        return validDatas;
    }


    /**
     * Applies the same marking as the list-based refresh: the playing record becomes 301 and a
     * non-playing 301 record becomes 468. Unlike the list version, it redraws every non-playing
     * record row, even when its state did not change.
     */
    public void refreshData(BaseQuickAdapter baseQuickAdapter) {
        Log.d(TAG, "getCourseSpecialDetailData title " + AudioPlayManager.getInstance().getCuurentSourece().getResourceTitle());
        for (int i = 0; i < baseQuickAdapter.getData().size(); i++) {
            SectionMultipleItem orignalTemp = (SectionMultipleItem) baseQuickAdapter.getData().get(i);
            if (orignalTemp != null) {
                CataLogBean.RecordsBean temp = (CataLogBean.RecordsBean) SectionMultipleConverter.getInstance().getItemBean(orignalTemp, 288);
                if (temp != null)
                    if (AudioPlayManager.getInstance().isPlayStatue() && AudioPlayManager.getInstance().getCuurentSourece().getResourceId().equals(temp.getDocId())) {
                        temp.setListenState(301);
                        baseQuickAdapter.notifyItemChanged(i);
                    } else {
                        if (temp.getListenState() == 301) {

                            temp.setListenState(468);

                        }
                        baseQuickAdapter.notifyItemChanged(i);
                    }
            }

        }
    }

    /**
     * 批量数据缓存
     */
    public void storeDatas(List<CataLogBean.RecordsBean> list) {

        // Each record is stored under its docId and replaces any earlier copy. Nothing is written
        // until setContext has opened the cache, and a null list throws.
        for (CataLogBean.RecordsBean item : list) {
            Log.d(TAG, "storeDatas title " + item.getTitle() + " state " + item.getListenStateStr());
            if (diskLruCacheHelper != null)
                diskLruCacheHelper.put(item.getDocId(), item);
        }
    }

    public CataLogBean.RecordsBean getCurrentItem() {
        return currentItem;
    }

    /**
     * Does the same marking for video. While NewsVideoHelper reports playing, a record row whose
     * videoUrl equals the given URL becomes 301 and other 301 rows drop to 468. i counts every
     * list entry, including rows not of type 288, so it stays equal to the adapter position.
     */
    public void refreshData(List<SectionMultipleItem> list, BaseQuickAdapter baseQuickAdapter, String videoUrl) {
        Log.d(TAG, "getCourseSpecialDetailData getVideoUrl " + NewsVideoHelper.getInstance().getVideoUrl());
        Log.d(TAG, "getCourseSpecialDetailData videoUrl " + videoUrl);
        int i = 0;
        for (SectionMultipleItem item : list) {

            if (item.getBeanData() != null && item.getItemType() == 288) {

                CataLogBean.RecordsBean temp = (CataLogBean.RecordsBean) item.getBeanData();
                if (temp == null) continue;
                // videoUrl must be non-null, because equals is called on it.
                if (NewsVideoHelper.getInstance().isPlaying() && (videoUrl.equals(temp.getVideoUrl()) )) {
                    temp.setListenState(301);

                    if (baseQuickAdapter != null)

                        baseQuickAdapter.notifyItemChanged(i);
                } else {
                    if (temp.getListenState() == 301) {

                        temp.setListenState(468);
                        if (baseQuickAdapter != null)
                            baseQuickAdapter.notifyItemChanged(i);
                    }
                }
                Log.d(TAG, "getCourseSpecialDetailData  title " + temp.getTitle() + " state " + temp.getListenStateStr());
            }

            i++;
        }
    }

    /**
     * Restores listen states from the disk cache by docId, then lets live playback override them.
     * A record playing as audio becomes 301, and failing that, so does a record whose videoUrl
     * matches the playing video. A cached 468 for a record that is now playing ends as 301, while
     * a cached 301 is kept when nothing plays.
     */
    public void getCachedCatalog(Context context, List<CataLogBean.RecordsBean> records) {
        for (CataLogBean.RecordsBean item : records
        ) {
            try {
                // Opens a new cache helper for each record from the given context instead of using
                // the field. An IOException skips only that record's cached state, and the live
                // checks below still run.
                CataLogBean.RecordsBean recordsBean = (CataLogBean.RecordsBean) new DiskLruCacheHelper(context).getAsSerializable(item.getDocId());
                if (recordsBean != null && recordsBean.getDocId().equals(item.getDocId())) {
                    Log.d(TAG, "getCachedCatalog title " + recordsBean.getTitle() + " state " + recordsBean.getListenStateStr());
                    item.setListenState(recordsBean.getListenState());
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Audio is checked first, and the video check runs only when the audio test fails.
            if (AudioPlayManager.getInstance().isPlayStatue() && AudioPlayManager.getInstance().getCuurentSourece() != null && item.getDocId().equals(AudioPlayManager.getInstance().getCuurentSourece().getResourceId())) {
                item.setListenState(301);
            } else {
                if (NewsVideoHelper.getInstance().isPlaying() && NewsVideoHelper.getInstance().getVideoUrl()!=null && NewsVideoHelper.getInstance().getVideoUrl().equals(item.getVideoUrl())) {
                    item.setListenState(301);
                }
            }
        }
    }
}
