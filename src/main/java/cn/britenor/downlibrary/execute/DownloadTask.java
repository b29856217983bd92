/*
 * Runs one file download on a pool thread by handing the transfer to a DownLoadEngine, then turns
 * the engine's callbacks into status changes, saved progress and InnerCallback events. The
 * constructor copies DownloadInfo into a FileInfo and checks the database record against the file
 * on disk to pick the byte offset to resume from. writeFile, downLoadPause, failed and finish
 * store the FileInfo through DbHolder, so a later task for the same unique id can resume.
 * setInnerCallback must be called before queueing, because setFileStatus(WAIT) and the callbacks
 * use innerCallback without a null check.
 */
package cn.britenor.downlibrary.execute;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.britenor.downlibrary.bean.DownloadInfo;
import cn.britenor.downlibrary.bean.FileInfo;
import cn.britenor.downlibrary.callback.DownLoadCallback;
import cn.britenor.downlibrary.callback.InnerCallback;
import cn.britenor.downlibrary.core.DownloadStatus;
import cn.britenor.downlibrary.db.DbHolder;
import cn.britenor.downlibrary.utils.FileUtil;
import cn.britenor.downlibrary.utils.LogUtils;

import java.io.RandomAccessFile;

public class DownloadTask implements Runnable, DownLoadCallback {

    /***
     * 向外提供的信息
     */
    private DownloadInfo info;
    /***
     * 维护过程中信息
     */
    private FileInfo mFileInfo;
    private DbHolder dbHolder;
    private Context context;
    private InnerCallback innerCallback;
    /**
     * Set by pause() on the caller's thread and cleared in downLoadPause(). It records that a
     * pause was asked for here, so the engine's own flag can be reset afterwards.
     */
    private boolean isPause;
    /**
     * Package-private and null unless setHttpEngine is called, in which case run() fills in a new
     * HttpUrlConnectionEngine and keeps it in the field for later pause() calls.
     */
    DownLoadEngine httpEngine;


    public DownLoadEngine getHttpEngine() {
        return httpEngine;
    }

    /**
     * 如果不设置，使用 HttpUrlConnection 引擎，下载
     * @param httpEngine 网络引擎
     */
    public DownloadTask setHttpEngine(DownLoadEngine httpEngine) {
        if (httpEngine != null) {
            LogUtils.d(LogUtils.TAG, "使用网络引擎 " + httpEngine.getClass().getSimpleName() + "下载");
        }
        this.httpEngine = httpEngine;
        return this;
    }

    public InnerCallback getInnerCallback() {
        return innerCallback;
    }

    public void setInnerCallback(InnerCallback innerCallback) {
        this.innerCallback = innerCallback;
    }

    public DownloadTask(Context context, DownloadInfo downloadInfo, DbHolder dbHolder) {
        this.context = context;
        info = downloadInfo;
        this.dbHolder = dbHolder;
        //如果 使用者 设置过了 文件名字，进行帮他新建，否则 使用者 自己创建文件
        if (!TextUtils.isEmpty(info.getFileName())) {
            LogUtils.i(LogUtils.TAG, "构造函数 -> 初始化 getFileName " + info.getFileName() + "不为空，创建文件");
            info.setFile(FileUtil.getFile(context, downloadInfo.getFileName(), downloadInfo.getCachePath()));
        }
        mFileInfo = new FileInfo();
        if (downloadInfo != null) {
            mFileInfo.setId(downloadInfo.getUniqueId());
            mFileInfo.setFileName(downloadInfo.getFileName());
            mFileInfo.setDownloadUrl(downloadInfo.getUrl());
            mFileInfo.setSource(downloadInfo.getSource());
            mFileInfo.setImgUrl(downloadInfo.getImgUrl());
            if (downloadInfo.getFile() != null)
                mFileInfo.setFilePath(downloadInfo.getFile().getAbsolutePath());
            mFileInfo.setDocId(downloadInfo.getDocId());
            mFileInfo.setFlag(downloadInfo.getFlag());
            mFileInfo.setDuration(downloadInfo.getDuration());
            mFileInfo.setMiniUrl(downloadInfo.getMiniUrl());
        }
        LogUtils.i(LogUtils.TAG, "构造函数 -> 初始化 mFileInfo=" + mFileInfo);

        //关于断点的信息
        long mDownloadLocation = 0;
        long mFileSize = 0;
        //查询数据库中是否有此文件
        FileInfo tempFileInfo = dbHolder.getFileInfo(downloadInfo.getUniqueId());
        // Four cases decide the offset. A record at offset 0 means start over, so any stale file
        // is removed. A record past 0 with the file present resumes there, e.g. 5000 saved bytes
        // become a Range from 5000. A record past 0 with the file gone is reset to 0 and the
        // record deleted. No record means any leftover file is deleted.
        if (tempFileInfo != null) { //有数据库记录
            mDownloadLocation = tempFileInfo.getDownloadLocation();
            mFileSize = tempFileInfo.getSize();
            if (mDownloadLocation == 0) { //一般是没有下载位置开始下载
                if (downloadInfo.getFile().exists()) {
                    downloadInfo.getFile().delete();
                }
            } else { //有数据库记录 数据库记录表明我们下载过该文件, 但是现在该文件不存在,所以从头开始
                if (!downloadInfo.getFile().exists()) {
                    LogUtils.i(LogUtils.TAG, "file = " + downloadInfo.getFile());
                    Log.i(LogUtils.TAG,"数据库记录表明我们下载过该文件, 但是现在该文件不存在,所以从头开始");
                    mDownloadLocation = 0;
                    mFileSize = 0;
                    dbHolder.deleteFileInfo(downloadInfo.getUniqueId());
                }
            }
        } else {
            if (downloadInfo.getFile().exists()) {  //无数据库历史 但是file已经 创建过（可能上次下载失败） 此时需要 删除文件
                downloadInfo.getFile().delete();
            }
        }
        mFileInfo.setSize(mFileSize);
        mFileInfo.setDownloadLocation(mDownloadLocation);
        LogUtils.i(LogUtils.TAG, "构造函数() -> 初始化完毕  mFileInfo=" + mFileInfo);

    }

    @Override
    public void run() {
        if (httpEngine == null) {
            LogUtils.d(LogUtils.TAG, "httpEngine 为空，使用默认 HttpUrlConnection 引擎下载");
            httpEngine = new HttpUrlConnectionEngine();
        }
        httpEngine.startDownLoad(info.getFile(), mFileInfo.getDownloadUrl(), mFileInfo.getDownloadLocation(), this);

    }

    /**
     * 暂停任务
     */
    public void pause(FileInfo fileInfo) {
        //设置标志
        isPause = true;
        //这时候会卡在网络读取流,下面这句第一个参数的意思是上一次(false)后这次(true)改变了值,
        // 下面会拿到下载语句执行的网络流 然后才在网络流read一次后 会判断标志位，从循环中出来, 通过会触发执行 downLoadPause 方法
        if (httpEngine != null) {
            // This only flips the engine's flag; the loop notices it after its next read returns,
            // and then calls back into downLoadPause() on the download thread.
            httpEngine.downLoadPause(true, mFileInfo.getDownloadUrl());
        }

    }

    public int getStatus() {
        if (mFileInfo != null) {
            return mFileInfo.getDownloadStatus();
        }
        // 默认是失败
        return DownloadStatus.FAIL;
    }

    public void setFileStatus(int state) {
        mFileInfo.setDownloadStatus(state);
        // 42 等待
        if (state == DownloadStatus.WAIT) {
            innerCallback.onDownWait(mFileInfo);
        }
    }

    public DownloadInfo getDownLoadInfo() {
        return info;
    }

    public FileInfo getFileInfo() {
        return mFileInfo;
    }


    /**
     * 开始下载
     */
    @Override
    public void start() {
        LogUtils.i(LogUtils.TAG, "start");
        // 43 准备
        mFileInfo.setDownloadStatus(DownloadStatus.PREPARE);
        innerCallback.onDownPrepare(mFileInfo);
    }

    /**
     * 0 可能是因为本地缓存没清除 也可能是因为 网络问题，所以 先删除文件吧，让他下次 从0开始
     * @param contentLength  0
     */
    @Override
    public void setContentLength(long contentLength) {
        LogUtils.i(LogUtils.TAG, "setContentLength " + contentLength);
        if (contentLength > 0) {
            // This is the full length: an engine that asks with a Range header adds the offset.
            mFileInfo.setSize(contentLength);
        } else {

            // A length of 0 or less (HttpURLConnection gives -1 when it is unknown) counts as
            // failure. The partial file and the record are removed so the next attempt starts from
            // byte 0, and the default engine then skips the transfer.
            if (info.getFile().exists()) {
                info.getFile().delete();
            }
            dbHolder.deleteFileInfo(info.getUniqueId());
            mFileInfo.setDownloadStatus(DownloadStatus.FAIL);
            innerCallback.onDownFailed(mFileInfo);
        }

    }

    @Override
    public void downLoadPause() {
        LogUtils.i(LogUtils.TAG, "下载过程 设置了 暂停");
        mFileInfo.setDownloadStatus(DownloadStatus.PAUSE);
        // Saving here keeps the offset reached so far, which the constructor reads back as the
        // resume point.
        dbHolder.saveFile(mFileInfo);
        innerCallback.onDownPause(mFileInfo);
        //还原标志位
        if (isPause) {
            isPause = false;
            if (httpEngine != null) {
                httpEngine.downLoadPause(false, mFileInfo.getDownloadUrl());
            }
        }
    }

    @Override
    public void writeFile(RandomAccessFile raf, byte[] buffer, int length) {
        // The offset grows by exactly the bytes just written, e.g. 1000 + 8192 = 9192, so it
        // tracks the end of the data in the file.
        mFileInfo.setDownloadLocation(mFileInfo.getDownloadLocation() + length);
        // 44 下载中
        mFileInfo.setDownloadStatus(DownloadStatus.LOADING);
        innerCallback.onDownLoading(mFileInfo);
        progress();
    }


    public void progress() {
        // Runs once per chunk, so each 8 KB buffer from the default engine costs one database save
        // and two listener calls.
        dbHolder.saveFile(mFileInfo);
        innerCallback.onProgressUpdate(mFileInfo);
    }

    @Override
    public void failed(Exception e) {
        LogUtils.e(LogUtils.TAG, "下载过程发生失败" + e);
        mFileInfo.setDownloadStatus(DownloadStatus.FAIL);
        // The offset is saved along with the FAIL status, so a retry through executeTask resumes
        // from the failure point as long as the file still exists.
        dbHolder.saveFile(mFileInfo);
        innerCallback.onDownFailed(mFileInfo);
    }

    @Override
    public void finish() {
        LogUtils.i(LogUtils.TAG, "finish");
        mFileInfo.setDownloadStatus(DownloadStatus.COMPLETE);
        dbHolder.saveFile(mFileInfo);
        innerCallback.onDownFinish(mFileInfo);

    }

    @Override
    public void taskFinish() {
        LogUtils.i(LogUtils.TAG, "taskFinish");
        // The default engine calls this from its finally block, so it follows finish, failed and
        // pause alike.
        innerCallback.onTaskFinish();
    }


}
