/*
 * Formats numbers as text with two decimals.
 */
package cn.britenor.downlibrary.utils;

import java.util.Locale;

public class Utils_Parse {

    /**
     * The number with two decimals, e.g. 5.0 gives "5.00".
     */
    public static String getTwoDecimalsStr(double value) {
        // NaN and infinities show as "0.00" rather than "NaN" or "Infinity".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0.00";
        }
        // Locale.US fixes the decimal point as '.', whatever the device locale.
        return String.format(Locale.US, "%.2f", value);
    }
}
