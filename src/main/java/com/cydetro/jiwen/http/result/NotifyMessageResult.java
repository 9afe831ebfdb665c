/*
 * Wraps the answer's list of notifications. Each NotifyMessage pairs the message text with the
 * time it was made, and both are read-only.
 */
package com.cydetro.jiwen.http.result;

import java.util.List;

/**
 * Answer of getNotifyMessageList.
 */
public class NotifyMessageResult {
    private List<NotifyMessage> messageList;

    public List<NotifyMessage> getMessageList() {
        return messageList;
    }

    public static class NotifyMessage {
        private String messageDetail;
        /** ms */
        private long createTime;

        public String getMessageDetail() {
            return messageDetail;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
