package com.cydetro.jiwen.http.api;

import com.cydetro.jiwen.http.common.HttpResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The education server. Each call posts its map as JSON (null values are left out); the token goes
 * in the "token" header.
 */
public interface EducationApi {

    // start
    @POST("edu/androidFirstOpen")
    Observable<HttpResult<Void>> androidFirstOpen(@Body Map<String, String> map);

    // account

    // main tabs

    // ask and group classes

    // courses and teachers

    // wallet and payments

    // profile and settings

    // practice and wrong book
}
