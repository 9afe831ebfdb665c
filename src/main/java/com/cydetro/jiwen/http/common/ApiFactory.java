/*
 * Hands out one shared TiKuApi and one shared EducationApi, each built on first request from a new
 * ApiRetrofit and reused afterwards.
 */
package com.cydetro.jiwen.http.common;

import com.cydetro.jiwen.http.api.EducationApi;
import com.cydetro.jiwen.http.api.TiKuApi;

public class ApiFactory {
    /**
     * One lock guards both fields, so the two getters also wait on each other while either
     * instance is being built.
     */
    protected static final Object monitor = new Object();
    static TiKuApi tiKuApi = null;
    static EducationApi educationApi = null;

    public static TiKuApi getTiKuApiSingleton() {
        synchronized (monitor) {
            if (tiKuApi == null) {
                tiKuApi = new ApiRetrofit().getTikuApiService();
            }
            return tiKuApi;
        }
    }

    public static EducationApi getEducationApiSingleton() {
        synchronized (monitor) {
            if (educationApi == null) {
                educationApi = new ApiRetrofit().getEducationApiService();
            }
            return educationApi;
        }
    }
}
