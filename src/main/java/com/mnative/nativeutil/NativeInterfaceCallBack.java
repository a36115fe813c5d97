package com.mnative.nativeutil;

/**
 * Result of a native-module request: success with the reply, or failure with the error text.
 */
public interface NativeInterfaceCallBack<T> {

    void success(T result);

    void failure(String error);
}
