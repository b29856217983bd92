/*
 * Result callback with no data: success, or failure with a message string.
 */
package cn.britenor.provider.service;

public interface ServiceCallback {
    void onSuccess();
    void onFail(String msg);
}
