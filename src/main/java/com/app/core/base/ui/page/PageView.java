package com.app.core.base.ui.page;

/** A page (fragment) with the usual set-up steps and its loading / empty / network-error states. */
public interface PageView {
    void initView();

    void initListener();

    void loadData();

    void finishPage();

    /**
     * Each show* hides with false the state it shows with true.
     */
    void showLoadingInit(boolean show);

    void showTransLoading(boolean show);

    void showNoData(boolean show);

    void showNetError(boolean show);
}
