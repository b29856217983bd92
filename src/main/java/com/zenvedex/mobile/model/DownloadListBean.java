/*
 * Row model for a download list. It pairs the display data for one audio item with its download
 * FileInfo and a selection flag. It is a multi-type adapter entity whose view type is whatever
 * setType last stored. Duration and size are kept as strings, and each string getter returns an
 * empty string for null. Because it implements Serializable, writing it out with a non-null
 * fileInfo also requires FileInfo to be serializable.
 */
package com.zenvedex.mobile.model;

import cn.britenor.downlibrary.bean.FileInfo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class DownloadListBean implements MultiItemEntity, Serializable {
    private String docId;
    private String title;
    private String cover;
    private String miniCover;
    private String listurl; // 音频地址
    private String duration;
    private String size;
    private String souse; // 来源
    private String flag;
    private int listenState;
    /**
     * Defaults to false. It is toggled with setSelect and read back through isSelect.
     */
    private boolean select;
    /**
     * Stays null until setFileInfo is called, and getFileInfo returns it unchanged.
     */
    private FileInfo fileInfo;
    /**
     * Starts at 0 until setType is called, so a row never typed reports view type 0. The values
     * noted here are 633 and 576.
     */
    private int type; // 633 听书 576 课程、专栏

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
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

    public String getMiniCover() {
        return miniCover == null ? "" : miniCover;
    }

    public void setMiniCover(String miniCover) {
        this.miniCover = miniCover;
    }

    public String getListurl() {
        return listurl == null ? "" : listurl;
    }

    public void setListurl(String listurl) {
        this.listurl = listurl;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size == null ? "" : size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSouse() {
        return souse == null ? "" : souse;
    }

    public void setSouse(String souse) {
        this.souse = souse;
    }

    public String getFlag() {
        return flag == null ? "" : flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setListenState(int listenState) {
        this.listenState = listenState;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored type unchanged. Unlike the other beans, it does no mapping from content
     * type here.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
