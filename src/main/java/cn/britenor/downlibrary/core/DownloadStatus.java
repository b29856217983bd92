/*
 * Lists six download states as consecutive int codes from 42 to 47; these are separate from the
 * request codes 10 and 11 that DownloadHelper sets.
 */
package cn.britenor.downlibrary.core;

public class DownloadStatus {
    /**
     * 等待中
     */
    public static final int WAIT = 42;
    /**
     * 开始下载
     */
    public static final int PREPARE = 43;
    /**
     * 下载中
     */
    public static final int LOADING = 44;
    /**
     * 下载暂停
     */
    public static final int PAUSE = 45;
    /**
     * 下载完成
     */
    public static final int COMPLETE = 46;

    /**
     * 下载失败
     */
    public static final int FAIL = 47;
}
