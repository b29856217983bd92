/*
 * Receives per-file state changes, each with the FileInfo concerned, plus two argument-free
 * notices for the whole task starting and finishing.
 */
package cn.britenor.downlibrary.callback;

import cn.britenor.downlibrary.bean.FileInfo;

public interface InnerCallback {
    void onProgressUpdate(FileInfo fileInfo);

    void onDownPrepare(FileInfo fileInfo);

    void onDownWait(FileInfo fileInfo);

    void onDownLoading(FileInfo fileInfo);

    void onDownPause(FileInfo fileInfo);

    void onDownFinish(FileInfo fileInfo);

    void onDownFailed(FileInfo fileInfo);

    public void onTaskStart();

    public void onTaskFinish();

}
