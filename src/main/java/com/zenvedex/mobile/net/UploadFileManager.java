/*
 * Lazily created singleton that sends image uploads through its own OkHttpClient, with 60-second
 * connect, read and write timeouts. Both public methods only build a multipart body and count its
 * parts before passing it to send. send refuses an empty body, adds the headers and enqueues the
 * call on OkHttp's threads. Every outcome is posted through one main-looper Handler, so listener
 * callbacks run on the main thread, never on a network thread.
 */
package com.zenvedex.mobile.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.britenor.library.core.BaseApplication;
import cn.britenor.library.core.app.Contacts;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads pictures in one multipart POST (one "file" part per picture) to the image endpoint on
 * BASE_URL, with the same token and device headers as the API calls. The listener receives the
 * raw JSON answer, {code, msg, data: {imgUrls: "url1,url2"}}, on the main thread.
 */
public class UploadFileManager {

    /**
     * Interface path as the API interfaces write it; like theirs, the server sees it under
     * BASE_URL with a trailing "/".
     */
    public static final String UPLOAD_PATH = "api/reader/upload/image/";

    /**
     * Generic content type for path-based uploads, where the actual image format is not checked.
     */
    private static final MediaType IMAGE = MediaType.parse("image/*");
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile UploadFileManager sInstance;

    private final OkHttpClient client;
    /**
     * Bound to the main looper, so each posted callback runs on the UI thread, whatever thread
     * posted it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UploadFileManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static UploadFileManager getInstance() {
        if (sInstance == null) {
            synchronized (UploadFileManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a client.
                if (sInstance == null) {
                    sInstance = new UploadFileManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Uploads the image files at these paths; missing files are skipped.
     */
    public void uploadImageFile(List<String> paths, UploadListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int parts = 0;
        // A null list is treated as empty, which ends in a failure callback rather than an
        // exception.
        if (paths != null) {
            for (String path : paths) {
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                // isFile rejects missing paths and directories alike, so a list holding only such
                // paths gives parts 0.
                if (!file.isFile()) {
                    continue;
                }
                // Each part keeps the file's own name, and its body is read from disk only when
                // the request is written, so the file must still exist then.
                builder.addFormDataPart("file", file.getName(), RequestBody.create(IMAGE, file));
                parts++;
            }
        }
        send(builder, parts, listener);
    }

    /**
     * Uploads pictures already compressed to bytes (BitmapUtil's JPEG), as JPEG files.
     */
    public void uploadImage(List<byte[]> images, UploadListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int parts = 0;
        if (images != null) {
            for (byte[] image : images) {
                if (image == null || image.length == 0) {
                    continue;
                }
                // The millisecond time plus the running part index keep names distinct within one
                // call even when all parts share a timestamp, for example image_<millis>_0.jpg and
                // image_<millis>_1.jpg.
                String name = String.format(Locale.US, "image_%d_%d.jpg", System.currentTimeMillis(), parts);
                builder.addFormDataPart("file", name, RequestBody.create(JPEG, image));
                parts++;
            }
        }
        send(builder, parts, listener);
    }

    private void send(MultipartBody.Builder builder, int parts, final UploadListener listener) {
        // With nothing to send, no request is made and the listener gets a failure with a null
        // Call, so onFailure must cope with call being null.
        if (parts == 0) {
            deliverFailure(listener, null, new IOException("没有可上传的图片"));
            return;
        }
        // A null token is sent as an empty header value, because OkHttp rejects null header
        // values.
        String token = Contacts.APPTOKEN == null ? "" : Contacts.APPTOKEN;
        Request request = new Request.Builder()
                .url(Contacts.BASE_URL + UPLOAD_PATH)
                .header("token", token)
                .header("Deviceid", BaseApplication.getInstance().getAndroidId())
                .header("UA", "Android+" + Build.MODEL + "+1000+TKReader")
                .post(builder.build())
                .build();
        // enqueue runs the call on OkHttp's dispatcher threads, so send returns at once.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(listener, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, the early return included,
                // which releases the connection.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body is reported as a failure carrying the
                    // HTTP code, for example a 500 gives "上传失败(500)"; the listener gets no body
                    // then.
                    if (!response.isSuccessful() || body == null) {
                        deliverFailure(listener, call, new IOException("上传失败(" + response.code() + ")"));
                        return;
                    }
                    // The whole answer is read here on the network thread, before the body is
                    // closed at the end of the try block.
                    final String json = body.string();
                    mainHandler.post(() -> {
                        if (listener != null) {
                            listener.onResponse(json);
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(listener, call, e);
                }
            }
        });
    }

    /**
     * The listener may be null; the check runs on the main thread, so with a null listener the
     * outcome is just dropped.
     */
    private void deliverFailure(final UploadListener listener, final Call call, final IOException e) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFailure(call, e);
            }
        });
    }
}
