/*
 * Holds the detail endpoint's payload: one DetailBean plus its catalog records and comments. The
 * list getters return a fresh empty list when the field is null, so callers can iterate without
 * checking for null.
 */
package com.zenvedex.mobile.coursespecial.bean;

import com.zenvedex.mobile.model.ArticleCommentContent;
import com.zenvedex.mobile.model.CataLogBean;
import com.zenvedex.mobile.model.DetailBean;

import java.util.ArrayList;
import java.util.List;

public class CourseSpecialDetailNetList {

    private DetailBean detail;
    private List<CataLogBean.RecordsBean> catalogs;
    private List<ArticleCommentContent> comments;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public List<CataLogBean.RecordsBean> getCatalogs() {
        // A new ArrayList is created on every call while the field is null, so items added to the
        // returned list are not stored; use setCatalogs to keep a list.
        return catalogs == null ? new ArrayList<>() : catalogs;
    }

    public void setCatalogs(List<CataLogBean.RecordsBean> catalogs) {
        this.catalogs = catalogs;
    }

    public List<ArticleCommentContent> getComments() {
        return comments == null ? new ArrayList<>() : comments;
    }

    public void setComments(List<ArticleCommentContent> comments) {
        this.comments = comments;
    }

    @Override
    public String toString() {
        // The label printed is CourseDetailList rather than the class name, which matters when
        // searching logs.
        return "CourseDetailList{" +
                "detail=" + detail +
                ", catalogs=" + catalogs +
                ", comments=" + comments +
                '}';
    }

}
