/*
 * An activity on BaseActivity whose overrides return 0 for the layout and null for the title, and
 * whose initData does nothing.
 */
package com.cydetro.jiwen.training;

import com.cydetro.jiwen.base.BaseActivity;

public class TrainingDetailActivity extends BaseActivity {

    @Override
    protected int provideContentViewId() {
        return 0;
    }

    @Override
    public String titleName() {
        return null;
    }

    @Override
    protected void initData() {

    }
}
