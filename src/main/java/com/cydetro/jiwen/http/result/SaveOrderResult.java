/*
 * Carries only the new order's id, as text, from the answer.
 */
package com.cydetro.jiwen.http.result;

/**
 * Answer of saveOrderInfo.
 */
public class SaveOrderResult {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
