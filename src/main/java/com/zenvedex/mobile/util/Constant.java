package com.zenvedex.mobile.util;

/**
 * Entry labels for analytics events. The screens set them before opening a detail or share page,
 * and that page reports them.
 */
public class Constant {
    /**
     * Where a course was opened from, e.g. "首页热门分类".
     */
    public static String ZHUGE_COURESE_TYPE = "";
    /**
     * Where an audio book was opened from.
     */
    public static String ZHUGE_LISTEN_TYPE = "";
    /**
     * Where a share was started from.
     */
    public static String ZHUGE_SHARE_TYPE = "";
}
