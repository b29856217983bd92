/*
 * Checks card numbers by digit count: a credit number must be exactly 16 digits, and a bank number
 * 16 or 19. Null, empty, spaced or non-digit input fails.
 */
package com.zenvedex.mobile.coupon.exchange.activity.widget;

import android.text.TextUtils;

public class MatcheUtils {

    public static boolean isCreditNumber(String context) {
        if (TextUtils.isEmpty(context)) return false;
        return context.matches("^\\d{16}$");  //16位
    }

    public static boolean isBankNumber(String context) {
        if (TextUtils.isEmpty(context)) return false;
        return context.matches("^\\d{16}$") || context.matches("^\\d{19}$");  //16位或19位
    }
}
