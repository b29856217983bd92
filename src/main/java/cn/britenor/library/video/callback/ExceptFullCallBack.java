/*
 * Declares a single no-argument callback, onBack, for implementers to be notified through.
 */
package cn.britenor.library.video.callback;

/**
 * 退出全屏
 */
public interface ExceptFullCallBack {
    void onBack();
}
