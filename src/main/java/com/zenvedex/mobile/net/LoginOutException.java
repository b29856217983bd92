package com.zenvedex.mobile.net;

/**
 * The session ended on the server side: 50014 expired, 50015 signed in elsewhere, 50016 banned.
 * The code picks the dialog shown by BaseActivity.loginOutDialog.
 */
public class LoginOutException extends Exception {
    private final int code;

    public LoginOutException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
