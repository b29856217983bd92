/*
 * Adds a list item type and a first-item flag to a course record, so one multi-item adapter can
 * show index and recommendation headers, their entries and an end row.
 */
package com.zenvedex.training_camp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.mobile.model.CourseSpecialBase;

public class RelatedCourseBean extends CourseSpecialBase.RecordsBean implements MultiItemEntity {
    public static final int INDEX_HEADER = 1003;
    public static final int INDEX = 1004;
    public static final int RECOMMEND_HEADER = 1005;
    public static final int RECOMMEND = 1006;
    public static final int END = 1007;
    /**
     * Starts at 0, which matches none of the codes above, until setType assigns one.
     */
    private int type;

    private boolean isItemFirst;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public boolean isItemFirst() {
        return isItemFirst;
    }

    public void setItemFirst(boolean itemFirst) {
        isItemFirst = itemFirst;
    }
}
