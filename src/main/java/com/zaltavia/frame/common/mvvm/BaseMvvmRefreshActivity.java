/*
 * Adds a pull-to-refresh, paged list to the MVVM activity. After the base setup, setupMvvm builds
 * the refresh layout and list adapter from subclass factories. It then wraps both, together with
 * the ViewModel's enable flags, in a LoadMoreHelper. User gestures call viewModel.refresh or
 * loadMore, and the ViewModel's refresh-state events then drive the helper. Subclasses push each
 * loaded page through setListData, which keeps the page counters on the ViewModel.
 */
package com.zaltavia.frame.common.mvvm;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zaltavia.frame.common.R;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel;

import app.rx.LoadMoreHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public abstract class BaseMvvmRefreshActivity<V extends ViewDataBinding, VM extends BaseRefreshViewModel> extends BaseMvvmActivity<V, VM> {

    public BaseQuickAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public LoadMoreHelper refreshHelper;
    public abstract BaseQuickAdapter createAdapter();

    public abstract SmartRefreshLayout createRefreshLayout();

    private View initEmptyView(BaseQuickAdapter adapter) {
        // Inflated with no parent because the adapter hosts it. Tapping its root shows the
        // full-page loader and reruns loadData. Header views stay shown alongside the empty view.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        emptyView.findViewById(R.id.ll_no_data_root).setOnClickListener(this::onEmptyViewRetry);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderWithEmptyEnable(true);
        adapter.setHeaderViewAsFlow(true);
        return emptyView;
    }

    private void onEmptyViewRetry(View view) {
        showLoadingInit(true);
        loadData();
    }

    private void observeRefreshState() {
        // Registered from observeViewModel inside super.setupMvvm, which runs before refreshHelper
        // exists. The handlers below dereference refreshHelper, and it is assigned only at the end
        // of setupMvvm.
        viewModel.getRefreshUiChange().getRefreshStartedEvent().observe(this, this::onRefreshStarted);
        viewModel.getRefreshUiChange().getListLoadedEvent().observe(this, this::onListLoaded);
        viewModel.getRefreshUiChange().getLoadMoreCompleteEvent().observe(this, this::onLoadMoreComplete);
        viewModel.getRefreshUiChange().getNoMoreDataEvent().observe(this, this::onNoMoreData);
        viewModel.getRefreshUiChange().getListErrorEvent().observe(this, this::onListError);
    }

    private void onRefreshStarted(Object aVoid) {
        refreshHelper.autoRefreshAndLoad();
    }

    private void onListLoaded(Object aVoid) {
        refreshHelper.finishRefresh();
    }

    private void onLoadMoreComplete(Object aVoid) {
        refreshHelper.finishLoadMoreSuccess();
    }

    private void onNoMoreData(Object aVoid) {
        refreshHelper.finishLoadMoreAtEnd();
    }

    private void onListError(Object aVoid) {
        refreshHelper.finishLoadMoreFail();
    }

    private void onLoadMoreRequested() {
        // Pull-to-refresh is switched off while a page is loading, so the two cannot overlap.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
        }
        viewModel.loadMore();
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        if (adapter != null) {
            // Load-more is likewise turned off during a refresh. finishRefresh(15000, false,
            // false) schedules the indicator to end, marked unsuccessful, 15000 ms later, which
            // bounds how long it can spin.
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        refreshLayout.finishRefresh(15000, false, false);
        viewModel.refresh();
    }

    public <T> void setListData(List<T> items, boolean hasNext) {

        // Page 1 replaces the list, and any other page appends. Trace: page 1 sets loadedPage to
        // 1, replaces the data and ends the refresh, then both counters become 2. The next call,
        // with page 2, appends and raises both counters to 3.
        if (viewModel.page == 1) {
            viewModel.loadedPage = viewModel.page;
            adapter.setNewInstance(items);
            refreshHelper.finishRefresh();
        } else {
            adapter.addData(items);
        }

        // hasNext chooses between the helper's success finish and its at-end finish.
        if (hasNext) {
            refreshHelper.finishLoadMoreSuccess();
        } else {
            refreshHelper.finishLoadMoreAtEnd();
        }

        viewModel.page++;
        viewModel.loadedPage++;

    }

    public void initRefreshView() {
        refreshLayout = createRefreshLayout();

        // A subclass may return null to go without pull-to-refresh; the listener is attached only
        // to a real layout.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        }
    }

    @Override
    public void setupMvvm() {
        super.setupMvvm();

        initRefreshView();

        initRecyclerAdapter();

        refreshHelper = new LoadMoreHelper(refreshLayout, viewModel.isEnableRefresh(), adapter, viewModel.isEnableLoadMore());
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        observeRefreshState();
    }

    public void initRecyclerAdapter() {
        adapter = createAdapter();

        if (adapter != null) {
            // Load-more is configured only when the ViewModel enables it, while any non-null
            // adapter gets the empty view.
            if (viewModel.isEnableLoadMore()) {
                adapter.getLoadMoreModule().setEnableLoadMore(viewModel.isEnableLoadMore());
                adapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMoreRequested);
            }
            initEmptyView(adapter);
        }
    }
}
