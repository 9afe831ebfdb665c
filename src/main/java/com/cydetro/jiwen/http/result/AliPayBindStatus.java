package com.cydetro.jiwen.http.result;

/**
 * Answer of getAliPayBindStatus: the money that can be withdrawn and the bound Alipay account.
 */
public class AliPayBindStatus {
    private String validAmount;
    /** 0 = not bound. */
    private int bindingStatus;
    private String alipayImage;
    private String alipayName;

    public String getValidAmount() {
        return validAmount;
    }

    public int getBindingStatus() {
        return bindingStatus;
    }

    public String getAlipayImage() {
        return alipayImage;
    }

    public String getAlipayName() {
        return alipayName;
    }
}
