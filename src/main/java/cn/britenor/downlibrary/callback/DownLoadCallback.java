package cn.britenor.downlibrary.callback;

import java.io.RandomAccessFile;

/**
 * Engine-side hooks during a transfer. writeFile is given a buffer plus the count of bytes in it
 * to write.
 */
public interface DownLoadCallback {
    /**
     * 设置内容大小
     *
     * @param contentLength
     */
    void setContentLength(long contentLength);

    /**
     * 写入下载文件
     *
     * @param file
     * @param data
     * @param length
     */
    void writeFile(RandomAccessFile file, byte[] data, int length);


    /**
     * 暂停
     */
    void downLoadPause();

    /**
     * 下载开始
     */
    void start();

    /**
     * 下载完成
     */
    void finish();

    /**
     * 所有下载任务完成
     */
    void taskFinish();

    /**
     * 下载失败
     */
    void failed(Exception e);
}
