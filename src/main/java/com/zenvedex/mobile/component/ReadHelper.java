/*
 * Records reading sessions as pairs of start and stop epoch milliseconds stored as strings. Each
 * user's list is saved as JSON in the "readTimeSp" preferences under "readTimeData" plus the uid.
 * initReadTime starts the session clock and uploads any stored pairs. save2Local or logout later
 * closes the session, splitting it at day boundaries, and saves the list. After an upload attempt
 * or a save, workNum recomputes minutes read this week and in total on an IO thread and publishes
 * them on the main thread. initReadTime must run first, because saveData relies on the start and
 * todayEnd values it sets.
 */
package com.zenvedex.mobile.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.britenor.library.core.BaseApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.model.SubmitBean;
import com.zenvedex.mobile.model.UserInfo;
import com.zenvedex.mobile.net.CommonApi;
import com.zenvedex.mobile.net.RetrofitHelper;
import com.zenvedex.mobile.util.DateUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @Description:阅读时长记录
 */
public class ReadHelper {

    private static ReadHelper mInstance;
    /**
     * Minutes read this week, as last computed by workNum.
     */
    private int weekTime;
    /**
     * Total minutes across all pending pairs, as last computed by workNum.
     */
    private int totalTime;
    /**
     * Uid captured by initReadTime; logout saves pending pairs under it.
     */
    private String oldUid;
    /**
     * Pairs not yet confirmed as uploaded; index 0 is the start time and index 1 the stop time.
     */
    private List<String[]> old = new ArrayList<>();

    private String start;
    /**
     * First millisecond after the current day ends; saveData uses it to split sessions that cross
     * midnight.
     */
    private long todayEnd;


    private ReadHelper() {
    }

    public static ReadHelper getInstance() {

        synchronized (ReadHelper.class) {
            if (mInstance == null) {
                mInstance = new ReadHelper();
            }
        }

        return mInstance;
    }




    /**
     * Opened when the singleton is constructed, so BaseApplication must already exist.
     */
    private SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("readTimeSp", Context.MODE_PRIVATE);

    private Gson gson = new Gson();




    public void initReadTime() {
        SubmitBean submitBean = DataManager.getInstance().getUserInfo();
        if (submitBean != null&&submitBean.getUserInfo() != null) {

            // The session clock restarts even when there is no stored data to upload.
            initStatTime();

            oldUid = submitBean.getUserInfo().getUid();
            final String oldJson = sp.getString("readTimeData" + oldUid, "");//切换用户的数据
            if (TextUtils.isEmpty(oldJson)) {
                return;
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , oldJson);

            old.clear();
            // The parsed list is kept so that a successful response removes only these entries;
            // pairs that saveData adds while the request is in flight stay in old.
            final List<String[]> uploaded = gson.fromJson(oldJson, new TypeToken<List<String[]>>() {
            }.getType());
            old.addAll(uploaded);



            RetrofitHelper.getInstance()
                    .getServer(CommonApi.class)
                    .uploadReadTime(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResult baseResult) {
                            if (baseResult.getCode() == 0) {
                                //如果上传成功则清空数据
                                old.removeAll(uploaded);
                                // An emptied list is stored as an empty string, so the next
                                // initReadTime returns early without uploading.
                                sp.edit().putString("readTimeData" + submitBean.getUserInfo().getUid(), old.isEmpty() ? "" : gson.toJson(old)).apply();

                            }

                            // Totals are recomputed whether the server accepted the data or not.
                            workNum();
                        }

                        @Override
                        public void onError(Throwable e) {

                            e.printStackTrace();

                            // On failure the pairs stay stored and are sent again by the next
                            // initReadTime.
                            workNum();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    private void workNum() {
        // A copy is taken so the IO thread never iterates old while the main thread changes it.
        final List<String[]> snapshot = new ArrayList<>(old);
        Observable.create((ObservableOnSubscribe<int[]>) emitter -> {
            int week = 0;
            int total = 0;
            for (int i = 0; i < snapshot.size(); i++) {

                long stop = Long.parseLong(snapshot.get(i)[1]);
                long start = Long.parseLong(snapshot.get(i)[0]);

                // Durations are in milliseconds, then seconds: start 1000 and stop 91000 give 90
                // seconds.
                int duration = (int) (stop - start);

                duration = duration / 1000;

                // A pair counts toward the week according to its stop time.
                if (DateUtils.isThisWeek(stop)) //本周
                    week += duration;
                total += duration;

            }
            // Seconds are truncated to whole minutes, so the 90 seconds above count as 1 minute.
            emitter.onNext(new int[]{week / 60, total / 60});

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<int[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(int[] ints) {
                        weekTime = ints[0];
                        totalTime = ints[1];
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initStatTime() {
        //统计日
        start = String.valueOf(System.currentTimeMillis());
        Date date = new Date(System.currentTimeMillis());
        Date end = DateUtils.getDayEndTime(date);
        // One millisecond after the end time returned by DateUtils.getDayEndTime.
        todayEnd = end.getTime() + 1;
    }


    /**
     * Skipped entirely when no user is logged in.
     */
    public void save2Local() {
        if (!UserInfo.isLogin()) {

            return;
        }
        SubmitBean submitBean = DataManager.getInstance().getUserInfo();
        if (submitBean != null&&submitBean.getUserInfo()!=null) {
            saveData(submitBean.getUserInfo().getUid());
        }
    }

    /**
     * Closes the session at the current time. Example: a session starting at 23:00 on day 1 and
     * saved at 01:00 on day 3 adds three pairs: [start, end of day 1], then all of day 2, then
     * [start of day 3, now]. todayEnd ends up at the end of day 3. A save on the same day adds one
     * pair.
     */
    private void saveData(String uid) {
        long currentTimeMillis = System.currentTimeMillis();

        if (currentTimeMillis > todayEnd) {
            old.add(new String[]{start, String.valueOf(todayEnd)});
            todayEnd += 24 * 60 * 60 * 1000;

            while (currentTimeMillis >= todayEnd) {//处理前一天直接关掉App
                old.add(new String[]{String.valueOf(todayEnd - 24 * 60 * 60 * 1000), String.valueOf(todayEnd)});
                todayEnd += 24 * 60 * 60 * 1000;
            }

            old.add(new String[]{String.valueOf(todayEnd - 24 * 60 * 60 * 1000), String.valueOf(currentTimeMillis)});

        } else {
            old.add(new String[]{start, String.valueOf(currentTimeMillis)});
        }


        // The whole list overwrites the user's stored value.
        sp.edit().putString("readTimeData" + uid, gson.toJson(old))
                .apply();

        workNum();//计算数据
    }

    public void logout() {

        // With no uid from initReadTime, pending pairs are discarded without being saved.
        if(TextUtils.isEmpty(oldUid)){
            old.clear();
            return;
        }

        saveData(oldUid);
        // Only the in-memory list is cleared; the saved copy stays until a successful upload.
        old.clear();
    }



    public int getWeekTime() {
        return weekTime;
    }

    public int getTotalTime() {
        return totalTime;
    }


}
