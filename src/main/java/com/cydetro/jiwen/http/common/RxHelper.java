/*
 * Turns an Observable of HttpResult envelopes into an Observable of their data through unwrap.
 * handleResult also completes the stream as soon as lifecycleSubject emits the given event, so a
 * late result is dropped rather than delivered. handleResult1 only unwraps.
 */
package com.cydetro.jiwen.http.common;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Unwraps HttpResult: the request runs on io, the data (null too) or an ApiException of the failure
 * code is delivered on the main thread.
 */
public class RxHelper {

    public static <T> Observable.Transformer<HttpResult<T>, T> handleResult(final ActivityLifeCycleEvent event,
                                                                         final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> tObservable) {
                // takeFirst ignores other events, emits once on the first match and then
                // completes; takeUntil reacts to that single emission.
                Observable<ActivityLifeCycleEvent> lifecycle = lifecycleSubject.takeFirst(new Func1<ActivityLifeCycleEvent, Boolean>() {
                    @Override
                    public Boolean call(ActivityLifeCycleEvent activityLifeCycleEvent) {
                        return activityLifeCycleEvent.equals(event);
                    }
                });
                // A PublishSubject does not replay events, so an event sent before this subscribes
                // has no effect on the stream.
                return RxHelper.<T>unwrap(tObservable).takeUntil(lifecycle);
            }
        };
    }

    public static <T> Observable.Transformer<HttpResult<T>, T> handleResult1() {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> tObservable) {
                return unwrap(tObservable);
            }
        };
    }

    private static <T> Observable<T> unwrap(Observable<HttpResult<T>> tObservable) {
        // flatMap comes after observeOn, so the code check and the creation of the ApiException
        // also run on the main thread.
        return tObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<HttpResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResult<T> result) {
                        if (result.getCode() == HttpResult.SUCCESS) {
                            // RxJava 1 allows just(null), so a successful envelope with no data
                            // still reaches onNext, as null.
                            return Observable.just(result.getData());
                        }
                        return Observable.error(new ApiException(result.getCode()));
                    }
                });
    }
}
