/*
 * Typed result callback: success carries the data, failure carries a Throwable.
 */
package cn.britenor.provider.service;

public interface DataCallback<T> {
    void onSuccess(T data);
    void onFail(Throwable msg);
}
