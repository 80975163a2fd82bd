/*
 * Receives each typed result of an asynchronous call, or the failure that ended it.
 */
package com.alnoro.api;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(Throwable throwable);
}
