/*
 * Describes one download: where it comes from (url), where it goes (a File, or a fileName plus
 * cachePath), who is told about it (innerCallback), and extra display fields such as source,
 * image, doc id and duration. Most setters return this, so fields can be chained after a
 * constructor, but setUrl and setFile return nothing. Equality and hashing cover only url, file,
 * callback, fileName and cachePath, so the display fields never make two infos differ.
 */
package cn.britenor.downlibrary.bean;

import cn.britenor.downlibrary.callback.InnerCallback;
import cn.britenor.downlibrary.utils.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

public class DownloadInfo implements Serializable {

    private String fileName;
    private String url;
    private File file;
    /**
     * Part of equals and hashCode, so two infos for the same url and file but with different
     * callbacks are unequal.
     */
    private InnerCallback innerCallback;
    private String cachePath;
    private String source;
    private String imgUrl;
    /**
     * 文档id
     */
    private String docId;
    /**
     * 播放时长
     */
    private String duration;

    private String miniUrl;

    /**
     * Like most getters here, maps null to an empty string; getUrl, getFile and getInnerCallback
     * are the ones that can return null.
     */
    public String getMiniUrl() {
        return miniUrl == null ? "" : miniUrl;
    }

    public DownloadInfo setMiniUrl(String miniUrl) {
        this.miniUrl = miniUrl;
        return this;
    }

    private String flag;


    public String getFlag() {
        return flag == null ? "" : flag;
    }

    public DownloadInfo setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public DownloadInfo setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public DownloadInfo setDocId(String docId) {
        this.docId = docId;
        return this;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public DownloadInfo setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getSource() {
        return source == null ? "" : source;
    }

    public DownloadInfo setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Leaves url and file null, so only the name identifies this download.
     */
    public DownloadInfo(String fileName) {
        this.fileName = fileName;
    }

    public DownloadInfo(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public DownloadInfo(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * Built from the raw fileName field alone, so url, file and cachePath play no part: two infos
     * with the same name in different cache directories get the same id. A null fileName is passed
     * on as null, not as the empty string the getter would give.
     */
    public String getUniqueId() {
        return FileUtil.hashForKey(fileName);
    }

    @Override
    public int hashCode() {
        // Goes through the null-safe getters, so a null and an empty fileName or cachePath hash
        // alike, which matches equals. Changing any of these five fields after the info is stored
        // in a hash-based collection changes its hash.
        return Objects.hash(getUrl(), getFile(), getInnerCallback(), getFileName(), getCachePath());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadInfo)) {
            return false;
        }
        DownloadInfo other = (DownloadInfo) obj;
        // Compares the same five fields as hashCode through the same getters; for example, one
        // info with fileName null and another with fileName "" are equal when the other four
        // fields match.
        if (Objects.equals(this.getUrl(), other.getUrl()) &&
                Objects.equals(this.getFile(), other.getFile()) &&
                Objects.equals(this.getInnerCallback(), other.getInnerCallback()) &&
                Objects.equals(this.getFileName(), other.getFileName()) &&
                Objects.equals(this.getCachePath(), other.getCachePath())) {
            return true;
        } else {
            return false;
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns nothing, unlike the chaining setters, so it cannot sit in the middle of a chain.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public InnerCallback getInnerCallback() {
        return innerCallback;
    }

    public String getFileName() {
        return fileName == null ? "" : fileName;
    }

    public String getCachePath() {
        return cachePath == null ? "" : cachePath;
    }

    public DownloadInfo setCachePath(String cachePath) {
        this.cachePath = cachePath;
        return this;
    }

    public DownloadInfo setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadInfo setInnerCallback(InnerCallback innerCallback) {
        this.innerCallback = innerCallback;
        return this;
    }

    @Override
    public String toString() {
        // Prints only the five identity fields as stored, so nulls show as null here rather than
        // as empty strings.
        return "DownloadInfo{" +
                "url='" + url + '\'' +
                ", file=" + file +
                ", innerCallback=" + innerCallback +
                ", fileName='" + fileName + '\'' +
                ", cachePath='" + cachePath + '\'' +
                '}';
    }
}
