package com.zenvedex.mobile.util;

import java.util.Locale;

/**
 * Short count texts for likes and comments.
 */
public class CountUtils {

    private CountUtils() {
    }

    /**
     * Below 10000 the plain number; from there "1.2万", and from 100 million "1.2亿". A trailing
     * ".0" is dropped, so 10000 gives "1万".
     */
    public static String getCountString(int count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        } else if (count < 100000000) {
            return trim(count / 10000f) + "万";
        }
        return trim(count / 100000000f) + "亿";
    }

    private static String trim(float value) {
        String s = String.format(Locale.CHINA, "%.1f", Math.floor(value * 10) / 10);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
