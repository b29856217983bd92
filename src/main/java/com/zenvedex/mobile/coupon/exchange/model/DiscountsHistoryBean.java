/*
 * Carries no data and reports row type 0 for every instance.
 */
package com.zenvedex.mobile.coupon.exchange.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DiscountsHistoryBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }
}
