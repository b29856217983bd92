/*
 * Maps the request dictate codes to Chinese labels for logs and display.
 */
package cn.britenor.downlibrary.utils;

public class StatusUtils {

    /**
     * Text of a request dictate: 10 add, 11 pause.
     */
    public static String getRequestDictateDesc(int dictate) {
        switch (dictate) {
            case 10:
                return "添加任务";
            case 11:
                return "暂停任务";
            default:
                // Any other code gets a generic label with the number appended.
                return "未知指令(" + dictate + ")";
        }
    }
}
