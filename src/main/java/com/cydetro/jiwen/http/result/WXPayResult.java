/*
 * Only wraps the WeChatPayInfo the server signed for this payment.
 */
package com.cydetro.jiwen.http.result;

/**
 * Answer of studentPayWithWeChat.
 */
public class WXPayResult {
    private WeChatPayInfo weChatPayInfo;

    public WeChatPayInfo getWeChatPayInfo() {
        return weChatPayInfo;
    }
}
