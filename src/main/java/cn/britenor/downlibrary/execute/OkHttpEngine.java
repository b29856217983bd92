/*
 * Downloads a URL into a local file with OkHttp, resuming from a byte offset through a Range
 * header and writing the body at that same offset in the file. startDownLoad queues an
 * asynchronous call, and the response is streamed in 8 KB chunks on OkHttp's callback thread.
 * downLoadPause is called from another thread and sets shared fields that the read loop checks
 * before each write. For a received response the callback gets start, then setContentLength, then
 * writeFile for each chunk, then finish, downLoadPause or failed, and taskFinish last.
 */
package cn.britenor.downlibrary.execute;

import android.os.SystemClock;

import cn.britenor.downlibrary.callback.DownLoadCallback;
import cn.britenor.downlibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpEngine implements DownLoadEngine {

    /**
     * Set by downLoadPause and read by the download thread, so they are volatile to make the
     * change visible; a pause stops only the download whose url equals mUrl.
     */
    volatile boolean isPause;
    OkHttpClient okHttpClient;
    volatile String mUrl;
    public OkHttpEngine() {
        //创建请求客户端
        okHttpClient = new OkHttpClient();
        // Gives the client 10-second connect, read and write timeouts, and replaces the plain
        // client created just above.
        OkHttpClient.Builder okHttpBuilder=new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(10, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(10,TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(10,TimeUnit.SECONDS);

        okHttpClient = okHttpBuilder.build();
    }

    /**
     * If the given client is null, startDownLoad returns at once and no callback is ever called.
     */
    public OkHttpEngine(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Override
    public void downLoadPause(boolean isPause, String mUrl) {
        this.mUrl = mUrl;
        this.isPause = isPause;
    }

    @Override
    public void startDownLoad(final File file, final String url, final long downloadLocation, final DownLoadCallback httpDownLoadCallback) {

        if (okHttpClient == null) return;

        //创建请求对象
        Request request = new Request.Builder().url(url)
                .addHeader("RANGE", "bytes=" + downloadLocation + "-").build();
        //发送请求,得到请求管理
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (httpDownLoadCallback != null) httpDownLoadCallback.failed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                //回调任务
                if (httpDownLoadCallback != null) httpDownLoadCallback.start();

                InputStream inputStream = null;
                RandomAccessFile randomAccessFile = null;

                try {
                    // A non-2xx status goes to the catch block, so the callback gets failed and
                    // then taskFinish.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    //得到输入流
                    inputStream = response.body().byteStream();
                    //得到要请求的文件长度
                    long contentLength = response.body().contentLength();
                    // With 206 Partial Content the body holds only the remaining bytes, so the
                    // offset is added: resuming at 1000 with a 4000-byte body reports 5000. For
                    // any other code the body length is reported as it is.
                    if (httpDownLoadCallback != null) httpDownLoadCallback.setContentLength(response.code() == 206 ? downloadLocation + contentLength : contentLength);

                    // OkHttp reports -1 for an unknown length; for that and for an empty body
                    // nothing is written and finish is skipped, so only taskFinish follows.
                    if (contentLength > 0) {//如果长度大于0,写东西

                        //创建 随机读取文件类:读写方式
                        randomAccessFile = new RandomAccessFile(file, "rwd");
                        SystemClock.uptimeMillis();
                        //移动随机文件类的开始位置
                        randomAccessFile.seek(downloadLocation);
                        //创建缓冲数组,从r流中读取数据
                        byte[] buffer = new byte[1024 * 8];
                        int len;
                        //循环读取数据
                        while ((len = inputStream.read(buffer)) != -1) {

                            // The check comes after a read but before the write, so the chunk just
                            // read is dropped. The file then ends at the last written byte, which
                            // is where a resumed download should start. The return still runs the
                            // finally block.
                            if (isPause && mUrl.equals(url)) {
                                LogUtils.d(TAG,"isPause " + isPause);
                                if (httpDownLoadCallback != null)httpDownLoadCallback.downLoadPause();
                                if (randomAccessFile != null) randomAccessFile.close();
                                if (inputStream != null) inputStream.close();
                                if (response != null) response.close();
                                return;
                            }

                            //写 入流
                            randomAccessFile.write(buffer, 0, len);
                            // Runs after the chunk is already written, with the file pointer just
                            // past it.
                            if (httpDownLoadCallback != null) httpDownLoadCallback.writeFile(randomAccessFile, buffer, len);
                        }

                        if (httpDownLoadCallback != null) httpDownLoadCallback.finish();
                    }


                } catch (IOException e) {
                    // Reached both for network errors and for errors while writing the file.
                    if (httpDownLoadCallback != null) httpDownLoadCallback.failed(e);
                    e.printStackTrace();
                } finally {
                    //回调任务
                    if (httpDownLoadCallback != null) httpDownLoadCallback.taskFinish();
                    //关闭文件
                    try {
                        // If one close throws, the closes after it are skipped.
                        if (response != null) {
                            response.close();
                        }
                        if (randomAccessFile != null) randomAccessFile.close();
                        if (inputStream != null) inputStream.close();
                    } catch (IllegalStateException e) {
                        LogUtils.e(TAG,"finally 块  关闭文件过程中 发生异常");
                        e.printStackTrace();
                    } catch (IOException e) {
                        LogUtils.e(TAG,"finally 块  关闭文件过程中 发生异常");
                        e.printStackTrace();
                    }

                }
            }
        });
    }
}
