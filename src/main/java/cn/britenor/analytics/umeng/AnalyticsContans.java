/*
 * Holds a log tag set to AnalyticsCenter's simple class name.
 */
package cn.britenor.analytics.umeng;

public class AnalyticsContans {
    static String LOG_TAG = AnalyticsCenter.class.getSimpleName();
}
