/*
 * Supplies the string parameter map for the push message list request.
 */
package com.cydetro.jiwen.http.param;

import java.util.Map;

public interface HttpInfParam {
    Map<String, String> pushMsgListParams();
}
