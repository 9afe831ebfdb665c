/*
 * Screen that supplies the appeal-list layout only, with a null title and no data setup.
 */
package com.cydetro.jiwen.my;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;

public class AppealListActivity extends BaseActivity {
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_appeal_list;
    }

    @Override
    public String titleName() {
        return null;
    }

    @Override
    protected void initData() {

    }
}
