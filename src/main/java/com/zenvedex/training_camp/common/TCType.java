/*
 * Shared string constants for lesson content types and for clock-in status codes. The status codes
 * are numeric strings, so compare them with equals rather than as numbers.
 */
package com.zenvedex.training_camp.common;

public class TCType {

    public static final String AUDIO = "AUDIO";

    public static final String VIDEO = "VIDEO";

    public static final String CLOCK_IN = "CLOCKIN";

    public static final String HOMEWORK = "HOMEWORK";

    /**
     * 未开课
     */
    public static final String CLASS_NO_OPEN = "1002";

    /**
     * 待打卡
     */
    public static final String WAIT_CLOCK_IN = "1003";

    /**
     * 已失效
     */
    public static final String LOST_CLOCK_IN = "1004";

    /**
     * 已完成
     */
    public static final String CLOCK_IN_OVER = "1005";
}
