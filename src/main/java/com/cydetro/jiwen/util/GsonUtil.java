package com.cydetro.jiwen.util;

import com.google.gson.Gson;

/**
 * One shared Gson for passing beans between screens as JSON extras.
 */
public class GsonUtil {
    private static final GsonUtil INSTANCE = new GsonUtil();
    private final Gson gson = new Gson();

    public static GsonUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Null, "" or "null" give null.
     */
    public <T> T json2Bean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
