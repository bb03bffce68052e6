package com.app.base.common.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Provider of the video tab pages: a vertical (full screen) and a horizontal (details) list. */
public interface VideoProvider extends IProvider {
    /**
     * Unlike ModuleFragmentProvider, this gives two pages; this is the full-screen vertical list.
     */
    Fragment getVerticalFragment();

    Fragment getHorizontalFragment();
}
