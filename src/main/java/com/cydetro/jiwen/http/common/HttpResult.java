package com.cydetro.jiwen.http.common;

/**
 * The server's envelope: a result code (0 is success) and the data (its message is not read).
 */
public class HttpResult<T> {
    public static final int SUCCESS = 0;
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
