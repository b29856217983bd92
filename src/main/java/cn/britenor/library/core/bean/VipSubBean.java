/*
 * One purchasable VIP plan with the fields the server sends, plus a selection flag kept only on
 * the client. It implements Serializable, so the selection flag is written and read along with the
 * server fields.
 */
package cn.britenor.library.core.bean;

import java.io.Serializable;

/**
 * One VIP plan (SKU) as the server lists it under vipSkus. check is local: the plan the user
 * picked.
 */
public class VipSubBean implements Serializable {
    public static final String VIP_SVIP_MONTH = "VIP_SVIP_MONTH";
    public static final String VIP_SVIP_MONTH_AUTO = "VIP_SVIP_MONTH_AUTO";
    public static final String VIP_SVIP_YEAR = "VIP_SVIP_YEAR";

    /**
     * goodsId, payPrice, firstPrice and payDesc have getters only, so code outside this class
     * cannot change them after the object is filled.
     */
    private String goodsId;
    private String name;
    /**
     * Prices stay as the server's strings and are never parsed here, so formatting such as
     * decimals or currency text passes through unchanged.
     */
    private String price;
    private String payPrice;
    /**
     * Price of the first period of an auto-renewing plan.
     */
    private String firstPrice;
    private String payDesc;
    private String cardBigDesc;
    private String cardSmallDesc;
    /**
     * 1 once the first-period price has been used.
     */
    private int useState;
    /**
     * Not part of the server data; the caller sets it through setCheck for the picked plan and
     * should keep at most one plan checked.
     */
    private boolean check;

    public String getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getFirstPrice() {
        return firstPrice;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public String getCardBigDesc() {
        return cardBigDesc;
    }

    public void setCardBigDesc(String cardBigDesc) {
        this.cardBigDesc = cardBigDesc;
    }

    public String getCardSmallDesc() {
        return cardSmallDesc;
    }

    public void setCardSmallDesc(String cardSmallDesc) {
        this.cardSmallDesc = cardSmallDesc;
    }

    public int getUseState() {
        return useState;
    }

    public void setUseState(int useState) {
        this.useState = useState;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
