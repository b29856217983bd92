/*
 * Represents one lesson inside a chapter. It is typed by a string such as AUDIO, VIDEO, HOMEWORK
 * or CLOCKIN, and holds its media, title, studied flag, and lock and last-item flags. IndexBean
 * counts isStudy across these lessons to set the chapter status.
 */
package com.zenvedex.training_camp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.mobile.model.MediaBean;

/**
 * 课时内容
 */
public class IndexDataBean implements MultiItemEntity {

    private String type;// AUDIO/VIDEO/HOMEWORK/CLOCKIN

    private MediaBean media;

    private String title;

    private int status;// 1 = 已学习

    private boolean isLast;

    private boolean isLock;


    public String getType() {
        return type == null ? "" : type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public MediaBean getMedia() {
        // Creates an empty MediaBean on first access and keeps it for later calls, so callers
        // never get null.
        if(media==null){
            media = new MediaBean();
        }
        return media;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only status 1 counts as studied, and setHasStudy sets exactly that value.
     */
    public  boolean isStudy(){
        return status == 1;
    }

    public void setHasStudy() {
        // 已学习
        status = 1;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isAudio() {
        return "AUDIO".equals(type);
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public String getShowTitle() {
        String showTitle = "";
        // Known types get a prefix before the title; any other type, including an empty one, shows
        // the bare title.
        switch (getType()){
            case "AUDIO":
                showTitle = "音频：";
                break;
            case "VIDEO":
                showTitle = "视频：";
                break;
            case "HOMEWORK":
                showTitle = "作业：";
                break;
            case "CLOCKIN":
                showTitle = "打卡：";
                break;
        }
        return showTitle + getTitle();
    }

    @Override
    public int getItemType() {
        return IndexBean.CONTENT;
    }
}
