/*
 * Pairs one DownloadInfo with a command code (dictate) and the engine that should run it;
 * DownloadHelper builds these with code 10 to add and 11 to pause. Setters chain, and toString
 * renders the code through StatusUtils.
 */
package cn.britenor.downlibrary.bean;

import cn.britenor.downlibrary.execute.DownLoadEngine;
import cn.britenor.downlibrary.utils.LogUtils;
import cn.britenor.downlibrary.utils.StatusUtils;

import java.io.Serializable;

public class RequestInfo implements Serializable {
    private int dictate;
    private DownloadInfo downloadInfo;
    /**
     * Package-private; outside readers go through getHttpEngine, which logs on every call.
     */
    DownLoadEngine httpEngine;

    public DownLoadEngine getHttpEngine() {
        LogUtils.d(LogUtils.TAG, "getHttpEngine " + httpEngine);
        return httpEngine;
    }

    public RequestInfo setHttpEngine(DownLoadEngine httpEngine) {
        this.httpEngine = httpEngine;
        return this;
    }

    public int getDictate() {
        return dictate;
    }

    public RequestInfo setDictate(int dictate) {
        this.dictate = dictate;
        return this;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public RequestInfo setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        return this;
    }

    @Override
    public String toString() {
        return "RequestInfo{" +
                "dictate=" + StatusUtils.getRequestDictateDesc(dictate) +
                ", downloadInfo=" + downloadInfo +
                ", httpEngine=" + httpEngine +
                '}';
    }
}
