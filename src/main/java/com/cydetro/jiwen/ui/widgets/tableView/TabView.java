/*
 * Builds a vertical layout: a page container that takes the remaining height, above a row of
 * equal-width tabs. setTabViewChild removes any pages in the container, builds one icon-and-label
 * tab per child, then selects the default position. select shows the chosen fragment, adding it
 * the first time, and hides the rest. It also swaps each tab's icon and label color. Call
 * setTabViewDefaultPosition before setTabViewChild, since the position is read only there.
 */
package com.cydetro.jiwen.ui.widgets.tableView;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetro.jiwen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page area above a bar of tabs. Each tab shows its icon and label; tapping it shows its
 * fragment in the page area (the others are hidden, so they keep their state) and marks the tab.
 */
public class TabView extends LinearLayout {
    private final FrameLayout container;
    private final LinearLayout tabBar;
    /**
     * Defaults to 0; read only when setTabViewChild builds the tabs.
     */
    private int defaultPosition;
    private List<TabViewChild> tabViewChildList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private OnTabChildClickListener onTabChildClickListener;
    /**
     * The icon and label lists follow tabViewChildList index for index, and select relies on this.
     */
    private final List<ImageView> iconList = new ArrayList<>();
    private final List<TextView> labelList = new ArrayList<>();

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        // a fixed id, so pages restored with the activity are found again and replaced
        container.setId(R.id.tab_view_container);
        // Height 0 with weight 1 gives the container all the height the tab bar leaves.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTabViewDefaultPosition(int position) {
        defaultPosition = position;
    }

    public void setTabViewChild(List<TabViewChild> childList, FragmentManager fragmentManager) {
        this.tabViewChildList = childList;
        this.fragmentManager = fragmentManager;

        // pages of an earlier call (or restored with the activity) give way to the new ones
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removes every fragment held in this container, whether from an earlier call or from a
        // restored activity, so old pages don't pile up under the new ones.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getId() == container.getId()) {
                transaction.remove(fragment);
            }
        }
        // commitNow finishes the removes at once, before select adds the new pages.
        transaction.commitNow();

        // Cleared so a repeat call rebuilds the tabs and does not add a second set.
        tabBar.removeAllViews();
        iconList.clear();
        labelList.clear();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < childList.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, (int) (5 * density), 0, (int) (5 * density));
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
            TextView label = new TextView(getContext());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setText(childList.get(i).getLabel());
            tab.addView(label);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is selected before the listener runs, so the listener gets the
                    // updated icon and label and can change them further.
                    select(position);
                    if (onTabChildClickListener != null) {
                        onTabChildClickListener.onTabChildClick(position, iconList.get(position), labelList.get(position));
                    }
                }
            });
            // Width 0 with weight 1 splits the bar evenly among the tabs.
            tabBar.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            iconList.add(icon);
            labelList.add(label);
        }
        // A position outside the list selects no tab: every page is hidden and every icon shows as
        // normal.
        select(defaultPosition);
    }

    private void select(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabViewChildList.size(); i++) {
            TabViewChild child = tabViewChildList.get(i);
            Fragment fragment = child.getFragment();
            if (i == position) {
                // A fragment is added on its first selection only; after that it is only shown.
                if (!fragment.isAdded()) {
                    transaction.add(container.getId(), fragment);
                }
                transaction.show(fragment);
                iconList.get(i).setImageResource(child.getSelectedIcon());
                labelList.get(i).setTextColor(ContextCompat.getColor(getContext(), R.color.common_app_color));
            } else {
                // Hiding instead of removing keeps the page's views and state for when its tab
                // comes back.
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
                iconList.get(i).setImageResource(child.getNormalIcon());
                labelList.get(i).setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_9));
            }
        }
        // Committed at once, so the page change shows up together with the new icon and color.
        transaction.commitNow();
    }

    public void setOnTabChildClickListener(OnTabChildClickListener listener) {
        onTabChildClickListener = listener;
    }

    public interface OnTabChildClickListener {
        void onTabChildClick(int position, ImageView currentImageIcon, TextView currentTextView);
    }
}
