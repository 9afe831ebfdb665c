package com.cydetro.jiwen.my;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.helper.TabPagerHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 我的优惠券: tabs over a pager with one CouponListFragment per use status (0 unused, 1 used,
 * 2 expired).
 */
public class CouponActivity extends BaseActivity {

    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_coupon;
    }

    @Override
    public String titleName() {
        return "我的优惠券";
    }

    @Override
    protected void initData() {
        titleList.clear();
        titleList.add("未使用");
        titleList.add("已使用");
        titleList.add("已过期");

        // The tab index is the use status the list asks the server for.
        fragmentList.clear();
        fragmentList.add(CouponListFragment.newInstance(0));
        fragmentList.add(CouponListFragment.newInstance(1));
        fragmentList.add(CouponListFragment.newInstance(2));

        TabPagerHelper.bind(this, indicator, viewPager, getSupportFragmentManager(), titleList, fragmentList, true);
    }
}
