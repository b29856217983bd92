/*
 * Holds shared push constants: broadcast action names built at class load from the application's
 * package name, Bundle keys used when packing push data, and a log tag.
 */
package cn.britenor.library.push;

import cn.britenor.library.core.BaseApplication;

public class Constants {
    /**
     * Log tag shared across the push classes; it is the simple name of PDPush, so it reads
     * "PDPush".
     */
    public static String LOGCENTER = PDPush.class.getSimpleName(); //lOG

    /**
     * Reading any field here runs this initializer, which calls getContext().getPackageName(), so
     * the base application's context must already be available or class initialization fails.
     */
    public static final String ACTION_MESSAGE_RECEIVED = BaseApplication.getContext().getPackageName() + ".push.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = BaseApplication.getContext().getPackageName() + ".push.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = BaseApplication.getContext().getPackageName() + ".push.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RECEIVE_CLIENT_ID = BaseApplication.getContext().getPackageName() + ".push.android.intent.RECEIVE_CLIENT_ID";


    /**
     * Bundle keys used by Extensions; message data and plain strings share this key, so one Bundle
     * can carry only one of them.
     */
    public static String KEY_MESSAGE_DATA = "messge_data";
    public static String KEY_NOTIFICATION_DATA = "notification_data";
    public static String KEY_BUNDLE = "local_bundle";
    private static String KEY_TITLE = "notification_title";
    private static String KEY_MESSAGE = "message";
    private static String KEY_JSON_EXTRAS = "json_extras";
    private static String KEY_NOTIFICATION_MESSAGE = "notification_message";
    private static String KEY_NOTIFICATION_ID = "notification_id";
    private static String KEY_MESSAGE_ID = "message_id";
    private static String KEY_RICHPUSH_HTML_PATH = "rich_push_html_path";
    private static String KEY_RICHPUSH_HTML_RES = "rich_push_html_res";
    private static String KEY_BIG_TEXT = "big_text";
    private static String KEY_BIG_PIC_PATH = "big_pic_path";
    private static String KEY_INBOX = "inbox";
    private static String KEY_PRIORITY = "notification_priority";
    private static String KEY_CATEGORY = "notification_category";


}
