package com.cydetro.jiwen.teacher;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseFragment;
import com.cydetro.jiwen.helper.TabPagerHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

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

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initData() {
        titles.clear();
        titles.add(getString(R.string.course_open));
        titles.add(getString(R.string.course_wait));
        titles.add(getString(R.string.history_order));

        fragments.clear();
        fragments.add(new CourseListFragment());
        fragments.add(new CourseWaitListFragment());
        fragments.add(new CourseAllListFragment());

        // All three lists stay alive, so each keeps listening for its refresh event.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        TabPagerHelper.bind(getActivity(), indicator, viewPager, getChildFragmentManager(), titles, fragments, false);
    }

    @Override
    public void onResume() {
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
