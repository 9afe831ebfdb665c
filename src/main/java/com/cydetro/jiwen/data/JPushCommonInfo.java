package com.cydetro.jiwen.data;

import java.util.Map;

/**
 * A push message: its type and its values (groupId, orderId, roomId arrive as JSON numbers).
 */
public class JPushCommonInfo {
    private int messageType;
    private Map<String, Object> messageMap;

    public int getMessageType() {
        return messageType;
    }

    public Map<String, Object> getMessageMap() {
        return messageMap;
    }
}
