package com.app.base.common.provider;

import com.app.frame.base.module.ModuleFragmentProvider;

/** Tab-page provider type of the routes MainActivity injects as MallProvider. */
public interface MallProvider extends ModuleFragmentProvider {
}
