package com.zenvedex.mobile.rx;

import com.zenvedex.mobile.base.BaseResult;
import com.zenvedex.mobile.net.ApiException;
import com.zenvedex.mobile.net.EmptyException;
import com.zenvedex.mobile.net.LoginOutException;

import java.util.Collection;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Stream helpers shared by the presenters: thread switching and unwrapping of BaseResult.
 */
public class RxSchedulers {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_TOKEN_EXPIRED = 50014;
    public static final int CODE_OTHER_DEVICE = 50015;
    public static final int CODE_FORBIDDEN = 50016;

    private RxSchedulers() {
    }

    /**
     * Work runs on the io pool, results arrive on the main thread.
     */
    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the data of a successful answer. Missing or empty data ends in EmptyException, the log-out
     * codes in LoginOutException and any other code in ApiException with the server's message.
     */
    public static <T> FlowableTransformer<BaseResult<T>, T> handleMyResult() {
        return upstream -> upstream.flatMap(result -> {
            Throwable error = checkCode(result);
            if (error != null) {
                return Flowable.<T>error(error);
            }
            T data = result.getData();
            if (isEmpty(data)) {
                return Flowable.<T>error(new EmptyException(result.getMsg() == null ? "暂无数据" : result.getMsg()));
            }
            return Flowable.just(data);
        });
    }

    /**
     * For answers that carry no data: success only completes the stream, so subscribers act in
     * onComplete. Failures map as in handleMyResult.
     */
    public static <T> FlowableTransformer<BaseResult<T>, T> handleMyNoResult() {
        return upstream -> upstream.flatMap(result -> {
            Throwable error = checkCode(result);
            if (error != null) {
                return Flowable.<T>error(error);
            }
            return Flowable.<T>empty();
        });
    }

    private static Throwable checkCode(BaseResult<?> result) {
        if (result == null) {
            return new ApiException("网络错误");
        }
        int code = result.getCode();
        if (code == CODE_SUCCESS) {
            return null;
        }
        String msg = result.getMsg() == null ? "" : result.getMsg();
        if (code == CODE_TOKEN_EXPIRED || code == CODE_OTHER_DEVICE || code == CODE_FORBIDDEN) {
            return new LoginOutException(code, msg);
        }
        return new ApiException(msg);
    }

    private static boolean isEmpty(Object data) {
        if (data == null) {
            return true;
        }
        if (data instanceof Collection) {
            return ((Collection<?>) data).isEmpty();
        }
        if (data instanceof Map) {
            return ((Map<?, ?>) data).isEmpty();
        }
        return false;
    }
}
