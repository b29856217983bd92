/*
 * Downloads a url into a file with two HttpURLConnection requests: a plain GET only to read the
 * Content-Length, then, if that is positive, a ranged GET that streams from the saved offset into
 * a RandomAccessFile. Progress, pause, failure and completion go through the DownLoadCallback, and
 * taskFinish runs last on every path. Pausing works across threads through the two volatile
 * fields, which the read loop checks after each read.
 */
package cn.britenor.downlibrary.execute;

import android.os.SystemClock;

import cn.britenor.downlibrary.callback.DownLoadCallback;
import cn.britenor.downlibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlConnectionEngine implements DownLoadEngine {



    /**
     * Checked together with url, so one engine instance only stops the download whose url was
     * named in the pause call.
     */
    volatile boolean isPause;
    volatile String url;


    @Override
    public void downLoadPause(boolean isPause, String url) {
        this.url = url;
        this.isPause = isPause;
        LogUtils.d(DownLoadEngine.TAG, "downLoadPause " + "url " + url);

    }

    @Override
    public void startDownLoad(File file, String downloadUrl, long location, DownLoadCallback callback) {
        LogUtils.i(TAG, "准备开始下载");
        if (callback != null) {
            callback.start();
        }
        // 使用网络引擎开始下载
        InputStream is = null;
        RandomAccessFile raf = null;
        HttpURLConnection conn = null;
        long contentLength = 0;
        try {
            URL url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            //返回 文件大小
            contentLength = conn.getContentLength();
            conn.disconnect();
            if (callback != null) {
                callback.setContentLength(contentLength);
            }
            //获取内容 大小有内容
            if (contentLength > 0) {
                // Mode rwd writes each chunk synchronously to storage, so bytes counted in the
                // saved offset are already on disk.
                raf = new RandomAccessFile(file, "rwd");
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setReadTimeout(10 * 1000);


                // The open-ended range asks for the rest of the file from location, e.g.
                // bytes=5000-, and the seek places those bytes at the same position in the file.
                conn.setRequestProperty("Range",
                        "bytes=" + location + "-");

                conn.connect();
                is = conn.getInputStream();

                byte[] buffer = new byte[8192];
                int length;

                SystemClock.uptimeMillis();
                raf.seek(location);

                while ((length = is.read(buffer)) != -1) {
                    // The chunk just read is dropped before writing, and the offset has not
                    // advanced for it, so the next ranged request fetches those bytes again.
                    if (isPause && this.url.equals(downloadUrl)) {
                        if (callback != null)
                            callback.downLoadPause();
                        conn.disconnect();
                        raf.close();
                        is.close();
                        return;
                    }
                    raf.write(buffer, 0, length);

                    if (callback != null) {
                        callback.writeFile(raf, buffer, length);
                    }

                }
                if (callback != null)
                    callback.finish();
            }
        } catch (IOException e) {
            if (callback != null)
                callback.failed(e);
            e.printStackTrace();
        } finally {
            // This also runs after the early return on pause.
            if (callback != null)
                callback.taskFinish();
            try {
                if (raf != null) {
                    raf.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                LogUtils.e(TAG, "finally 块  关闭文件过程中 发生异常");
                e.printStackTrace();
            }
        }
    }
}
