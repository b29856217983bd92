/*
 * Groups a card number into blocks of four separated by single spaces, after stripping any spaces
 * already there. Empty input, and input made only of spaces, return "".
 */
package com.zenvedex.mobile.coupon.exchange.activity.widget;

import android.text.TextUtils;

public class AppUtils {

    /**
     * 银行卡号  四位空格
     */
    public static String addSpaceByCredit(String str) {
        if (TextUtils.isEmpty(str)) return "";
        str = str.replaceAll(" ", "");
        if (TextUtils.isEmpty(str)) return "";
        StringBuilder sb = new StringBuilder();
        // Uses a 1-based i and adds a space after every fourth character except the last, so
        // "1234567890" becomes "1234 5678 90" and "12345678" has no trailing space.
        for (int i = 1; i <= str.length(); i++) {
            if (i != 0 && i % 4 == 0 && i != str.length()) {
                sb.append(str.charAt(i - 1) + " ");
            } else {
                sb.append(str.charAt(i - 1));
            }
        }
        return (sb.toString());
    }
}
