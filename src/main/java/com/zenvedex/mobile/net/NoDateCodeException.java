/*
 * Second checked exception type, likewise holding only a detail message.
 */
package com.zenvedex.mobile.net;

public class NoDateCodeException extends Exception {
    public NoDateCodeException(String detailMessage) {
        super(detailMessage);
    }
}
