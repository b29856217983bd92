package com.zenvedex.mobile.listener;

import android.view.View;

/**
 * Callback for a click, giving the clicked view and its position.
 */
public interface OnClickCallBackListener {
    void callBack(View view,int position);
}
