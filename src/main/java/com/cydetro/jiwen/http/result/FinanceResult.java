package com.cydetro.jiwen.http.result;

import java.util.List;

/**
 * Answer of getFinanceChangeLog: one page of balance changes.
 */
public class FinanceResult {
    private List<FinanceBean> changeLogList;

    public List<FinanceBean> getChangeLogList() {
        return changeLogList;
    }
}
