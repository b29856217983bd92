/*
 * Declares the listener a download client implements to get per-URL progress, loading, pause,
 * failure and finish events, plus the FileInfo record.
 */
package cn.britenor.downlibrary;

import cn.britenor.downlibrary.bean.FileInfo;

/**
 * @Description 回调接口
 */
public interface DownLoadCallback {
    void onProgressUpdate(String url, int progress, long completeSize, long fileSize);

    void onDownFailed(String url);

    void onDownPause(String url);

    void onDownFinish(String url);

    void onDownLoading(String url);

    void downLoadFileInfo(FileInfo fileInfo);
}
