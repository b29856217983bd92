/*
 * Carries a single change flag that stays false until setChange sets it.
 */
package com.zenvedex.mobile.model;

public class DynamicFragmentBean {
    private boolean change;

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}
