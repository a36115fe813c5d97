package com.sylarel.snappy.utils;

/**
 * Result of an app request or dialog: success with the value, or failure with the error text.
 */
public interface SylarelCallback<T> {

    void success(T result);

    void failure(String error);
}
