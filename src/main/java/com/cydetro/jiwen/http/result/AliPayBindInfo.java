package com.cydetro.jiwen.http.result;

/**
 * Answer of updateAliPayBindInfo: the bound Alipay account.
 */
public class AliPayBindInfo {
    private String alipayImage;
    private String alipayName;

    public String getAlipayImage() {
        return alipayImage;
    }

    public String getAlipayName() {
        return alipayName;
    }
}
