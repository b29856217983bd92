/*
 * Collects string key constants named for token data, the current user, font size, notification
 * and video autoplay switches and device details. The fields are public static but not final, so
 * any code can reassign a key and change it for every reader.
 */
package cn.britenor.library.video.utils;

public class SpKeyConst {
    public static String rmrb_last_token_time = "rmrb_last_token_time";
    public static String rmrb_token_id = "rmrb_token_id";
    public static String rmrb_protocol = "rmrb_protocol";
    public static String CURRENT_USER = "current_user";
    //字体大小
    public static String key_font_size  = "font_size";
    //开启接收通知
    public static String key_receive_notification  = "receive_notification";
    //视频是否可以自动播放
    public static String key_video_auto_play  = "video_auto_play";
    public static String DEVICE_ID  = "device_id";
    public static String DEVICE_BRAND  = "device_brand";
    public static String DEVICE_VERSION_RLEASE  = "device_build_verion_release";
    //设备类型
    public static String DEVICE_TYPE  = "device_type";
}
