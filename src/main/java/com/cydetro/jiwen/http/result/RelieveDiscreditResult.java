package com.cydetro.jiwen.http.result;

/**
 * Answer of studentRelieveDiscredit and studentRecharge: the request for the chosen pay
 * channel (payType 1 = Alipay, 2 = WeChat).
 */
public class RelieveDiscreditResult {
    private WeChatPayInfo weChatPayInfo;
    /** The whole Alipay order string. */
    private String aliPayPrepayId;

    public WeChatPayInfo getWeChatPayInfo() {
        return weChatPayInfo;
    }

    public String getAliPayPrepayId() {
        return aliPayPrepayId;
    }
}
