package cn.britenor.downlibrary.execute;

import cn.britenor.downlibrary.callback.DownLoadCallback;

import java.io.File;

/**
 * Runs on a pool thread via DownloadTask.run; location is the byte offset already on disk, so
 * implementations should fetch and write from there.
 */
public interface DownLoadEngine {

    String TAG = DownLoadEngine.class.getSimpleName();

    /**
     * 文件下载任务
     * 建议 在start() 回调里 更改 DownloadInfo 的下载状态为 状态为下载进行中
     * 建议 文件下载过程中 随时监听 isPause 是不是 手动设置暂停状态
     * 如果是暂停状态
     * 要把file.close
     * @param file  下载到的文件
     * @param url 下载地址
     * @param location 文件下载的位置
     * @param callback 回调
     */
    void startDownLoad(File file,  String url, long location, DownLoadCallback callback);

    /**
     * 下载暂停
     * @param isPause 是否是暂停
     * @param url 暂停的 url
     */
    void downLoadPause(boolean isPause, String url);
}
