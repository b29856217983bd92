/*
 * Entry in the VIP square content list; it also carries the MagizinePayBean fields and can nest
 * child entries of its own type through records. It implements MultiItemEntity so a multi-type
 * list adapter can call getItemType to pick a layout. setItemType turns the server's section name
 * into one of the five int constants. Getters for author, type, introduction, detailCover and
 * total return an empty string for null, and getRecords returns an empty list. Other getters
 * return the raw value.
 */
package com.zenvedex.mobile.vip.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvedex.mobile.model.MagizinePayBean;

import java.util.ArrayList;
import java.util.List;

public class VipSquareContentBean extends MagizinePayBean implements MultiItemEntity {
    private String id;
    private String pid;
    /**
     * 次级子专栏可能是官风，杂志，单人专栏
     */
    private String author;
    /**第几期*/
    private int num;
    /**enable==1是否显示*/
    private String state;
    private int enable;
    /**type章类型 书|经典课时 */
    private String type;
    /**contentType 类型 文章 章 */
    private String contentType;
    /**该类型是否免费阅读"0免费 1未订阅"*/
    private int free;



    /**
     * Stored as a long, while ReadGoodBookBean keeps its duration as an int.
     */
    private long duration;
    private String mediaUrl;
    private String miniCover;
    private String tag;
    private String durationNm;



    /**"总共0期",*/
    private String total;

    /**充值状态 0：进行中或维护中 1：已充值 2:结束*/
    private int chargeState;
    private String priceSuffix;


    /**{价格},priceString默认是price*/
    private String priceString;

    /**细分了["head","course","special","listenbook","magazine"]
     *  0特别配置头 1经典课型 2专栏课型 3好书课型 4杂志课型 */
    private int itemType;
    /**
     * HEAD is 0, the same as the int default, so an entry whose type was never set reports HEAD.
     */
    static public final int HEAD = 0;
    static public final int GUOFENG = 1;
    static public final int ZHUANLAN = 2;
    static public final int GOOD_BOOK = 3;
    static public final int ZAZHI = 4;
    /**
     * Maps a section name to an itemType constant; for example "special" sets ZHUANLAN (2) and
     * "listenbook" sets GOOD_BOOK (3). The literal is the receiver of equals, so a null argument
     * matches no branch. An unknown name or null leaves itemType unchanged, which for a new object
     * means HEAD. There is no int setter, so this is the only way to change the value.
     */
    public void setItemType(String temp) {
        if ("head".equals(temp)) {
            itemType = HEAD;
        } else if ("course".equals(temp)) {
            itemType = GUOFENG;
        } else if ("special".equals(temp)) {
            itemType = ZHUANLAN;
        } else if ("listenbook".equals(temp)) {
            itemType = GOOD_BOOK;
        } else if ("magazine".equals(temp)) {
            itemType = ZAZHI;
        }

    }
    @Override
    public int getItemType() {
        return itemType;
    }

    private String detailCover;
    /**
     * Has a getter but no setter here; null becomes an empty string.
     */
    public String getDetailCover() {
        return detailCover==null?"":detailCover;
    }

    public String getIntroduction() {
        return introduction==null?"":introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    private String introduction;

    /**
     * Package-private, so classes in this package can replace the list directly and bypass the
     * setter.
     */
    List<VipSquareContentBean> records;

    public List<VipSquareContentBean> getRecords() {
        // When the field is null this builds a new empty list on every call without storing it, so
        // anything added to the returned list is lost; call setRecords to keep a list.
        return records==null?new ArrayList<>():records;
    }

    public void setRecords(List<VipSquareContentBean> records) {
        this.records = records;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAuthor() {
        return author==null?"":author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getState() {
        // Kept as text; the separate int enable field carries the show or hide flag.
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getType() {
        // Null becomes an empty string, so comparing the result with equals is null-safe.
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMiniCover() {
        return miniCover;
    }

    public void setMiniCover(String miniCover) {
        this.miniCover = miniCover;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDurationNm() {
        return durationNm;
    }

    public void setDurationNm(String durationNm) {
        this.durationNm = durationNm;
    }

    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public String getPriceSuffix() {
        return priceSuffix;
    }

    public void setPriceSuffix(String priceSuffix) {
        this.priceSuffix = priceSuffix;
    }

    public String getPriceString() {
        return priceString;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    public String getTotal() {
        return total==null?"":total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
