package com.app.feature.provider;

import com.app.frame.base.module.ModuleFragmentProvider;

/** Tab-page provider type of the routes MainActivity injects as FindyrProvider. */
public interface FindyrProvider extends ModuleFragmentProvider {
}
