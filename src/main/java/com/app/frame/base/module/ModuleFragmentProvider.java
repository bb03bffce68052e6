package com.app.frame.base.module;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/** ARouter provider of a tab page: MainActivity asks it for the fragment of its tab. */
public interface ModuleFragmentProvider extends IProvider {
    /**
     * The fragment MainActivity puts in this provider's tab.
     */
    Fragment getFragment();
}
