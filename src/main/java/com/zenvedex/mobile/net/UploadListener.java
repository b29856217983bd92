/*
 * Callback pair: a result string on success, or the OkHttp Call with its IOException.
 */
package com.zenvedex.mobile.net;

import java.io.IOException;

import okhttp3.Call;

public interface UploadListener {
    void onResponse(String result);
    void onFailure(Call call, IOException e);
}
