/*
 * Builds the teacher tab page: a grade label, a row of subject titles in a MagicIndicator and a
 * ViewPager with one TeacherListFragment per subject. initData fills the subjects and fragments
 * lists in matching order, then passes them to the navigator adapter and the pager adapter.
 * Position i therefore means the same subject for the tab title, the page and the page title.
 * ViewPagerHelper.bind links pager scrolling to the indicator, while tapping a title sets the
 * pager's current item.
 */
package com.cydetro.jiwen.teacher;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TeacherFragment extends BaseFragment {
    @BindView(R.id.gradeTv)
    TextView gradeTv;
    @BindView(R.id.arrowIv)
    ImageView arrowIv;
    @BindView(R.id.gradeLayout)
    RelativeLayout gradeLayout;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Lists indexed by page. The pager count comes from subjects while getItem reads fragments, so
     * both must hold the same number of entries or getItem goes out of bounds.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> subjects = new ArrayList<>();

    @Override
    protected void initData() {
        gradeTv.setText(getString(R.string.grade7));

        // Both lists are cleared before filling, so running initData again does not duplicate the
        // tabs.
        subjects.clear();
        subjects.add(getString(R.string.shouye));
        subjects.add(getString(R.string.shuxue));
        subjects.add(getString(R.string.yuwen));
        subjects.add(getString(R.string.yingyu));
        subjects.add(getString(R.string.wuli));
        subjects.add(getString(R.string.huaxue));
        subjects.add(getString(R.string.shengwu));

        fragments.clear();
        // Seven separate instances, one for each subject title added above. Nothing here tells an
        // instance which subject it shows.
        fragments.add(new TeacherListFragment());
        fragments.add(new TeacherListFragment());
        fragments.add(new TeacherListFragment());
        fragments.add(new TeacherListFragment());
        fragments.add(new TeacherListFragment());
        fragments.add(new TeacherListFragment());
        fragments.add(new TeacherListFragment());


        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count is the number of subject titles, and 0 if the list is null.
                return subjects == null ? 0 : subjects.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                // Each title gets a normal and a selected colour and 16sp text, taken from the
                // subject at the same index.
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_app_color));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                colorTransitionPagerTitleView.setText(subjects.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line indicator uses MODE_EXACTLY, the app colour and a line height of 4.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_app_color));
                indicator.setLineHeight(4);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);

        // Uses the child fragment manager, so the pages belong to this fragment. The state adapter
        // may drop off-screen pages and call getItem again, and getItem returns the same instance
        // from the list.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return subjects.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return subjects.get(position);
            }
        });

        // Called after both adapters are set, so the indicator follows pager scrolls.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_teacher;
    }

    @OnClick(R.id.gradeLayout)
    public void onViewClicked() {
    }
}
