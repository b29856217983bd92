/*
 * Row model for a class homework list; its item type picks the layout in a multi-item adapter, and
 * type stays 0 (ICON) until setItemType is called.
 */
package com.zenvedex.training_camp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ClassWorkBean implements MultiItemEntity {
    /**
     * These codes put SELECT before QUEST_ANSER, unlike HomeWorkItemBean, so the two classes'
     * constants cannot be used in place of each other.
     */
    public static final int ICON = 0;
    public static final int SELECT = 1;
    public static final int QUEST_ANSER = 2;
    public static final int LINE = 3;

    private boolean show;
    private boolean bottomShow;
    private int type;

    public boolean isShow() {
        return show;
    }

    public boolean isBottomShow() {
        return bottomShow;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setItemType(int type) {
        this.type = type;
    }
}
