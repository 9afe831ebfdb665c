package com.cydetro.jiwen.http.common;

import rx.Observable;

/**
 * Nothing is cached: every load asks the server.
 */
public class RetrofitCache {
    public static <T> Observable<T> load(Observable<T> fromNetwork, boolean forceRefresh) {
        return fromNetwork;
    }
}
