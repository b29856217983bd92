/*
 * Serializable community (circle) model holding counts, introduction, tags, membership, pricing
 * fields and a list of posts. Getters for strings and lists return "" or a new empty list in place
 * of null, so callers need no null checks. Absent numeric and boolean fields stay 0 or false.
 */
package com.zenvedex.mobile.community.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityBean implements Serializable {

    private int id;
    private String cover;
    private String name;
    private int topicCnt;
    private int memberCnt;
    private String introduction;
    private List<CTagBean> tags;
    /**
     * Filled from the JSON key "joined", not "isMember".
     */
    @SerializedName("joined")
    private boolean isMember;
    private int type;
    private String price;
    private String validDate;
    private List<TrendBean> topics;
    private boolean offline;

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTopicCnt() {
        return topicCnt;
    }

    public void setTopicCnt(int topicCnt) {
        this.topicCnt = topicCnt;
    }

    public int getMemberCnt() {
        return memberCnt;
    }

    public void setMemberCnt(int memberCnt) {
        this.memberCnt = memberCnt;
    }

    public String getIntroduction() {
        return introduction == null ? "" : introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<CTagBean> getTags() {
        // The empty list returned for null is not stored, so adding to it does not change the
        // bean. Use setTags to set the field.
        return tags == null ? new ArrayList<>() : tags;
    }

    public void setTags(List<CTagBean> tags) {
        this.tags = tags;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public int getType() {
        return type;
    }

    /**
     * True only when type is 1. Any other type, including the default 0, needs no price.
     */
    public boolean needPrice() {
        return type == 1;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getValidDate() {
        return validDate == null ? "" : validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public List<TrendBean> getTopics() {
        // Same rule as getTags: the empty fallback list is not kept.
        return topics == null ? new ArrayList<>() : topics;
    }

    public void setTopics(List<TrendBean> topics) {
        this.topics = topics;
    }
}
