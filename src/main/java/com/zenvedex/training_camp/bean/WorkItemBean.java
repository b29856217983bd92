/*
 * Represents one row of an assignment list, whose layout is chosen by the type code returned from
 * getItemType for a multi-type RecyclerView adapter. It carries the question content, four option
 * strings a to d, the stored answer and reply, server images, and locally picked file paths. Image
 * URLs are derived lazily from images and cached, and setLocalPath rebuilds localMedias from the
 * same paths.
 */
package com.zenvedex.training_camp.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.mobile.model.ImgBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkItemBean implements MultiItemEntity, Serializable {

    private int id;
    private String content;
    private String answer;
    private String reply;
    private int type;
    private List<ImgBean> images;
    private List<String> pictures;
    private List<String> localPath; // 本地路径
    private List<ImgBean> localMedias; // 本地媒体

    private int num;

    public int getId() {
        return id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum() {
        return num;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getA() {
        return a == null ? "" : a;
    }

    public String getB() {
        return b == null ? "" : b;
    }

    public String getC() {
        return c == null ? "" : c;
    }

    public String getD() {
        return d == null ? "" : d;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setD(String d) {
        this.d = d;
    }

    private String a;
    private String b;
    private String c;
    private String d;

    public String getAnswer() {
        return answer == null ? "" : answer;
    }

    public String getReply() {
        return reply == null ? "" : reply;
    }

    public List<ImgBean> getImages() {
        return images == null ? new ArrayList<>() : images;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean hasAnswer() {
        // Reads the raw field, so both null and an empty string count as no answer.
        return !TextUtils.isEmpty(answer);
    }

    public static final int WORK_HEADER = 11;
    public static final int WORK_SAQ = 1;
    public static final int WORK_SELECT = 2;
    public static final int WORK_FOOTER = 22;

    // 首次调用时由 images 生成图片地址列表并缓存
    public List<String> getImageUrls() {
        // The empty case returns a new list without caching it, so a later non-empty images list
        // is still converted. Once the cache is filled, later changes to images are not reflected.
        // Example: two images give a cached list of their two URLs in the same order.
        if (pictures == null) {
            if (images == null || images.isEmpty()) {
                return new ArrayList<>();
            }
            List<String> tempList = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                tempList.add(images.get(i).getUrl());
            }
            pictures = new ArrayList<>(tempList);
        }
        return pictures;
    }

    public boolean isSelectA() {
        // Only the exact lowercase letter matches, so "A" selects nothing. A null answer also
        // selects nothing and does not throw, because the literal is the receiver.
        return "a".equals(answer);
    }

    public boolean isSelectB() {
        return "b".equals(answer);
    }

    public boolean isSelectC() {
        return "c".equals(answer);
    }

    public boolean isSelectD() {
        return "d".equals(answer);
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<String> getLocalPath() {
        return localPath == null ? new ArrayList<>() : localPath;
    }

    public List<ImgBean> getLocalMedias() {
        return localMedias == null ? new ArrayList<>() : localMedias;
    }

    public void setLocalPath(List<String> localPath) {
        this.localPath = localPath;
        // Rebuilt from scratch on each call, with one ImgBean per path in the same order, so index
        // i refers to the same file in both lists. A null argument throws NullPointerException at
        // the size call, after localPath has already been assigned.
        localMedias = new ArrayList<>();
        for (int i = 0; i < localPath.size(); i++) {
            ImgBean mediaBean = new ImgBean(localPath.get(i));
            localMedias.add(mediaBean);
        }
    }
}
