package com.cydetro.jiwen.http.api;

/**
 * The question bank server.
 */
public interface TiKuApi {

    // practice and wrong book
}
