package com.cydetro.jiwen.http.common;

/**
 * The server's envelope: a result code (0 is success), its message and the data.
 */
public class HttpResult<T> {
    public static final int SUCCESS = 0;
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
