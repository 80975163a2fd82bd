/*
 * Runs an RxJava Observable on the IO scheduler and hands each result or error to a ResultCallback
 * on the Android main thread, returning the Disposable that cancels it.
 */
package com.alnoro.api;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class ObservableHelper {

    public static <T> Disposable subscribe(Observable<T> observable, final ResultCallback<T> callback) {
        // Both arguments are checked up front, so a null fails at once with
        // IllegalArgumentException instead of inside the Rx chain.
        if (observable == null) {
            throw new IllegalArgumentException("Observable must not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }

        // Work runs on an IO thread while both consumers run on the main thread, so callbacks can
        // update the UI.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T result) throws Exception {

                        callback.onSuccess(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A null throwable still reaches onError, wrapped in a generic Exception.
                        if (throwable != null) {
                            callback.onError(throwable);
                        } else {
                            callback.onError(new Exception("Something went wrong"));
                        }
                    }
                });
    }
}
