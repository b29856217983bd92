/*
 * Reports a share's success, cancellation or error along with the platform used.
 */
package com.zenvedex.mobile.callback;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareCallback {
    void onSuccess(SHARE_MEDIA platform);

    void onCancel(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform);
}
