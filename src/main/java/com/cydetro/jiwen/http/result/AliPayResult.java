package com.cydetro.jiwen.http.result;

/**
 * Answer of studentPayWithAliPay.
 */
public class AliPayResult {
    /** The whole Alipay order string. */
    private String aliPayPrepayId;

    public String getAliPayPrepayId() {
        return aliPayPrepayId;
    }
}
