/*
 * Plain serializable record of one download: where the file comes from, the folder and file name
 * it is saved under, its total size, how far it got, a status code and several descriptive
 * strings. Every field has a plain getter and setter, and no method checks, converts or links any
 * value to another.
 */
package cn.britenor.downlibrary.bean;

import cn.britenor.downlibrary.core.DownloadStatus;

import java.io.Serializable;

/**
 * State of one download as kept in the download_info table: where it comes from, where it goes,
 * how far it got and the item it belongs to. A record not yet run counts as failed (47), so the
 * executor accepts it.
 */
public class FileInfo implements Serializable {
    private String id;
    private String downloadUrl;
    private String filePath;
    private String fileName;
    /**
     * Total length of the file; a long, so sizes past 2 GB fit.
     */
    private long size;
    /**
     * Position reached so far, also a long. Nothing here checks that it stays between zero and
     * size, so callers keep that range themselves.
     */
    private long downloadLocation;
    /**
     * The default applies only to objects made with new; a deserialized copy keeps the status it
     * was saved with.
     */
    private int downloadStatus = DownloadStatus.FAIL;
    private String source;
    private String imgUrl;
    private String docId;
    private String flag;
    private String duration;
    private String miniUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Any int is stored as given; the meaning of the code comes from the DownloadStatus constants.
     */
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMiniUrl() {
        return miniUrl;
    }

    public void setMiniUrl(String miniUrl) {
        this.miniUrl = miniUrl;
    }

    /**
     * Leaves out imgUrl, flag, duration and miniUrl, so a log line shows only the fields that
     * locate and track the download.
     */
    @Override
    public String toString() {
        return "FileInfo{id='" + id + "', fileName='" + fileName + "', downloadUrl='" + downloadUrl
                + "', filePath='" + filePath + "', size=" + size + ", downloadLocation=" + downloadLocation
                + ", downloadStatus=" + downloadStatus + ", source='" + source + "', docId='" + docId + "'}";
    }
}
