/*
 * Holds one balance change. The amount stays the string it was received as, and the direction is
 * held separately in financeStatus.
 */
package com.cydetro.jiwen.http.result;

/**
 * One balance change.
 */
public class FinanceBean {
    /** ms */
    private long createTime;
    /** 1 = income, otherwise spending. */
    private int financeStatus;
    private String involveMoney;
    private String financeTypeName;

    public long getCreateTime() {
        return createTime;
    }

    public int getFinanceStatus() {
        return financeStatus;
    }

    public String getInvolveMoney() {
        return involveMoney;
    }

    public String getFinanceTypeName() {
        return financeTypeName;
    }
}
