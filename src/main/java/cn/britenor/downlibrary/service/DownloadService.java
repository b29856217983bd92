/*
 * Bound Android service that turns queued add and pause requests into work on a small thread pool.
 * Callers get the service through MyBinder, hand over requests with addTask, then call downLoad to
 * run everything collected so far. The tasks map ties each unique id to one DownloadTask, so a
 * later add or pause reaches the same task. shutDown pauses the active tasks, stops the pool and
 * the service, and a later downLoad builds a fresh pool.
 */
package cn.britenor.downlibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.britenor.downlibrary.bean.DownloadInfo;
import cn.britenor.downlibrary.bean.RequestInfo;
import cn.britenor.downlibrary.core.DownloadStatus;
import cn.britenor.downlibrary.db.DbHolder;
import cn.britenor.downlibrary.execute.DownloadExecutor;
import cn.britenor.downlibrary.execute.DownloadTask;
import cn.britenor.downlibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs the download commands that DownloadHelper queues. addTask collects them (the helper hands
 * over its whole list each time, so repeats are dropped), downLoad carries them out: an add
 * (dictate 10) queues or resumes the task of that file, a pause (11) stops it. One task is kept
 * per file id while the service lives.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    public static final int DICTATE_ADD = 10;
    public static final int DICTATE_PAUSE = 11;

    /**
     * Used as both core and maximum thread count, so at most three downloads run at once and the
     * rest wait in the queue.
     */
    private static final int MAX_RUNNING = 3;

    private final MyBinder binder = new MyBinder();
    /**
     * A LinkedHashSet keeps arrival order and drops requests that RequestInfo's equals and
     * hashCode call the same.
     */
    private final Set<RequestInfo> pending = new LinkedHashSet<>();
    /**
     * Only add puts tasks here, and only shutDown clears the map.
     */
    private final Map<String, DownloadTask> tasks = new HashMap<>();
    private DownloadExecutor executor;

    public class MyBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executor = newExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is not recreated if the system kills it; nothing is started from intents
        // here.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public synchronized void addTask(ArrayList<RequestInfo> requests) {
        if (requests == null) {
            return;
        }
        pending.addAll(requests);
    }

    public synchronized void downLoad() {
        // The pending set is copied and cleared first, so each request runs once even when the
        // same list is handed over again.
        List<RequestInfo> requests = new ArrayList<>(pending);
        pending.clear();
        // After shutDown the old executor is shut down, so a later downLoad needs a fresh one.
        if (executor == null || executor.isShutdown()) {
            executor = newExecutor();
        }
        for (RequestInfo request : requests) {
            DownloadInfo info = request.getDownloadInfo();
            if (info == null) {
                continue;
            }
            LogUtils.i(TAG, "downLoad " + request);
            // Dictates other than 10 and 11 are skipped without a log.
            if (request.getDictate() == DICTATE_PAUSE) {
                pause(info);
            } else if (request.getDictate() == DICTATE_ADD) {
                add(request, info);
            }
        }
    }

    private void add(RequestInfo request, DownloadInfo info) {
        String id = info.getUniqueId();
        // Reusing the stored task keeps its status, so a paused download resumes on the same
        // object.
        DownloadTask task = tasks.get(id);
        if (task == null) {
            task = new DownloadTask(getApplicationContext(), info, DbHolder.getInstance(getApplicationContext()));
            tasks.put(id, task);
        }
        // A callback or engine from the new request replaces the one the task had; a null keeps
        // the old one.
        if (info.getInnerCallback() != null) {
            task.setInnerCallback(info.getInnerCallback());
        }
        if (request.getHttpEngine() != null) {
            task.setHttpEngine(request.getHttpEngine());
        }
        // A task with no callback is still kept in the map but is never queued.
        if (task.getInnerCallback() == null) {
            LogUtils.e(TAG, "no callback for " + info);
            return;
        }
        executor.executeTask(task);
    }

    /**
     * A task still waiting in the queue is taken out and reported paused at once; a running one
     * is asked to stop at its next read.
     */
    private void pause(DownloadInfo info) {
        DownloadTask task = tasks.get(info.getUniqueId());
        if (task == null) {
            return;
        }
        int status = task.getStatus();
        // A waiting task counts as paused only if the executor really took it out of the queue.
        // Otherwise it has just started and is asked to stop like a running one.
        if (status == DownloadStatus.WAIT && executor.remove(task)) {
            task.downLoadPause();
        } else if (status == DownloadStatus.WAIT || status == DownloadStatus.PREPARE
                || status == DownloadStatus.LOADING) {
            task.pause(task.getFileInfo());
        }
    }

    /**
     * Stops every task and the service itself.
     */
    public synchronized void shutDown() {
        // Only tasks in PREPARE or LOADING are paused; waiting ones are left to the executor
        // shutdown.
        for (DownloadTask task : tasks.values()) {
            int status = task.getStatus();
            if (status == DownloadStatus.PREPARE || status == DownloadStatus.LOADING) {
                task.pause(task.getFileInfo());
            }
        }
        if (executor != null) {
            executor.shutdown();
        }
        // The tasks and requests are forgotten, so a later add builds new tasks.
        tasks.clear();
        pending.clear();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // shutdownNow also drops any still queued work when the service dies.
            executor.shutdownNow();
        }
    }

    /**
     * Idle threads time out after 60 seconds, core ones included, so the pool holds no threads
     * when nothing is downloading.
     */
    private static DownloadExecutor newExecutor() {
        DownloadExecutor executor = new DownloadExecutor(MAX_RUNNING, MAX_RUNNING, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
