package com.zenvedex.mobile.model;

/**
 * RxBus event: the user logged out, or the account changed when change is true.
 */
public class LoginOutBean {
    private boolean change;

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}
