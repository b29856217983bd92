/*
 * Mutable static flags read and written across screens.
 */
package com.zenvedex.mobile.common;

/**
 * 公共数据
 */

public class CommonData {

    /**
     * 是否是新闻刷新
     */
    public static boolean isFresh;

    public static boolean isNightMode;
}
