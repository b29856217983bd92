package com.zenvedex.mobile.net;

/**
 * The server answered with success but without data; subscribers show their empty state.
 */
public class EmptyException extends Exception {

    public EmptyException(String detailMessage) {
        super(detailMessage);
    }
}
