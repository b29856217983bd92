package cn.britenor.library.core.app;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.britenor.library.BuildConfig;
import cn.britenor.library.core.BaseApplication;

import com.tencent.mmkv.MMKV;

/**
 * Process-wide settings. The hosts are read once: from the "BASE_URL" setting that
 * ApiHostSwitchDialog writes when it is set, else from the build. A switched host keeps the paths
 * of the build's three bases, so every base moves to it together.
 */
public class Contacts {

    /**
     * MMKV key written by ApiHostSwitchDialog.
     */
    public static final String KEY_BASE_URL = "BASE_URL";

    public static String BASE_URL;
    public static String NEW_BASE_URL;
    public static String CIRCLE_BASE_RUL;
    /**
     * Root of the API host, for the two "user" endpoints (v2/...).
     */
    public static String MOCKY_URL;

    /**
     * Token of the signed-in user, null when signed out.
     */
    public static String APPTOKEN;
    public static String IMEI;
    public static String OAID;

    /**
     * Price of the last WeChat order, reported once the payment succeeds.
     */
    public static double WXPrice;
    /**
     * Set after a successful purchase; screens reload once and clear it.
     */
    public static boolean success;
    /**
     * True while the VIP purchase in progress is a renewal.
     */
    public static boolean xf;

    static {
        String host = readHostSetting();
        if (TextUtils.isEmpty(host)) {
            BASE_URL = withSlash(BuildConfig.SERVER_URL);
            NEW_BASE_URL = withSlash(BuildConfig.NEW_SERVER_URL);
            CIRCLE_BASE_RUL = withSlash(BuildConfig.CIRCLE_URL);
        } else {
            host = host.trim();
            String origin = originOf(host);
            String path = Uri.parse(host).getPath();
            // A bare host gets the build's path; a value with its own path is used as it is.
            BASE_URL = TextUtils.isEmpty(path) || "/".equals(path)
                    ? origin + pathOf(BuildConfig.SERVER_URL) : withSlash(host);
            NEW_BASE_URL = origin + pathOf(BuildConfig.NEW_SERVER_URL);
            CIRCLE_BASE_RUL = origin + pathOf(BuildConfig.CIRCLE_URL);
        }
        MOCKY_URL = originOf(BASE_URL) + "/";
    }

    /**
     * The switched host, or null. MMKV is initialised here when this class is first used before
     * the application did it.
     */
    private static String readHostSetting() {
        try {
            return MMKV.defaultMMKV().decodeString(KEY_BASE_URL);
        } catch (IllegalStateException e) {
            Context context = BaseApplication.getContext();
            if (context == null) {
                return null;
            }
            MMKV.initialize(context);
            return MMKV.defaultMMKV().decodeString(KEY_BASE_URL);
        }
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * scheme://host[:port] without a trailing slash.
     */
    private static String originOf(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getAuthority() == null) {
            String trimmed = url;
            while (trimmed.endsWith("/")) {
                trimmed = trimmed.substring(0, trimmed.length() - 1);
            }
            return trimmed;
        }
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    /**
     * The path of a base, starting and ending with "/".
     */
    private static String pathOf(String url) {
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return "/";
        }
        return withSlash(path.startsWith("/") ? path : "/" + path);
    }
}
