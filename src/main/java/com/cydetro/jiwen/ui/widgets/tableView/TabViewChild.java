package com.cydetro.jiwen.ui.widgets.tableView;

import android.support.v4.app.Fragment;

/**
 * One tab of a TabView: its icons when selected and not, its label and the page it shows.
 */
public class TabViewChild {
    private int selectedIcon;
    private int normalIcon;
    private String label;
    private Fragment fragment;

    public TabViewChild(int selectedIcon, int normalIcon, String label, Fragment fragment) {
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
        this.label = label;
        this.fragment = fragment;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public String getLabel() {
        return label;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
