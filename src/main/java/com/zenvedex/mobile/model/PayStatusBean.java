package com.zenvedex.mobile.model;

/**
 * RxBus event posted after a purchase; receivers reload when refresh is true.
 */
public class PayStatusBean {
    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
