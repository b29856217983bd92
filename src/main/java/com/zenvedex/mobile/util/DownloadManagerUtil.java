/*
 * Queues an APK download through the system DownloadManager and lets the caller cancel it later by
 * the id that download returns. The request allows Wi-Fi only, keeps a notification visible during
 * and after the download, and saves the file under a fixed name in the public Downloads folder. If
 * building or queuing the request throws, download shows a failure toast and, for a URL containing
 * "http", opens that URL with a VIEW intent instead.
 */
package com.zenvedex.mobile.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import cn.britenor.downlibrary.utils.ToastUtils;

public class DownloadManagerUtil {
    /**
     * Used for the system service lookup, the toast and the fallback startActivity.
     */
    private Context mContext;

    public DownloadManagerUtil(Context context) {
        mContext = context;
    }

    /**
     * Returns the DownloadManager id on success, or -1 when any step throws; only a non-negative
     * id is useful to clearCurrentTask.
     */
    public long download(String url, String title, String description) {
        try {

            DownloadManager downloadManager =
                    (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // 设置允许使用的网络类型，这里只允许wifi
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            // 下载时及下载完成后，通知栏都显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // 设置下载保存路径
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    "/reader/读者.apk");
            request.setTitle(title);
            request.setDescription(description);
            request.setMimeType("application/vnd.android.package-archive");
            // 将下载请求放入队列， 返回下载编号
            return downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, "更新失败");
            try {
                // The fallback runs only for a non-empty string containing "http", so a blank URL
                // ends after the toast; any failure while launching the viewer is swallowed.
                if (!TextUtils.isEmpty(url) && url.contains("http")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    mContext.startActivity(intent);
                }
            } catch (Exception ee) {

            }
        }
        return -1;
    }

    /**
     * 清除当前下载任务。
     */
    public void clearCurrentTask(long id) {
        // remove cancels the download with this id; an IllegalArgumentException from it is caught
        // and printed, so this method does not throw it.
        DownloadManager downloadManager =
                (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            downloadManager.remove(id);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
