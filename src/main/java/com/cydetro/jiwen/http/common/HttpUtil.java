/*
 * Subscribes request observables to a ProgressSubscriber through one process-wide instance,
 * optionally showing the subscriber's progress dialog when subscription starts. The overloads
 * differ in the result transformer and in caching. Two compose RxHelper.handleResult with a
 * lifecycle event and subject, and one of these also routes through RetrofitCache.load with a
 * force-refresh flag. The shortest uses RxHelper.handleResult1 with no lifecycle binding.
 */
package com.cydetro.jiwen.http.common;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.PublishSubject;

public class HttpUtil {
    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when getInstance first touches SingletonHolder, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final HttpUtil INSTANCE = new HttpUtil();
    }

    public void toSubscribe(Observable ob, ProgressSubscriber subscriber,
                            final ActivityLifeCycleEvent event, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, boolean forceRefresh,
                            final boolean isShowDia) {
        Observable.Transformer<HttpResult<Object>, Object> result = RxHelper
                .handleResult(event, lifecycleSubject);
        // doOnSubscribe runs when subscribe is called below, so the dialog appears before the
        // request work starts.
        Observable observable = ob.compose(result).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (isShowDia)
                    subscriber.showProgressDialog();
            }
        });
        // forceRefresh goes to RetrofitCache.load along with the composed observable, and the
        // subscriber receives whatever that call emits.
        RetrofitCache.load(observable, forceRefresh).subscribe(subscriber);
    }

    public void toSubscribe(Observable ob, ProgressSubscriber subscriber,
                            final ActivityLifeCycleEvent event, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,
                            final boolean isShowDia) {
        Observable.Transformer<HttpResult<Object>, Object> result = RxHelper
                .handleResult(event, lifecycleSubject);
        Observable observable = ob.compose(result).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (isShowDia)
                    subscriber.showProgressDialog();
            }
        });
        observable.subscribe(subscriber);
    }

    /**
     * Variant with no lifecycle arguments, used by ApiException.getUnPaidOrder; it composes
     * handleResult1 instead of handleResult.
     */
    public void toSubscribe(Observable ob, final ProgressSubscriber subscriber, final boolean isShowDia) {
        Observable.Transformer<HttpResult<Object>, Object> result = RxHelper.handleResult1();
        Observable observable = ob.compose(result).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (isShowDia)
                    subscriber.showProgressDialog();
            }
        });
        observable.subscribe(subscriber);
    }

}
