/*
 * Serializable description of one downloaded item: identifiers, covers, type, source, a total
 * count and its list of FileInfo entries. docId, title and miniCover have setters but no getters
 * here. String getters return "" for null.
 */
package com.zenvedex.mobile.model;

import cn.britenor.downlibrary.bean.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyDownLoadBean implements Serializable {
    private String docId;
    private String title;
    private String cover;
    private String miniCover;
    private String type;
    private String source;
    private int total;
    private List<FileInfo> fileInfo;

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setMiniCover(String miniCover) {
        this.miniCover = miniCover;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source == null ? "" : source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<FileInfo> getFileInfo() {
        // An empty list is stored on first read of a null field, so items added to the returned
        // list are kept; after setFileInfo(null) the next call creates a new one.
        if (fileInfo == null) {
            fileInfo = new ArrayList<>();
        }
        return fileInfo;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through
     * getFileInfo.
     */
    public void setFileInfo(List<FileInfo> fileInfo) {
        this.fileInfo = fileInfo;
    }
}
