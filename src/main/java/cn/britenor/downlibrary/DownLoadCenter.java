/*
 * Provides a singleton front end that starts, pauses and queries downloads by handing tasks to
 * DownloadHelper and reading their records from DbHolder. A client calls with() first to store the
 * application context and start the download service. It then sets the engine, cache path, source
 * and listener through chained setters. Work starts either per task or in batches queued by
 * setUrlFile/setUrlFileName. Every task gets innerInnerCallback, which turns FileInfo events into
 * Runnables posted on weakHandler that call the client's DownLoadCallback, while status queries
 * rebuild a DownloadInfo to get a unique id and look the stored FileInfo up by it.
 */
package cn.britenor.downlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.britenor.downlibrary.bean.DownloadInfo;
import cn.britenor.downlibrary.bean.FileInfo;
import cn.britenor.downlibrary.core.DownloadHelper;
import cn.britenor.downlibrary.core.DownloadStatus;
import cn.britenor.downlibrary.db.DbHolder;
import cn.britenor.downlibrary.execute.DownLoadEngine;
import cn.britenor.downlibrary.utils.FileUtil;
import cn.britenor.downlibrary.utils.LogUtils;
import cn.britenor.library.core.WeakHandler;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements the permission-result callback so that a result tagged with PERMISSION_WRITE can be
 * handled by onRequestPermissionsResult.
 */
public class DownLoadCenter implements ActivityCompat.OnRequestPermissionsResultCallback {
    //1 定义文件读写常量
    public static final int PERMISSION_WRITE = 0x34;
    static String TAG = DownLoadCenter.class.getSimpleName();
    //2 单例 懒汉
    private static DownLoadCenter mDownLoadCenter = null;
    /**
     * Package-visible image URL set by setImgUrl; it is attached to the DownloadInfo of status
     * lookups and passed by the three-argument pauseSingle.
     */
    String imgUrl;
    /**
     * Engine set on DownloadHelper before every start or pause; null until setHttpEngine is
     * called, and the value current at each call is the one used.
     */
    private DownLoadEngine httpEngine;
    /**
     * Application context stored by with(); while it is null the validation checks return false
     * and getDbHolder() returns null.
     */
    private Context mContext;
    private PermissionsCallback permissionsCallback;
    /**
     * Cache directory path for the fileName-based tasks; they are rejected unless
     * FileUtil.getFileDir resolves it to a directory.
     */
    private String externalCachePath;
    /**
     * Pending url-to-file batch for startAll/pauseAll; LinkedHashMap keeps insertion order so
     * tasks are submitted first-in first-out, and a repeated url keeps its first file.
     */
    private LinkedHashMap<String, File> urlFiles = new LinkedHashMap<>();
    /**
     * Pending url-to-fileName batch; startAll/pauseAll use it only when urlFiles is empty.
     */
    private LinkedHashMap<String, String> urlNames = new LinkedHashMap<>();
    private DownLoadCallback downLoadCallback;
    /**
     * Source tag attached to the fileName-based tasks and lookups; overloads that take a source
     * parameter use the parameter instead, without changing this field.
     */
    private String source;
    /**
     * Every listener call below is posted here as a Runnable rather than called directly; the
     * message callback itself does nothing and returns false.
     */
    private WeakHandler weakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Single bridge given to every task: it logs events and, for each FileInfo event, posts a
     * Runnable that sends the record and then the URL-level event to downLoadCallback if one is
     * set when the Runnable runs.
     */
    private cn.britenor.downlibrary.callback.InnerCallback innerInnerCallback = new cn.britenor.downlibrary.callback.InnerCallback() {
        @Override
        public void onTaskStart() {
            LogUtils.i(TAG, "onTaskStart");
        }

        // Waiting, preparing and loading all reach the client as onDownLoading, each preceded by
        // downLoadFileInfo with the current record, so the record's status is what tells them
        // apart.
        @Override
        public void onDownWait(final FileInfo fileInfo) {
            LogUtils.i(TAG, "onDownWait");
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (downLoadCallback != null) {
                        downLoadCallback.downLoadFileInfo(fileInfo);
                        downLoadCallback.onDownLoading(fileInfo.getDownloadUrl());
                    }

                }
            });

        }

        @Override
        public void onDownPrepare(final FileInfo fileInfo) {
            LogUtils.i(TAG, "onDownPrepare");
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (downLoadCallback != null) {
                        downLoadCallback.downLoadFileInfo(fileInfo);
                        downLoadCallback.onDownLoading(fileInfo.getDownloadUrl());
                    }

                }
            });

        }

        @Override
        public void onDownLoading(final FileInfo fileInfo) {
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (downLoadCallback != null) {
                        downLoadCallback.downLoadFileInfo(fileInfo);
                        downLoadCallback.onDownLoading(fileInfo.getDownloadUrl());
                    }

                }
            });

        }

        @Override
        public void onDownPause(final FileInfo fileInfo) {
            LogUtils.i(TAG, "onDownPause" + fileInfo);
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (downLoadCallback != null) {
                        downLoadCallback.downLoadFileInfo(fileInfo);
                        downLoadCallback.onDownPause(fileInfo.getDownloadUrl());
                    }

                }
            });

        }

        @Override
        public void onDownFinish(final FileInfo fileInfo) {
            LogUtils.i(TAG, "onDownFinish" + fileInfo);
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (downLoadCallback != null) {
                        downLoadCallback.downLoadFileInfo(fileInfo);
                        downLoadCallback.onDownFinish(fileInfo.getDownloadUrl());
                    }

                }
            });

        }


        @Override
        public void onDownFailed(final FileInfo fileInfo) {
            LogUtils.i(TAG, "onDownFailed" + fileInfo);
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (downLoadCallback != null) {
                        downLoadCallback.downLoadFileInfo(fileInfo);
                        downLoadCallback.onDownFailed(fileInfo.getDownloadUrl());
                    }

                }
            });
        }

        // Task start and finish are only logged; the client listener gets no call for them.
        @Override
        public void onTaskFinish() {
            LogUtils.i(TAG, "onTaskFinish");

        }

        // The percentage is fixed on the reporting thread before posting, while the byte counts
        // are read from fileInfo only when the Runnable runs.
        @Override
        public void onProgressUpdate(final FileInfo fileInfo) {
            // Example: 250 of 1000 bytes gives 0.25 and progress 25; fractions truncate, so 999 of
            // 1000 reports 99. A size of zero divides by zero in double arithmetic: 0/0 is NaN and
            // becomes 0, a nonzero location gives Infinity and becomes Integer.MAX_VALUE.
            double dl = fileInfo.getDownloadLocation() * 1.0d / fileInfo.getSize();
            final int progress = (int) ((float) dl * 100.0F);
            weakHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (downLoadCallback != null) {
                        downLoadCallback.onProgressUpdate(fileInfo.getDownloadUrl(),
                                progress, fileInfo.getDownloadLocation(), fileInfo.getSize());
                    }

                }
            });

        }
    };
    /**
     * Private so that instances come only from getInstance().
     */
    private DownLoadCenter() {
    }

    //单例 线程安全
    public static DownLoadCenter getInstance() {
        // Locks the class on every call, so the null check and the creation happen under one lock
        // and concurrent first callers share a single instance.
        synchronized (DownLoadCenter.class) {
            if (mDownLoadCenter == null) {
                mDownLoadCenter = new DownLoadCenter();
            }
        }
        return mDownLoadCenter;
    }

    /**
     * The setters return this so calls can be chained after getInstance().
     */
    public DownLoadCenter setSource(String source) {
        this.source = source;
        return this;
    }

    public DownLoadCenter setPermissionsCallback(PermissionsCallback permissionsCallback) {
        this.permissionsCallback = permissionsCallback;
        return this;
    }

    /**
     * A new listener also receives events that were posted but have not yet run, because each
     * Runnable reads this field when it executes.
     */
    public DownLoadCenter setDownLoadCallback(DownLoadCallback downLoadCallback) {
        this.downLoadCallback = downLoadCallback;
        return this;

    }

    //4 初始化(唯一的mContext)
    public DownLoadCenter with(Context context) {
        // Keeps the application context rather than the passed one, then starts the download
        // service and may request permission.
        mContext = context.getApplicationContext();
        initServicePermission();
        return this;
    }

    //初始化 Engine
    public DownLoadCenter setHttpEngine(DownLoadEngine httpEngine) {
        this.httpEngine = httpEngine;
        return this;
    }

    /**
     * Queues a url/file pair for startAll or pauseAll; a url already queued is ignored and keeps
     * its first file.
     */
    public DownLoadCenter setUrlFile(String url, File file) {
        //集合按先进先出入集合
        if (!this.urlFiles.containsKey(url)) {
            this.urlFiles.put(url, file);
        }
        return this;
    }

    public DownLoadCenter setExternalCachePath(String externalCachePath) {
        this.externalCachePath = externalCachePath;
        return this;
    }

    /**
     * Queues a url with its file name; the key is the url, and startAll swaps the pair into
     * startSingle(fileName, url).
     */
    public DownLoadCenter setUrlFileName(String url, String fileName) {
        //集合按先进先出入集合
        if (!this.urlNames.containsKey(url)) {
            this.urlNames.put(url, fileName);
        }
        return this;
    }

    /**
     * Starts every queued pair. When urlFiles holds any entry only that map is used, and the
     * queued urlNames entries are cleared below without being started.
     */
    public void startAll() {
        if (!urlFiles.isEmpty()) {
            for (String url : urlFiles.keySet()) {
                //开始任务
                startSingle(url, urlFiles.get(url));
            }
        } else if (!urlNames.isEmpty()) {
            for (String url : urlNames.keySet()) {
                //开始任务
                startSingle(urlNames.get(url), url);
            }
        }
        //数据清除
        urlFiles.clear();
        // Both maps are emptied after each run, so a batch must be queued again before the next
        // startAll or pauseAll.
        urlNames.clear();
    }

    /**
     * File-based start: the target must already exist as a regular file, otherwise the call
     * returns without submitting anything and no callback fires.
     */
    public DownLoadCenter startSingle(String url, File file) {
        if (!isParamsAvailable(file, url)) return this;
        // The engine is set on the shared DownloadHelper before each task, so the latest
        // setHttpEngine value applies; submit() follows addTask.
        DownloadHelper.getInstance()
                .setHttpEngine(httpEngine)
                .addTask(url, file, innerInnerCallback)
                .submit();

        return this;

    }

    /**
     * Name-based start: checks the url and the cache directory, then adds a task with url,
     * fileName, externalCachePath and the current source field.
     */
    public DownLoadCenter startSingle(String fileName, String url) {
        if (!isParamsAvailable(externalCachePath, url)) return this;

        DownloadHelper.getInstance()
                .setHttpEngine(httpEngine)
                .addTask(url, fileName, innerInnerCallback, externalCachePath, source)
                .submit();
        return this;

    }

    /**
     * Like the two-argument form, but the source parameter is used for this task only; the field
     * is left unchanged.
     */
    public DownLoadCenter startSingle(String fileName, String url, String source) {
        if (!isParamsAvailable(externalCachePath, url)) return this;

        DownloadHelper.getInstance()
                .setHttpEngine(httpEngine)
                .addTask(url, fileName, innerInnerCallback, externalCachePath, source)
                .submit();
        return this;

    }

    /**
     * Also gives the task the imgUrl parameter; the imgUrl field is neither used nor changed.
     */
    public DownLoadCenter startSingle(String fileName, String url, String source, String imgUrl) {
        if (!isParamsAvailable(externalCachePath, url)) return this;

        DownloadHelper.getInstance()
                .setHttpEngine(httpEngine)
                .addTask(url, fileName, innerInnerCallback, externalCachePath, source, imgUrl)
                .submit();
        return this;

    }

    /**
     * Submits a task built from an existing FileInfo record, with no parameter checks here and the
     * current externalCachePath.
     */
    public DownLoadCenter startSingle(FileInfo fileInfo) {

        DownloadHelper.getInstance()
                .setHttpEngine(httpEngine)
                .addTask(innerInnerCallback, fileInfo, externalCachePath)
                .submit();
        return this;

    }

    /**
     * Pauses queued pairs under the same rules as startAll: urlFiles is used when it is non-empty,
     * and both maps are emptied afterwards.
     */
    public DownLoadCenter pauseAll() {
        if (!urlFiles.isEmpty()) {
            for (String url : urlFiles.keySet()) {
                pauseSingle(url, urlFiles.get(url));
            }
        } else if (!urlNames.isEmpty()) {
            for (String url : urlNames.keySet()) {
                pauseSingle(urlNames.get(url), url);
            }
        }
        urlFiles.clear();
        urlNames.clear();
        return this;
    }

    /**
     * Needs the same existing regular file as the file-based start.
     */
    public DownLoadCenter pauseSingle(String url, File file) {
        if (!isParamsAvailable(file, url)) return this;
        DownloadHelper.getInstance()
                .setHttpEngine(httpEngine)
                .pauseTask(url, file, innerInnerCallback)
                .submit();
        return this;
    }

    /**
     * Pauses from a FileInfo record without local checks.
     */
    public DownLoadCenter pauseSingle(FileInfo fileInfo) {

        DownloadHelper.getInstance()
                .setHttpEngine(httpEngine)
                .pauseTask(innerInnerCallback, fileInfo, externalCachePath)
                .submit();
        return this;

    }

    /**
     * Only checks that url is non-empty: it needs no context and no WEB_URL match, and it passes
     * the current source field.
     */
    public DownLoadCenter pauseSingle(String url) {
        if (!isParamsAvailable(url)) return this;
        DownloadHelper.getInstance()
                .setHttpEngine(httpEngine)
                .pauseTask(url, innerInnerCallback, externalCachePath, source)
                .submit();
        return this;
    }

    /**
     * Checked like the name-based start; passes the source field.
     */
    public DownLoadCenter pauseSingle(String fileName, String url) {
        if (!isParamsAvailable(externalCachePath, url)) return this;
        DownloadHelper.getInstance()
                .setHttpEngine(httpEngine)
                .pauseTask(url, fileName, innerInnerCallback, externalCachePath, source)
                .submit();
        return this;
    }

    /**
     * Uses the source parameter together with the imgUrl field for the pause request.
     */
    public DownLoadCenter pauseSingle(String fileName, String url, String source) {
        if (!isParamsAvailable(externalCachePath, url)) return this;
        DownloadHelper.getInstance()
                .setHttpEngine(httpEngine)
                .pauseTask(url, fileName, innerInnerCallback, externalCachePath, source, imgUrl)
                .submit();
        return this;
    }

    /**
     * Every task value comes from the parameters except the cache path.
     */
    public DownLoadCenter pauseSingle(String fileName, String url, String source, String imgUrl) {
        if (!isParamsAvailable(externalCachePath, url)) return this;
        DownloadHelper.getInstance()
                .setHttpEngine(httpEngine)
                .pauseTask(url, fileName, innerInnerCallback, externalCachePath, source, imgUrl)
                .submit();
        return this;
    }

    //5 提参检测
    private boolean isParamsAvailable(File file, String url) {
        // Fails while with() has not run; a url that does not match Patterns.WEB_URL fails, and so
        // does a path that is a directory instead of a file.
        if (mContext == null) return false;
        if (url == null || TextUtils.isEmpty(url)) {
            return false;
        }
        boolean matches = Patterns.WEB_URL.matcher(url).matches();
        if (!matches) {
            return false;
        }

        if (file == null) {
            return false;
        }
        if (!file.exists() || !file.isFile()) {
            return false;
        }
        return true;
    }

    private void initServicePermission() {
        startDownLoadService();
        // A permission request is made only when the stored context is an Activity; otherwise only
        // the service has been started.
        if (mContext instanceof Activity) {
            requestPermission((Activity) mContext);
        }
    }

    /**
     * Check used by pauseSingle(url) alone: null or empty fails, anything else passes.
     */
    private boolean isParamsAvailable(String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            return false;
        }

        return true;
    }

    private boolean isParamsAvailable(String cachePath, String url) {
        if (mContext == null) return false;
        if (url == null || TextUtils.isEmpty(url)) {
            return false;
        }
        boolean matches = Patterns.WEB_URL.matcher(url).matches();
        if (!matches) {
            return false;
        }

        // The task is accepted only if the File that FileUtil.getFileDir returns for this path is
        // a directory.
        File file = FileUtil.getFileDir(mContext, cachePath);
        if (!file.isDirectory()) {
            return false;
        }

        return true;
    }

    /**
     * with() calls this after storing mContext; an earlier call passes null.
     */
    public void startDownLoadService() {
        DownloadHelper.getInstance().startService(mContext);
    }

    /**
     * Requests write-storage permission only if it is not already granted, tagging the request
     * with PERMISSION_WRITE so onRequestPermissionsResult can recognise it.
     */
    public void requestPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_WRITE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are ignored; only the first result is checked, matching the single
        // permission requested.
        if (requestCode == PERMISSION_WRITE) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On grant it resolves the cache directory again and then notifies
                // permissionsCallback if one is set; on denial only a long Toast is shown.
                FileUtil.getFileDir(mContext, externalCachePath);
                if (permissionsCallback != null) {
                    permissionsCallback.onPermissionsGrant();
                }
            } else {
                Toast.makeText(mContext, "你拒绝了文件读写权限，无法使用下载功能!", Toast.LENGTH_LONG).show();
            }

        }
    }

    // 状态码: 42/43/44 下载中, 45 暂停, 46 完成, 47 失败或无记录
    public boolean isDownLoading(String url, File file) {
        // In progress means LOADING, PREPARE or WAIT; each comparison repeats the database lookup.
        return getDownLoadStatus(url, file) == DownloadStatus.LOADING
                || getDownLoadStatus(url, file) == DownloadStatus.PREPARE
                || getDownLoadStatus(url, file) == DownloadStatus.WAIT;
    }

    private int getDownLoadStatus(String url, File file) {
        // Defaults to FAIL, so a url with no stored record reports as failed.
        int downloadStatus = DownloadStatus.FAIL;
        // The record is fetched twice, once for the null check and once for its status, each time
        // through DbHolder.
        if (getDownLoadedFileInfo(url, file) != null) {
            downloadStatus = getDownLoadedFileInfo(url, file).getDownloadStatus();
        }
        return downloadStatus;
    }

    private FileInfo getDownLoadedFileInfo(String url, File file) {

        // Builds a DownloadInfo only for its unique id, carrying the current source and imgUrl
        // fields.
        DownloadInfo mDownloadInfo = new DownloadInfo(url, file)
                .setInnerCallback(innerInnerCallback)
                .setSource(source)
                .setImgUrl(imgUrl);
        // Returns null when no record matches; getDbHolder() gives null before with(), so an
        // earlier call throws NullPointerException.
        return getDbHolder().getFileInfo(mDownloadInfo.getUniqueId());
    }

    /**
     * The status comes from a DownloadInfo built from the url alone, with no file, cache path or
     * source.
     */
    public boolean isCompleted(String url) {
        return getDownLoadStatus(url) == DownloadStatus.COMPLETE;
    }

    public boolean isDownLoading(String fileName, String url) {
        return getDownLoadStatus(fileName, url) == DownloadStatus.LOADING
                || getDownLoadStatus(fileName, url) == DownloadStatus.PREPARE
                || getDownLoadStatus(fileName, url) == DownloadStatus.WAIT;
    }

    public boolean isCompleted(String fileName, String url) {
        // Returns false before any lookup unless with() has run, the url matches WEB_URL and the
        // cache path resolves to a directory.
        if (!isParamsAvailable(externalCachePath, url)) return false;
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            if (getDownLoadStatus(fileName) == DownloadStatus.COMPLETE) {
                return true;
            } else {
                return false;
            }
        }
        if (getDownLoadStatus(fileName, url) == DownloadStatus.COMPLETE) {
            return true;
        }
        return false;
    }

    /**
     * Same checks as the two-argument form; the lookup uses the given source.
     */
    public boolean isCompleted(String fileName, String url, String source) {
        if (!isParamsAvailable(externalCachePath, url)) return false;
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            if (getDownLoadStatus(fileName) == DownloadStatus.COMPLETE) {
                return true;
            } else {
                return false;
            }
        }
        if (getDownLoadStatus(fileName, url, source) == DownloadStatus.COMPLETE) {
            return true;
        }
        return false;
    }

    /**
     * Name-based status, FAIL when no record matches.
     */
    private int getDownLoadStatus(String fileName, String url) {
        int downloadStatus = DownloadStatus.FAIL;
        if (getDownLoadedFileInfo(fileName, url) != null) {
            downloadStatus = getDownLoadedFileInfo(fileName, url).getDownloadStatus();
        }
        return downloadStatus;
    }

    private int getDownLoadStatus(String url) {
        int downloadStatus = DownloadStatus.FAIL;
        if (getDownLoadedFileInfo(url) != null) {
            downloadStatus = getDownLoadedFileInfo(url).getDownloadStatus();
        }
        return downloadStatus;
    }

    private int getDownLoadStatus(String fileName, String url, String source) {
        int downloadStatus = DownloadStatus.FAIL;
        if (getDownLoadedFileInfo(fileName, url, source) != null) {
            downloadStatus = getDownLoadedFileInfo(fileName, url, source).getDownloadStatus();
        }
        return downloadStatus;
    }

    public FileInfo getDownLoadedFileInfo(String fileName, String url) {

        // The DownloadInfo carries url, fileName, the cache path and the current source and imgUrl
        // fields, and the stored record is found by its unique id.
        DownloadInfo mDownloadInfo = new DownloadInfo(url, fileName)
                .setCachePath(externalCachePath)
                .setInnerCallback(innerInnerCallback)
                .setSource(source)
                .setImgUrl(imgUrl);
        return getDbHolder().getFileInfo(mDownloadInfo.getUniqueId());
    }

    public FileInfo getDownLoadedFileInfo(String url) {

        DownloadInfo mDownloadInfo = new DownloadInfo(url);
        return getDbHolder().getFileInfo(mDownloadInfo.getUniqueId());
    }

    public FileInfo getDownLoadedFileInfo(String fileName, String url, String source) {

        // Unlike the two-argument form, no imgUrl is set and source comes from the parameter.
        DownloadInfo mDownloadInfo = new DownloadInfo(url, fileName)
                .setCachePath(externalCachePath)
                .setInnerCallback(innerInnerCallback)
                .setSource(source);
        return getDbHolder().getFileInfo(mDownloadInfo.getUniqueId());
    }

    /**
     * Needs an existing record: if none is found the lookup is null and getFilePath() throws
     * NullPointerException.
     */
    public String getDownLoadPath(String fileName, String url) {

        return getDownLoadedFileInfo(fileName, url).getFilePath();
    }

    public String getDownLoadPath(String fileName, String url, String source) {

        return getDownLoadedFileInfo(fileName, url, source).getFilePath();
    }

    /**
     * True for a record in any state, including complete, paused or failed.
     */
    public boolean isInDownLoadStatus(String fileName, String url, String source) {
        return getDownLoadedFileInfo(fileName, url, source) != null;
    }

    /**
     * The list queries go through getDbHolder(), so they also need with() first.
     */
    public List<FileInfo> getAllData(String source) {

        return getDbHolder().getFileInfos(source);
    }

    public List<FileInfo> getAllData() {

        return getDbHolder().getFileInfos();
    }

    public List<String> getAllSources() {

        return getDbHolder().getAllSource();
    }

    /**
     * Returns null until with() stores a context.
     */
    private DbHolder getDbHolder() {
        if (mContext == null || !(mContext instanceof Context)) return null;
        return DbHolder.getInstance(mContext);
    }

    /**
     * Also true when no record exists, because the status lookup defaults to FAIL.
     */
    public boolean isFailed(String url, File file) {
        return getDownLoadStatus(url, file) == DownloadStatus.FAIL;
    }


    public boolean isFailed(String fileName, String url) {
        return getDownLoadStatus(fileName, url) == DownloadStatus.FAIL;
    }

    public boolean isFailed(String fileName, String url, String source) {
        return getDownLoadStatus(fileName, url, source) == DownloadStatus.FAIL;
    }

    /**
     * Never returns null: a missing image URL comes back as an empty string.
     */
    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    /**
     * Affects only later lookups and the three-argument pauseSingle; tasks already submitted are
     * unchanged.
     */
    public DownLoadCenter setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public boolean isPaused(String url, File file) {
        return getDownLoadStatus(url, file) == DownloadStatus.PAUSE;
    }

    public boolean isPaused(String url) {
        return getDownLoadStatus(url) == DownloadStatus.PAUSE;
    }

    public boolean isPaused(String fileName, String url) {
        return getDownLoadStatus(fileName, url) == DownloadStatus.PAUSE;
    }

    public boolean isPaused(String fileName, String url, String source) {
        return getDownLoadStatus(fileName, url, source) == DownloadStatus.PAUSE;
    }

    /**
     * Deletions call DbHolder.getInstance directly with mContext as it stands, rather than through
     * getDbHolder().
     */
    public void deleteFileInfoByIds(String... ids) {
        DbHolder.getInstance(mContext).deleteFileInfoByIds(ids);
    }

    public boolean deleteFileInfoByFileNames(String... fileNames) {
        return DbHolder.getInstance(mContext).deleteFileInfoByFileNames(fileNames);
    }

    public void deleteFileInfoBySource(String... sources) {
        DbHolder.getInstance(mContext).deleteFileInfoBySource(sources);
    }

    public void deleteFileInfoByFilePaths(String... filePaths) {
        DbHolder.getInstance(mContext).deleteFileInfoByFilePaths(filePaths);
    }

    public void deleteFileInfoById(String uniqueId) {
        DbHolder.getInstance(mContext).deleteFileInfo(uniqueId);
    }

    /**
     * Tear-down is left to DownloadHelper; destroy and unBindService are separate calls.
     */
    public void destroy() {
        DownloadHelper.getInstance().destroy();
    }

    public void unBindService() {
        DownloadHelper.getInstance().unbindService();
    }

    /**
     * Implemented by the client to learn, through onRequestPermissionsResult, that the write
     * permission was granted.
     */
    public interface PermissionsCallback {
        void onPermissionsGrant();
    }
}
