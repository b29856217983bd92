/*
 * Builds one shared Retrofit client and hands out API implementations from it through getServer.
 * The singleton's constructor first creates the Retrofit instance, then a DiskLruCacheHelper. If
 * that helper fails to open, requests still run but nothing is written to disk. Every request
 * passes through RqHeadInterceptor, which picks a base address from the url_name header, rewrites
 * the path and adds token, device, UA and content-type headers. It then logs the URL and body, and
 * either performs the call and stores the reply text keyed by URL plus body, or, when offline,
 * returns a built 200 reply with code 1.
 */
package com.zenvedex.mobile.net;

import android.os.Build;

import cn.britenor.library.core.BaseApplication;
import cn.britenor.library.core.DiskLruCacheHelper;
import cn.britenor.library.core.app.Contacts;
import com.zenvedex.mobile.util.MLog;
import cn.britenor.library.core.utils.SystemUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private static String TGA = "retrofitHelper";
    private static RetrofitHelper mInstance;
    private DiskLruCacheHelper helper;

    private RetrofitHelper() {
        init();
    }


    public static RetrofitHelper getInstance() {

        // The lock is taken on every call, so concurrent first callers still construct only one
        // instance; later calls pay for the lock too.
        synchronized (RetrofitHelper.class) {
            if (mInstance == null) {
                mInstance = new RetrofitHelper();
            }
        }
        return mInstance;
    }

    /**
     * Timeouts are in seconds. As instance initializers they run before the constructor body calls
     * init, so getOkHttpClient sees these values.
     */
    private long CONNECT_TIMEOUT = 60L;
    private long READ_TIMEOUT = 30L;
    private long WRITE_TIMEOUT = 30L;

    private void init() {
        resetApp();
        try {
            // An IOException leaves helper null; the interceptor checks for null and skips caching
            // while requests still go through.
            helper = new DiskLruCacheHelper(BaseApplication.getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This initializer also runs before the constructor body, so its null never overwrites the
     * client that resetApp assigns.
     */
    private Retrofit mRetrofit = null;

    private void resetApp() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Contacts.BASE_URL)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private OkHttpClient getOkHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // With retryOnConnectionFailure(false), a dropped connection reaches the caller as an
        // error instead of being retried by OkHttp.
        builder.addInterceptor(new RqHeadInterceptor())
                .retryOnConnectionFailure(false)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * Collects lines from HttpLoggingInterceptor into one buffer per exchange. A line starting
     * with "--> POST" clears the buffer, and whole-line JSON objects or arrays are unicode-decoded
     * and pretty-printed. The buffer is written to MLog when the "<-- END HTTP" line arrives.
     */
    private class LogInterceptor implements HttpLoggingInterceptor.Logger {

        private StringBuilder mMessage = new StringBuilder();

        @Override
        public void log(String message) {
            // 请求或者响应开始
            if (message.startsWith("--> POST")) {
                mMessage.setLength(0);
            }
            // 以{}或者[]形式的说明是响应结果的json数据，需要进行格式化
            if ((message.startsWith("{") && message.endsWith("}"))
                    || (message.startsWith("[") && message.endsWith("]"))) {
                message = SystemUtil.formatJson(SystemUtil.decodeUnicode(message));
            }
            mMessage.append(message.concat("\n"));
            // 响应结束，输出日志
            if (message.startsWith("<-- END HTTP")) {
                MLog.d(TGA, mMessage.toString());
            }
        }
    }

    private class RqHeadInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request oldRequest = chain.request();
            // A missing token is sent as an empty token header.
            String token = (Contacts.APPTOKEN == null) ? "" : Contacts.APPTOKEN;
            String baseUrl = "";
            HttpUrl httpUrl;
            Request newRequest;
            Request.Builder builder = oldRequest.newBuilder();
            // OkHttp returns an empty list when the header is absent, which selects the
            // Contacts.BASE_URL branch below. The header itself is removed so it is not sent to
            // the server.
            List<String> headerValues = oldRequest.headers("url_name");
            if (headerValues != null) {
                builder.removeHeader("url_name");
                if (headerValues.size() > 0) {
                    String headerValue = headerValues.get(0);
                    if ("user".equals(headerValue)) {
                        baseUrl = Contacts.MOCKY_URL;
                    } else if ("newbase".equals(headerValue)) {
                        baseUrl = Contacts.NEW_BASE_URL;
                    } else if ("circle".equals(headerValue)) {
                        baseUrl = Contacts.CIRCLE_BASE_RUL;
                    }
                } else {
                    baseUrl = Contacts.BASE_URL;
                }
                // 用选定的域名替换原地址，去掉第一段路径
                httpUrl = oldRequest.url();
                StringBuilder sb = new StringBuilder();
                sb.append(baseUrl);
                // The loop starts at index 1, dropping the first segment: a resolved path
                // api/reader/splash becomes the chosen base followed by reader/splash/.
                for (int i = 1; i < httpUrl.pathSegments().size(); i++) {
                    sb.append(httpUrl.pathSegments().get(i)).append("/");
                }
                builder.url(sb.toString());
            }
            newRequest = builder.build();
            Response originalResponse;
            String url = newRequest.url().toString();
            Buffer requestBuffer = new Buffer();
            if (newRequest.body() != null) {
                newRequest.body().writeTo(requestBuffer);
            }
            // The body is copied into a buffer and decoded as UTF-8; the text is logged and,
            // appended to the URL, forms the disk cache key.
            String s = requestBuffer.readString(Charset.forName("UTF-8"));
            MLog.d("url", "获取的请求连接==" + url + "获取的参数=" + s);

            // These headers are added after logging, so the log line omits them; a device model M
            // yields the UA value Android+M+1000+TKReader.
            Request build = newRequest.newBuilder()
                    .header("token", token)
                    .header("Deviceid", BaseApplication.getInstance().getAndroidId())
                    .header("UA", "Android+" + Build.MODEL + "+1000+TKReader")
                    .header("Content-Type", "application/json;charset=UTF-8")
                    .build();
            if (SystemUtil.isNetworkConnected()) {
                originalResponse = chain.proceed(build);
                MediaType mediaType = originalResponse.body().contentType();
                // bytes() reads the body to the end, so the reply is rebuilt below around the same
                // bytes for Retrofit to parse.
                byte[] originalString = originalResponse.body().bytes();
                // Replaces the server's cache headers with max-age 86400 seconds (60 × 60 × 24),
                // which is one day.
                int maxAge = 60 * 60 * 24; // 缓存1天
                originalResponse = originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public, max-age=" + maxAge)    // 设置缓存时间
                        .body(ResponseBody.create(mediaType, originalString))
                        .build();
                String resultStr = new String(originalString, "UTF-8");
                if (helper != null) {
                    helper.put(url + s, resultStr);
                }
            } else {
                if (helper != null) {
                    helper.getAsString(url + s);
                }
                int maxStale = 60 * 60 * 24 * 28; // 设置缓存期（在此期限内使用缓存）
                // Offline, no request is sent. Callers get a built HTTP 200 whose JSON has code 1
                // and a network-error message, so the failure shows up in BaseResult handling
                // rather than as an exception. max-stale here is 2419200 seconds, 28 days.
                originalResponse = new Response.Builder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .body(ResponseBody.create(MediaType.parse("application/json"), ("{\"code\": 1,\"msg\": \"网络异常，请检查网络设置\"\n" +
                                "}").getBytes()))
                        .request(build)
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK")
                        .build();
            }

            return originalResponse;
        }
    }

    /**
     * Returns a Retrofit-generated implementation of the given interface, backed by the shared
     * client and its interceptor.
     */
    public <T> T getServer(Class<T> cls) {
        return mRetrofit.create(cls);
    }

}
