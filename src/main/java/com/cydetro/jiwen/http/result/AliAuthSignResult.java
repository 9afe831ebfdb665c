package com.cydetro.jiwen.http.result;

/**
 * Answer of getAliPaySign: the signed Alipay authorisation request.
 */
public class AliAuthSignResult {
    private String signContent;

    public String getSignContent() {
        return signContent;
    }
}
