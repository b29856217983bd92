/*
 * Decides, per task status, whether a download task goes onto this thread pool. Paused or failed
 * tasks are marked waiting and queued, completed tasks only replay their finish callbacks, and any
 * other status is just logged.
 */
package cn.britenor.downlibrary.execute;

import cn.britenor.downlibrary.core.DownloadStatus;
import cn.britenor.downlibrary.utils.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadExecutor extends ThreadPoolExecutor {
    static String TAG = DownloadExecutor.class.getSimpleName();


    public DownloadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public void executeTask(DownloadTask downloadTask) {
        int status = downloadTask.getStatus();
        // 45 暂停, 47 失败
        if (status == DownloadStatus.PAUSE ||
                status == DownloadStatus.FAIL
        ) {
            //告诉它 要进行等待
            downloadTask.setFileStatus(DownloadStatus.WAIT);
            // setFileStatus(WAIT) fires onDownWait before queueing, so listeners see the waiting
            // state even while every pool thread is busy.
            execute(downloadTask);
        } else {
            // 46 已完成
            if (status == DownloadStatus.COMPLETE) {
                downloadTask.getInnerCallback().onDownFinish(downloadTask.getFileInfo());
                downloadTask.getInnerCallback().onTaskFinish();
            }
            LogUtils.w(TAG,"文件状态不正确, 不进行下载 FileInfo=" + downloadTask.getFileInfo());
        }
    }
}
