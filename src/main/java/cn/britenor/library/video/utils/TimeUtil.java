package cn.britenor.library.video.utils;

import java.util.Locale;

public class TimeUtil {

    /**
     * Milliseconds as clock text: "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String getTimeText(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
