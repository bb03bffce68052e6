/*
 * Serves pager pages straight from the caller's list by index, so the list's order and size set
 * the pages. The list is held by reference, so later changes to it change what the adapter
 * reports.
 */
package com.zaltavia.frame.common.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragments; only the current page is resumed.
 */
public class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public MyFrageStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Off-screen pages stay at STARTED; only the visible fragment reaches RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
