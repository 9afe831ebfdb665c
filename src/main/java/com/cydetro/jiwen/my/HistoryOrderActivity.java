/*
 * Shows the history order layout under the history order title; initData loads nothing, so the
 * screen shows only what the layout holds.
 */
package com.cydetro.jiwen.my;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;

/**
 * 历史订单
 */
public class HistoryOrderActivity extends BaseActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_history_order;
    }

    @Override
    public String titleName() {
        return getString(R.string.history_order);
    }

    @Override
    protected void initData() {

    }
}
