package com.zenvedex.mobile.model;

/**
 * RxBus event: comments changed, refresh when refrsh is true.
 */
public class EventBean {
    private boolean refrsh;

    public boolean isRefrsh() {
        return refrsh;
    }

    public void setRefrsh(boolean refrsh) {
        this.refrsh = refrsh;
    }
}
