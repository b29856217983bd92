/*
 * Model for the VIP square page: content sections, an optional personal-configuration block
 * (EquityBean), the user's VIP status (expiry text, description, isfirst code, renew, overdue and
 * openState flags, buy), a share object and a banner object. Getters for overdate and describe
 * return an empty string for null, and getCollocation returns a fresh CollocationBean when unset.
 * The content list, equity, vip, sharevip and buy are returned as stored and may be null, so
 * callers must check them.
 */
package com.zenvedex.mobile.vip.model;

import com.zenvedex.mobile.model.CollocationBean;
import com.zenvedex.mobile.model.DocIncomeBean;

import java.util.List;

/**VIP广场模板*/
public class VipSquareBean {
    /**批量添加的-无*/
    private CollocationBean collocation;
    /**批量添加的*/
    private List<VipSquareContentBean> content;
    /**个性配置*/
    private EquityBean equity;
    /**
     * Kept as text, not a date type; an unset value reads as an empty string.
     */
    private String overdate;
    private String describe;
    //0 未购买 1永久 2.定期 长期 3.赠送 4过期
    private int isfirst;

    public String getOverdate() {
        return overdate==null?"":overdate;
    }

    public void setOverdate(String overdate) {
        this.overdate = overdate;
    }

    public String getDescribe() {
        return describe==null?"":describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getIsfirst() {
        return isfirst;
    }

    public void setIsfirst(int isfirst) {
        this.isfirst = isfirst;
    }

    public int getRenew() {
        return renew;
    }

    public void setRenew(int renew) {
        this.renew = renew;
    }

    /**
     * Integer flag with only a getter and setter; this class attaches no meaning to its values.
     */
    private int renew;
    private DocIncomeBean sharevip;

    public DocIncomeBean getSharevip() {
        return sharevip;
    }

    public void setSharevip(DocIncomeBean sharevip) {
        this.sharevip = sharevip;
    }

    /**1代表本次订阅时填写了自动续费 0代表本次订阅时没有选择自动续费*/
    private int openState;
    /**1代表vip已过期 0代表vip未过期*/
    private int overdue;//0未过期，1过期
    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }



    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }
    /**是否订阅过*/
    private String buy;

    private BannerVipBean vip;

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public BannerVipBean getVip() {
        return vip;
    }

    public void setVip(BannerVipBean vip) {
        this.vip = vip;
    }

    public CollocationBean getCollocation() {
        // When the field is null this builds a new CollocationBean on every call without storing
        // it, so changes made to the returned object are lost; call setCollocation to keep one.
        return collocation==null?new CollocationBean():collocation;
    }

    public void setCollocation(CollocationBean collocation) {
        this.collocation = collocation;
    }

    public EquityBean getEquity() {
        return equity;
    }

    public void setEquity(EquityBean equity) {
        this.equity = equity;
    }

    public List<VipSquareContentBean> getContent() {
        // Returned as stored, with no empty-list default, so it can be null.
        return content;
    }

    public void setContent(List<VipSquareContentBean> content) {
        this.content = content;
    }

    /**
     * Personal-configuration block: a type string, a title and a list of QYBean records, each
     * returned as stored with no null defaults.
     */
    public static class EquityBean {

        private String type;
        private String title;
        private List<QYBean> records;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<QYBean> getRecords() {
            return records;
        }

        public void setRecords(List<QYBean> records) {
            this.records = records;
        }
    }
}
