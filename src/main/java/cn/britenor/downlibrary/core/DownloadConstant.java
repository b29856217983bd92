/*
 * Holds one shared string key, named for a download Intent extra.
 */
package cn.britenor.downlibrary.core;

public class DownloadConstant {
    public static final String EXTRA_INTENT_DOWNLOAD = "cn_britenor_download_extra";
}
