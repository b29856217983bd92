/*
 * Gives the app one shared entry point to a bound DownloadService. Each addTask or pauseTask
 * builds a RequestInfo through a createRequest overload, with command code 10 to add or 11 to
 * pause, and appends it to a static pending list. Once the service is bound, that whole list is
 * handed to it. startService begins the binding; when the connection arrives, pending requests are
 * handed over, and submit runs the service and empties the list. setHttpEngine must come before
 * adding tasks, because each request captures the engine current when it is created.
 */
package cn.britenor.downlibrary.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.britenor.downlibrary.bean.DownloadInfo;
import cn.britenor.downlibrary.bean.FileInfo;
import cn.britenor.downlibrary.bean.RequestInfo;
import cn.britenor.downlibrary.callback.InnerCallback;
import cn.britenor.downlibrary.execute.DownLoadEngine;
import cn.britenor.downlibrary.service.DownloadService;
import cn.britenor.downlibrary.utils.LogUtils;
import cn.britenor.downlibrary.utils.ServiceUtil;

import java.io.File;
import java.util.ArrayList;

public class DownloadHelper {
    static String TAG = DownloadHelper.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static DownloadHelper mDownloadHelper = null;
    /**
     * Static pending list shared by all calls; it grows with every addTask and pauseTask and is
     * emptied only by submit.
     */
    private static ArrayList<RequestInfo> requests = new ArrayList<>();
    /**
     * Set in onServiceConnected and cleared in destroy; while it is null, requests only queue up.
     */
    private DownloadService downloadService;
    private DownLoadEngine httpEngine;
    /**
     * Context given to startService, kept for binding and unbinding until destroy clears it.
     */
    Context mContext;

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static DownloadHelper getInstance() {
        if (mDownloadHelper == null) {
            synchronized (DownloadHelper.class) {
                if (mDownloadHelper == null) {
                    mDownloadHelper = new DownloadHelper();
                }
            }
        }
        return mDownloadHelper;
    }

    private DownloadHelper() {
    }

    public DownloadHelper setHttpEngine(DownLoadEngine httpEngine) {
        this.httpEngine = httpEngine;
        return this;
    }

    /**
     * Stores the context, then either rebinds to a running service or starts it and binds; the
     * result comes back through serviceConnection.
     */
    public void startService(Context mContext) {
        Intent i = new Intent(mContext, DownloadService.class);
        this.mContext = mContext;
        // A start call is skipped only when a service reference is already held and ServiceUtil
        // reports the service running; on the first call downloadService is still null, so the
        // service is always started.
        if (downloadService != null && ServiceUtil.isServiceRunning(mContext, DownloadService.class.getName())) {
            LogUtils.d(TAG, "rebindService " + downloadService);
            this.mContext.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
            return;
        }
        LogUtils.d(TAG, "startService " + downloadService);
        // Starting before binding keeps the service running on its own, not only while it is
        // bound.
        this.mContext.startService(i);
        this.mContext.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Does nothing until the service is bound and something is pending; it is synchronized on the
     * instance, so a second caller waits and then finds the list already emptied.
     */
    public synchronized void submit() {
        LogUtils.d(TAG, "submit " + downloadService);
        LogUtils.d(TAG, " !requests.isEmpty()" + !requests.isEmpty());
        if (downloadService != null && !requests.isEmpty()) {
            downloadService.downLoad();
            // Clearing after downLoad makes the next addTask begin a fresh list; without it, every
            // later addTask would hand over the old requests again.
            requests.clear();
        }
    }

    /**
     * Shuts down and drops the service, then unbinds while mContext is still set; if mContext were
     * nulled first, unbindService would skip the unbind.
     */
    public void destroy() {
        if (downloadService != null) {
            downloadService.shutDown();
            downloadService = null;
        }
        unbindService();
        mContext = null;
    }

    /**
     * Kept as one field so the same object is used for bindService and unbindService.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * 当DownloadService和DownloadHelper建立连接的时候会调用
         *
         * @param componentName
         * @param iBinder
         */
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Expects the binder to be a DownloadService.MyBinder; any other binder type throws
            // ClassCastException here.
            downloadService = ((DownloadService.MyBinder) iBinder).getService();
            LogUtils.d(TAG, "onServiceConnected downloadService " + String.valueOf(downloadService));
            // 当DownloadService和DownloadHelper建立连接的时候，给DownloadService传递一些参数
            if (!requests.isEmpty()) {
                // Example: two addTask calls before binding leave two requests pending; here both
                // go to the service together, and submit then runs it and empties the list.
                downloadService.addTask(requests);
                submit();
            }
        }

        /**
         * 当DownloadService和DownloadHelper的连接中断的时候会调用
         *
         * @param componentName
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Does nothing when no context is stored, for example before startService or after destroy.
     */
    public void unbindService() {
        if (mContext != null) {
            mContext.unbindService(serviceConnection);
        }
    }


    /**
     * @param url      下载地址
     * @param file     下载文件
     * @param callback 接口回调暴露给外部
     * @return DownloadHelper
     */
    public DownloadHelper addTask(String url, File file, InnerCallback callback) {
        // Code 10 marks an add request; the File is the target, so fileName and cachePath stay
        // unset.
        RequestInfo requestInfo = createRequest(url, file, 10, callback);
        LogUtils.i(TAG, "addTask() requestInfo=" + requestInfo);
        // 添加任务到队列中
        requests.add(requestInfo);
        //当然如果service已经执行，我们可以添加传递给它
        if (downloadService != null) {
            // Passes the entire pending list, not just the new request, and does not call submit;
            // the caller still has to call submit for the service to run it.
            downloadService.addTask(requests);
        }
        return this;
    }

    /**
     * Builds a request for a File target with the given code and the engine held at this moment;
     * setting an engine later does not reach it.
     */
    private RequestInfo createRequest(String url, File file, int type, InnerCallback callback) {
        LogUtils.d(TAG, "createRequest httpEngine" + httpEngine);
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setDictate(type).setHttpEngine(httpEngine);
        requestInfo.setDownloadInfo(new DownloadInfo(url, file).setInnerCallback(callback));
        return requestInfo;
    }


    public DownloadHelper addTask(String url, String fileName, InnerCallback callback, String cachePath) {
        // Same flow as the File version, but the target is named by fileName and cachePath.
        RequestInfo requestInfo = createRequest(url, fileName, 10, callback, cachePath);
        LogUtils.i(TAG, "addTask() requestInfo=" + requestInfo);
        // 添加任务到队列中
        requests.add(requestInfo);
        //当然如果service已经执行，我们可以添加传递给它
        if (downloadService != null) {
            downloadService.addTask(requests);
        }
        return this;
    }

    public DownloadHelper addTask(String url, String fileName, InnerCallback callback, String cachePath, String source, String imgUrl) {
        // Also records source and imgUrl; like every overload, it only queues until submit runs.
        RequestInfo requestInfo = createRequest(url, fileName, 10, callback, cachePath, source, imgUrl);
        LogUtils.i(TAG, "addTask() requestInfo=" + requestInfo);
        // 添加任务到队列中
        requests.add(requestInfo);
        //当然如果service已经执行，我们可以添加传递给它
        if (downloadService != null) {
            downloadService.addTask(requests);
        }
        return this;
    }

    /**
     * Takes the url, name and display fields from fileInfo, which must not be null.
     */
    public DownloadHelper addTask(InnerCallback callback, FileInfo fileInfo, String cachePath) {
        RequestInfo requestInfo = createRequest(10, callback, fileInfo, cachePath);
        LogUtils.i(TAG, "addTask() requestInfo=" + requestInfo);
        // 添加任务到队列中
        requests.add(requestInfo);
        //当然如果service已经执行，我们可以添加传递给它
        if (downloadService != null) {
            downloadService.addTask(requests);
        }
        return this;
    }

    private RequestInfo createRequest(int type, InnerCallback callback, FileInfo fileInfo, String cachePath) {
        LogUtils.d(TAG, "createRequest httpEngine" + httpEngine);
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setDictate(type).setHttpEngine(httpEngine);
        // The request keeps the values read here, so changing fileInfo afterwards does not change
        // the queued request.
        requestInfo.setDownloadInfo(new DownloadInfo(fileInfo.getDownloadUrl(), fileInfo.getFileName()).setInnerCallback(callback)
                .setCachePath(cachePath)
                .setSource(fileInfo.getSource())
                .setImgUrl(fileInfo.getImgUrl())
                .setDocId(fileInfo.getDocId())
                .setDuration(fileInfo.getDuration())
                .setMiniUrl(fileInfo.getMiniUrl())
                .setFlag(fileInfo.getFlag())
        );
        return requestInfo;
    }

    public DownloadHelper addTask(String url, String fileName, InnerCallback callback, String cachePath, String source) {
        // Variant that carries source but no image URL.
        RequestInfo requestInfo = createRequest(url, fileName, 10, callback, cachePath, source);
        LogUtils.i(TAG, "addTask() requestInfo=" + requestInfo);
        // 添加任务到队列中
        requests.add(requestInfo);
        //当然如果service已经执行，我们可以添加传递给它
        if (downloadService != null) {
            downloadService.addTask(requests);
        }
        return this;
    }

    private RequestInfo createRequest(String url, String fileName, int type, InnerCallback callback, String cachePath, String source, String imgUrl) {
        LogUtils.d(TAG, "createRequest httpEngine" + httpEngine);
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setDictate(type).setHttpEngine(httpEngine);
        requestInfo.setDownloadInfo(new DownloadInfo(url, fileName).setInnerCallback(callback).setCachePath(cachePath)
                .setSource(source)
                .setImgUrl(imgUrl)
        );
        return requestInfo;
    }


    private RequestInfo createRequest(String url, String fileName, int type, InnerCallback callback, String cachePath, String source) {
        LogUtils.d(TAG, "createRequest httpEngine" + httpEngine);
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setDictate(type).setHttpEngine(httpEngine);
        requestInfo.setDownloadInfo(new DownloadInfo(url, fileName).setInnerCallback(callback).setCachePath(cachePath)
                .setSource(source)
        );
        return requestInfo;
    }

    /**
     * The one overload without a url: DownloadInfo(fileName) leaves url and file null, so the
     * request is identified by name, cache path and source alone; pauseTask by file name is its
     * only caller.
     */
    private RequestInfo createRequest(String fileName, int type, InnerCallback callback,
                                      String cachePath, String source) {
        LogUtils.d(TAG, "createRequest httpEngine" + httpEngine);
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setDictate(type).setHttpEngine(httpEngine);
        requestInfo.setDownloadInfo(new DownloadInfo(fileName).setInnerCallback(callback).setCachePath(cachePath)
                .setSource(source)
        );
        return requestInfo;
    }

    private RequestInfo createRequest(String url, String fileName, int type, InnerCallback callback, String cachePath) {
        LogUtils.d(TAG, "createRequest httpEngine" + httpEngine);
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setDictate(type).setHttpEngine(httpEngine);
        requestInfo.setDownloadInfo(new DownloadInfo(url, fileName).setInnerCallback(callback).setCachePath(cachePath));
        return requestInfo;
    }

    public DownloadHelper pauseTask(String url, File file, InnerCallback callback) {
        // Code 11 marks a pause; it joins the same pending list as adds, so adds and pauses queue
        // in call order.
        RequestInfo requestInfo = createRequest(url, file, 11, callback);
        LogUtils.i(TAG, "pauseTask() -> requestInfo=" + requestInfo);
        // 添加任务到队列中
        requests.add(requestInfo);
        //当然如果service已经执行，我们可以添加传递给它
        if (downloadService != null) {
            downloadService.addTask(requests);
        }
        return this;
    }

    public DownloadHelper pauseTask(String url, String fileName, InnerCallback callback, String cachePath) {
        RequestInfo requestInfo = createRequest(url, fileName, 11, callback, cachePath);
        LogUtils.i(TAG, "pauseTask() -> requestInfo=" + requestInfo);
        // 添加任务到队列中
        requests.add(requestInfo);
        //当然如果service已经执行，我们可以添加传递给它
        if (downloadService != null) {
            downloadService.addTask(requests);
        }
        return this;
    }

    public DownloadHelper pauseTask(InnerCallback callback, FileInfo fileInfo, String cachePath) {
        RequestInfo requestInfo = createRequest(11, callback, fileInfo, cachePath);
        LogUtils.i(TAG, "pauseTask() -> requestInfo=" + requestInfo);
        // 添加任务到队列中
        requests.add(requestInfo);
        //当然如果service已经执行，我们可以添加传递给它
        if (downloadService != null) {
            downloadService.addTask(requests);
        }
        return this;
    }

    public DownloadHelper pauseTask(String fileName, InnerCallback callback, String cachePath, String source) {
        // Pauses by file name with no url, through the name-only createRequest.
        RequestInfo requestInfo = createRequest(fileName, 11, callback, cachePath, source);
        LogUtils.i(TAG, "pauseTask() -> requestInfo=" + requestInfo);
        // 添加任务到队列中
        requests.add(requestInfo);
        //当然如果service已经执行，我们可以添加传递给它
        if (downloadService != null) {
            downloadService.addTask(requests);
        }
        return this;
    }

    public DownloadHelper pauseTask(String url, String fileName, InnerCallback callback, String cachePath, String source) {
        RequestInfo requestInfo = createRequest(url, fileName, 11, callback, cachePath, source);
        LogUtils.i(TAG, "pauseTask() -> requestInfo=" + requestInfo);
        // 添加任务到队列中
        requests.add(requestInfo);
        //当然如果service已经执行，我们可以添加传递给它
        if (downloadService != null) {
            downloadService.addTask(requests);
        }
        return this;
    }

    public DownloadHelper pauseTask(String url, String fileName, InnerCallback callback, String cachePath, String source, String imgurl) {
        // Pause counterpart of the six-argument addTask; both build through the same
        // createRequest, so add and pause requests for one file carry the same fields.
        RequestInfo requestInfo = createRequest(url, fileName, 11, callback, cachePath, source, imgurl);
        LogUtils.i(TAG, "pauseTask() -> requestInfo=" + requestInfo);
        // 添加任务到队列中
        requests.add(requestInfo);
        //当然如果service已经执行，我们可以添加传递给它
        if (downloadService != null) {
            downloadService.addTask(requests);
        }
        return this;
    }


}
