/*
 * Static helpers with no shared setup: unit and window queries, text spans, hashing, stream,
 * bitmap and JSON conversions. Most of them read the application context from BaseApplication and
 * fall back to system resources, a default value or an empty result when it is null. The only
 * mutable state is the time of the last accepted click, which all callers share.
 */
package cn.britenor.library.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.britenor.library.core.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Static helpers of the library: units, dates, price texts, bitmaps and device checks.
 */
public class SystemUtil {

    /**
     * Encoding for the text hashed by hashKeyForDisk.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final int FAST_CLICK_INTERVAL = 1000;
    /**
     * Static, so the debounce covers the whole process: an accepted click anywhere blocks every
     * other caller for one second.
     */
    private static long lastClickTime;

    private static Context context() {
        return BaseApplication.getContext();
    }

    private static Resources resources() {
        // Without the application context, the system resources still give the display density but
        // none of the app's own resources.
        return context() != null ? context().getResources() : Resources.getSystem();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 is 28.
        return (int) (dp * resources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int statusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and 24dp is used instead.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return dp2px(24);
    }

    public static boolean isFullScreen(Activity activity) {
        Window window = activity.getWindow();
        return window != null
                && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * A negative value hands the brightness back to the system. Values above 1 are read on the
     * 0-255 scale.
     */
    public static void changeAppBrightness(Activity activity, float brightness) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness < 0) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Worked values: 128 becomes 128/255, about 0.50; 300 is capped to 255 and gives 1.0;
            // 0.4 is used as it is.
            lp.screenBrightness = brightness > 1 ? Math.min(brightness, 255f) / 255f : brightness;
        }
        window.setAttributes(lp);
    }

    public static void hideInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the previous accepted click was less than a second ago.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime, so each tap is measured against the last
        // accepted one: taps at 0, 600 and 1100 ms are accepted, rejected and accepted.
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isHW() {
        String manufacturer = Build.MANUFACTURER;
        return "HUAWEI".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer);
    }

    /**
     * Without a context the network is taken as available.
     */
    public static boolean isNetworkConnected() {
        Context context = context();
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            // Also treated as connected when the connectivity service is not available.
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, which reads as offline.
        return info != null && info.isConnected();
    }

    /**
     * ANDROID_ID, or a random id kept in the app's preferences when the system gives none.
     */
    public static String getDeviceid() {
        Context context = context();
        if (context == null) {
            // An empty string, not null, when this is called before the application context is
            // set.
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // The fallback id is a UUID without dashes (32 hex characters), made once and read back
        // from the "device_info" preferences on later calls; clearing the app's data gives a new
        // one.
        SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static int getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // Falls back to version code 1 when the package info cannot be read.
        return info == null ? 1 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Any failure, including a NullPointerException from a null context, is turned into
            // null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A length in milliseconds as m:ss clock text, with hours when it reaches one hour:
     * 90000 gives "01:30", 3723000 gives "01:02:03".
     */
    public static String formatTime(long millis) {
        // Milliseconds are cut off (1999 counts as 1 second), and negative lengths become 0, which
        // gives "00:00".
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            // Hours are not capped at two digits: 100 hours prints "100:00:00".
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }

    public static String getDateTimeStamp(long millis) {
        // Returns exactly what formatTime returns for the same value.
        return formatTime(millis);
    }

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String formatTimeDay(long time) {
        // Formats in the device's default time zone, so the same millis can give another day on
        // another device.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String formatTimeDetail(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    public static String formatDayDetail(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * The first number of the text is bold and larger, e.g. "30" in "30 读贝".
     */
    public static SpannableString getPriceSpannableString(String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int start = -1;
        int end = -1;
        for (int i = 0; i < span.length(); i++) {
            char c = span.charAt(i);
            // A dot counts only after a digit has been seen: in "x.5 y" the span starts at "5",
            // and in "12.5 coins" it covers "12.5".
            boolean numeric = Character.isDigit(c) || (c == '.' && start >= 0);
            if (numeric && start < 0) {
                start = i;
            } else if (!numeric && start >= 0) {
                end = i;
                break;
            }
        }
        if (start >= 0) {
            // A number that runs to the end of the text is styled up to its last character.
            if (end < 0) {
                end = span.length();
            }
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(1.3f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * "订阅杂志 | 30 读贝": the action before "|" is bold and the price after it smaller. Without "|"
     * the price is styled as in getPriceSpannableString.
     */
    public static SpannableString getMagazienePriceSpannableString(String text) {
        String value = text == null ? "" : text;
        // Only the first bar splits the text; the bar itself falls into the smaller price part.
        int bar = value.indexOf('|');
        if (bar < 0) {
            return getPriceSpannableString(value);
        }
        SpannableString span = new SpannableString(value);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, bar, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.85f), bar, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * "立即开通 | 支付宝支付": the payment channel after "|" is smaller than the action.
     */
    public static SpannableString getVipSpannableString(String text) {
        String value = text == null ? "" : text;
        SpannableString span = new SpannableString(value);
        int bar = value.indexOf('|');
        if (bar >= 0) {
            // The bar and everything after it shrink to 75%; text without a bar comes back
            // unstyled.
            span.setSpan(new RelativeSizeSpan(0.75f), bar, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Colours every occurrence of keyword in text, ignoring case.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return span;
        }
        // Matching runs on lower-cased copies, and the spans are placed at the same indices in the
        // original text.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int from = 0;
        int index;
        while ((index = lowerText.indexOf(lowerKey, from)) >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + lowerKey.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so overlapping matches are not coloured: "aaa"
            // with keyword "aa" colours only the first two letters.
            from = index + lowerKey.length();
        }
        return span;
    }

    /**
     * MD5 of the key in hex, usable as a file name.
     */
    public static String hashKeyForDisk(String key) {
        String value = key == null ? "" : key;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns each signed byte into 0..255, so every byte gives
                // exactly two hex digits and the name is always 32 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the name becomes the decimal String hashCode, which can
            // contain a minus sign.
            return String.valueOf(value.hashCode());
        }
    }

    /**
     * Reads the reader to its end and closes it.
     */
    public static String readFully(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            // The reader is closed even when a read throws.
            reader.close();
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // Null when the bytes do not decode to an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable's own bitmap is returned, not a new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size, such as a plain colour, reports -1 and is drawn
        // into a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The new bounds stay on the drawable after this call returns.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(resources(), bitmap);
    }

    /**
     * Turns \\uXXXX escapes into their characters; other text is kept.
     */
    public static String decodeUnicode(String text) {
        if (text == null || text.indexOf("\\u") < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 6 <= text.length() && text.charAt(i + 1) == 'u') {
                String hex = text.substring(i + 2, i + 6);
                try {
                    sb.append((char) Integer.parseInt(hex, 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape, copied as it is
                }
            }
            // On a failed parse, only the backslash is copied here; the following characters are
            // then copied one by one on later passes.
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /**
     * Indents JSON text by nesting level for the log; quoted strings are left untouched.
     */
    public static String formatJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        StringBuilder sb = new StringBuilder();
        int level = 0;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            // Inside a string, a backslash copies the next character as well, so an escaped quote
            // does not end the string.
            if (inString) {
                sb.append(c);
                if (c == '\\' && i + 1 < json.length()) {
                    sb.append(json.charAt(++i));
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            // Trace for {"a":[1,2]}: "{" then a newline, then "a":[ at 4 spaces, 1, and 2 at 8
            // spaces, "]" at 4 spaces and "}" at column 0.
            switch (c) {
                case '"':
                    inString = true;
                    sb.append(c);
                    break;
                case '{':
                case '[':
                    sb.append(c).append('\n');
                    level++;
                    indent(sb, level);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    // Kept at zero or above, so extra closing brackets do not push the indentation
                    // negative.
                    level = Math.max(0, level - 1);
                    indent(sb, level);
                    sb.append(c);
                    break;
                case ',':
                    sb.append(c).append('\n');
                    indent(sb, level);
                    break;
                default:
                    // Whitespace outside strings is dropped, so the input's own layout does not
                    // mix with the new indentation.
                    if (!Character.isWhitespace(c)) {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    private static void indent(StringBuilder sb, int level) {
        for (int i = 0; i < level; i++) {
            sb.append("    ");
        }
    }
}
