package com.alnoro.api;

import a.b.i_2;

public final class ObservableHelper {

    /**
     * Subscribes with a success handler and an error handler that forward to callback. Null
     * arguments are rejected up front rather than failing inside the subscription.
     */
    public static <T> a.b.b.b_2 subscribe(i_2<T> observable, final ResultCallback<T> callback) {
        if (observable == null) {
            throw new IllegalArgumentException("Observable must not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }

        return observable.b(a.b.h.a_2.b())
                .a(a.b.a.b.a_2.a())
                .a(new a.b.d.d<T>() {
                    @Override
                    public void a(T result) throws Exception {

                        callback.onSuccess(result);
                    }
                }, new a.b.d.d<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        // A null throwable is replaced with a generic exception, so
                        // callback.onError never receives null from here.
                        if (throwable != null) {
                            callback.onError(throwable);
                        } else {
                            callback.onError(new Exception("Something went wrong"));
                        }
                    }
                });
    }
}
