/*
 * Null-to-default helpers for request parameter strings: getEmptyInt turns null into "0",
 * getEmptyStr turns null into an empty string, and other values pass through unchanged.
 */
package com.cydetro.jiwen.http.param;

import java.util.Map;

public class HttpParam implements HttpInfParam {
    public static String getEmptyInt(String value) {
        if (value == null) {
            return "0";
        }
        return value;
    }

    public static String getEmptyStr(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }

    @Override
    public Map<String, String> pushMsgListParams() {
        return null;
    }
}
