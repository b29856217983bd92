/*
 * Callback taking an ObservableScrollView with its new (x, y) and previous (oldx, oldy) scroll
 * offsets.
 */
package com.zenvedex.mobile.vip.widgets;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
