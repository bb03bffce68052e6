/*
 * Base fragment that combines a SmartRefreshLayout pull-to-refresh with a BaseQuickAdapter
 * load-more module, both driven by a BaseRefreshViewModel. bindViews builds the refresh layout,
 * then the adapter, then a LoadMoreHelper that wraps the two. Gestures call refresh() or
 * loadMore() on the view model. Results come back through setListData, or through the UI-state
 * LiveData that observeLiveData maps onto helper calls.
 */
package com.zaltavia.frame.common.mvvm;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zaltavia.frame.common.R;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel;
import app.rx.LoadMoreHelper;

import java.util.List;

/**
 * 带下拉刷新和加载更多的 MVVM Fragment 基类
 */
public abstract class BaseMvvmRefreshFragment<V extends ViewDataBinding, VM extends BaseRefreshViewModel> extends BaseMvvmFragment<V, VM> {

    public SmartRefreshLayout refreshLayout;

    public BaseQuickAdapter adapter;

    public LoadMoreHelper refreshHelper;

    /**
     * 创建adapter
     */
    public abstract BaseQuickAdapter createAdapter();

    /**
     * May return null, in which case the refresh listeners are not installed and only the
     * adapter's load-more module is used.
     */
    public abstract SmartRefreshLayout createRefreshLayout();

    /**
     * @param dataList       分页List 数据
     * @param hasNext        是否还有更多数据
     */
    public <T> void setListData(List<T> dataList, boolean hasNext) {
        // Page 1 means a refresh result, so the list is replaced and the spinner ended; later
        // pages are appended. Example: a refresh with page 1 sets loadedPage to 1, then both
        // counters step to 2, so the next load-more requests page 2 and its rows are added.
        if (viewModel.page == 1) {
            viewModel.loadedPage = viewModel.page;
            adapter.setList(dataList);
            refreshHelper.finishRefresh();
        } else {
            adapter.addData(dataList);
        }
        // hasNext chooses between keeping the load-more footer active and showing the end-of-data
        // state.
        if (hasNext) {
            refreshHelper.finishLoadMoreSuccess();
        } else {
            refreshHelper.finishLoadMoreAtEnd();
        }
        viewModel.page++;
        viewModel.loadedPage++;
    }

    public void initLoadMore() {
        // Runs after initRefresh in bindViews, so refreshLayout is already set here.
        adapter = createAdapter();
        if (adapter != null) {
            if (refreshLayout != null) {
                // When an adapter exists, load-more on the refresh layout is switched off, leaving
                // the adapter's load-more module as the only trigger.
                refreshLayout.setEnableLoadMore(false);
            }
            adapter.getLoadMoreModule()
                    .setEnableLoadMore(viewModel.isEnableLoadMore());
            adapter.getLoadMoreModule()
                    .setOnLoadMoreListener(this::onAdapterLoadMore);
            createEmptyView(adapter);
        }
    }

    public void initRefresh() {
        refreshLayout = createRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this::onRefreshRequested);
            refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);
        }
    }

    private View createEmptyView(BaseQuickAdapter adapter) {
        View noData = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        noData.findViewById(R.id.ll_no_data_root).setOnClickListener(this::onNoDataClick);
        adapter.setEmptyView(noData);
        return noData;
    }

    /**
     * Tapping the empty view shows the initial loading view and reloads the data from the start.
     */
    private void onNoDataClick(View v) {
        showLoadingInit(true);
        initData();
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        // Refresh is disabled while a page loads. The 15000 ms finishLoadMore ends the footer
        // state if no result arrives first.
        this.refreshLayout.setEnableRefresh(false);
        refreshLayout.finishLoadMore(15000);
        viewModel.loadMore();
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        if (adapter != null) {
            // Adapter load-more is switched off while a refresh runs, so the two requests do not
            // overlap.
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        // Schedules the refresh to finish unsuccessfully after 15000 ms, as a fallback if the view
        // model never answers.
        refreshLayout.finishRefresh(15000, false, Boolean.FALSE);
        viewModel.refresh();
    }

    private void onAdapterLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
        }
        viewModel.loadMore();
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        initRefresh();
        initLoadMore();
        // Built last because it needs the layout and adapter from the two calls above; either may
        // be null if its factory returned null.
        refreshHelper = new LoadMoreHelper(refreshLayout, viewModel.isEnableRefresh(),adapter, viewModel.isEnableLoadMore());
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        observeLiveData();
    }

    private void observeLiveData() {
        // Each UI-state event maps to one helper call. Loading starts an auto refresh, content
        // ends the refresh, success and fail end the footer, and empty marks the end of data.
        viewModel.getUiState().loadingLiveData().observe(this, this::showLoading);
        viewModel.getUiState().contentLiveData().observe(this, this::showContent);
        viewModel.getUiState().loadMoreSuccessLiveData().observe(this, this::finishLoadMoreSuccess);
        viewModel.getUiState().loadMoreFailLiveData().observe(this, this::showError);
        viewModel.getUiState().emptyLiveData().observe(this, this::showEmpty);
    }

    private void showEmpty(Object e) {
        refreshHelper.finishLoadMoreAtEnd();
    }


    private void showContent(Object msg) {
        refreshHelper.finishRefresh();
    }

    private void finishLoadMoreSuccess(Object msg) {
        refreshHelper.finishLoadMoreSuccess();
    }

    private void showError(Object msg) {
        refreshHelper.finishLoadMoreFail();
    }

    private void showLoading(Object msg) {
        refreshHelper.autoRefreshAndLoad();
    }
}
