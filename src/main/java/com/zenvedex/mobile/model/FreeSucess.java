package com.zenvedex.mobile.model;

/**
 * RxBus event posted when free content was received.
 */
public class FreeSucess {
    private boolean sucess;

    public FreeSucess(boolean sucess) {
        this.sucess = sucess;
    }

    public boolean isSucess() {
        return sucess;
    }
}
