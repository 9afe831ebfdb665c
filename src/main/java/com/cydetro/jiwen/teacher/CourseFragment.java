/*
 * Builds the three-page course tab: a ViewPager of list fragments under a MagicIndicator title
 * bar, kept in step in both directions. initData fills the titles and fragments lists in matching
 * order. It hands titles to a CommonNavigatorAdapter that makes one coloured title per entry and
 * hands fragments to a FragmentStatePagerAdapter. ViewPagerHelper.bind then links the indicator
 * and the pager. onResume reads the static page flags and turns to the requested page.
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

import butterknife.BindView;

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

/**
 * The course tab of the main screen: open orders, booked orders and order history, one page each.
 */
public class CourseFragment extends BaseFragment {
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Other screens set one of these to have the next resume show open orders (1), booked
     * orders (2) or the order history (3).
     */
    public static boolean fragment1Checked = false;
    public static boolean fragment2checked = false;
    public static boolean fragment3Checked = false;

    /**
     * Page i shows fragments.get(i) under titles.get(i), so the two lists must be filled in the
     * same order and to the same size.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initData() {
        // Both lists are cleared before filling, so another initData call rebuilds three pages
        // instead of appending three more.
        titles.clear();
        titles.add(getString(R.string.course_open));
        titles.add(getString(R.string.course_wait));
        titles.add(getString(R.string.history_order));

        fragments.clear();
        fragments.add(new CourseListFragment());
        fragments.add(new CourseWaitListFragment());
        fragments.add(new CourseAllListFragment());

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // The navigator asks this adapter for one title view per entry in titles and for one line
        // indicator.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                // Title text shifts from color_333333 to common_app_color as its page becomes
                // selected.
                titleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                titleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.common_app_color));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setText(titles.get(index));
                // Tapping a title turns the pager to that index; the reverse direction, from
                // swipes to the title bar, comes from ViewPagerHelper.bind below.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.common_app_color));
                indicator.setLineHeight(4);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);

        // All three lists stay alive, so each keeps listening for its refresh event.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // getItem returns the fragment built in initData for that position instead of creating a
        // new instance.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Forwards the pager's scroll and selection events to the indicator, so the line and the
        // title colours follow swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void onResume() {
        // Example: with fragment1Checked and fragment3Checked both true, this resume shows page 0
        // and clears fragment1Checked. fragment3Checked stays true and moves the pager to page 2
        // on the next resume.
        super.onResume();
        // Only the first set flag is applied and cleared, as IndexActivity does with its tabs.
        if (fragment1Checked) {
            viewPager.setCurrentItem(0);
            fragment1Checked = false;
        } else if (fragment2checked) {
            viewPager.setCurrentItem(1);
            fragment2checked = false;
        } else if (fragment3Checked) {
            viewPager.setCurrentItem(2);
            fragment3Checked = false;
        }
    }
}
