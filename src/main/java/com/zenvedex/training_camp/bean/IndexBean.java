/*
 * Models one chapter of a course catalogue as an expandable list header whose children are lesson
 * entries. The status code drives the icon and message shown for the chapter. updateState
 * recomputes the status from how many children report being studied, and leaves a locked chapter
 * untouched. Because getData never returns null, both the adapter's sub-items and the state count
 * work on an empty list when no lessons were set.
 */
package com.zenvedex.training_camp.bean;

import cn.britenor.library.core.BaseApplication;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.training_camp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练营目录
 */
public class IndexBean extends AbstractExpandableItem<IndexDataBean> implements MultiItemEntity {

    public static final int TITLE = 0;
    public static final int CONTENT = 1;

    private static final int NO_STUDY = 0;
    private static final int NO_FINISH = 1;
    private static final int FINISH = 2;
    private static final int LOCK = 3;

    /**
     * A locked chapter keeps status 3 until setStatus changes it, because updateState returns
     * early for it.
     */
    private int status;// 0 = 未学习, 1 = 未完成, 2=已完成, 3=未打开
    private String docId;
    private String title;
    private String contentType;

    private String unlockDt;

    private List<IndexDataBean> data;

    public String getDocId() {
        return docId == null ? "" : docId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public int getStatus() {
        return status;
    }

    public String getUnlockDt() {
        return unlockDt == null ? "" : unlockDt;
    }

    public List<IndexDataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    @Override
    public List<IndexDataBean> getSubItems() {
        return getData();
    }

    public boolean isLock(){
        return  status ==  LOCK;
    }
    public boolean isNoStudy(){
        return  status ==  NO_STUDY;
    }
    public boolean isNoFinish(){
        return  status ==  NO_FINISH;
    }
    public boolean isFinish(){
        return  status ==  FINISH;
    }

    public void updateState(){
        if(isLock()){
            return;
        }
        // 更新状态
        int studyNum = 0;
        // Example: with three lessons, none studied gives 0, one studied gives NO_FINISH, and all
        // three give FINISH; an empty lesson list counts as not studied.
        for (int i = 0; i < getData().size() ; i++) {
            if(getData().get(i).isStudy()){
                studyNum++;
            }
        }
        if(studyNum==0){
            status = 0;
        }else if(studyNum == getData().size()){
            status = FINISH;
        }else{
            status = NO_FINISH;
        }
    }

    /**
     * NO_STUDY and any unrecognised status fall through to the default icon.
     */
    public int getImageRes(){
        switch (status) {
            case NO_FINISH:
                return  R.drawable.res_icon_290;
            case FINISH:
                return  R.drawable.res_icon_288;
            case LOCK:
                return  R.drawable.res_icon_318;
            default:
                return  R.drawable.res_icon_289;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(List<IndexDataBean> data) {
        this.data = data;
    }

    public String getStatusMsg() {
        switch (status) {
            case NO_FINISH:
                return "未完成学习任务";
            case FINISH:
                return "已完成学习任务";
            case LOCK:
                // The locked message fills the unlock time into a format string resource read
                // through the application context.
                return String.format(BaseApplication.getContext().getResources().getString(R.string.tc_open_course_time_f), getUnlockDt());
            default:
                return "未学习";
        }
    }

    /**
     * Every chapter reports TITLE and level 0, so it always sits at the top level of the
     * expandable list.
     */
    @Override
    public int getItemType() {
        return TITLE;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
