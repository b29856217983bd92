/*
 * Checked exception that carries only a caller-supplied detail message.
 */
package com.zenvedex.mobile.net;

public class ApiException extends Exception {

    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
