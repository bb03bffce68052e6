/*
 * Keeps a SmartRefreshLayout and a BaseQuickAdapter load-more module in step across refresh and
 * paging. Each method touches the adapter only when it exists and loadMoreEnabled is set. The
 * load-more finishers touch the layout only when refreshEnabled is set, while autoRefreshAndLoad
 * and finishRefresh touch it whenever it exists. Starting a refresh turns off adapter load-more,
 * and only finishRefresh turns it back on, so adapter paging stays off while a refresh runs.
 */
package app.rx;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class LoadMoreHelper {
    /**
     * 刷新布局
     */
    public SmartRefreshLayout refreshLayout;
    /**
     * 适配器
     */
    public BaseQuickAdapter adapter;
    /**
     * 加载更多是否可用标识
     */
    public boolean loadMoreEnabled;
    /**
     * 下拉刷新是否可用标识
     */
    public boolean refreshEnabled;

    public LoadMoreHelper(
            SmartRefreshLayout smartRefreshLayout,
            boolean refreshEnabled,
            BaseQuickAdapter adapter,
            boolean loadMoreEnabled
    ) {
        this.refreshLayout = smartRefreshLayout;
        this.adapter = adapter;
        this.loadMoreEnabled = loadMoreEnabled;
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * 自动刷新和加载更多
     */
    public void autoRefreshAndLoad() {
        if (null != adapter && loadMoreEnabled) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
            refreshLayout.autoLoadMore();
        }
    }

    /**
     * 结束加载更多
     */
    public void finishLoadMoreSuccess() {
        if (null != adapter && loadMoreEnabled) {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        if (refreshLayout != null && refreshEnabled) {
            // Refresh is turned back on after every load-more outcome: success, end of data or
            // failure.
            refreshLayout.setEnableRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * 结束加载更多,无更多数据
     */
    public void finishLoadMoreAtEnd() {
        if (null != adapter && loadMoreEnabled) {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        if (refreshLayout != null && refreshEnabled) {
            refreshLayout.setEnableRefresh(true);
            // Marks the layout as having no more data, so it stops offering load-more until that
            // flag is reset.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 结束加载更多,失败
     */
    public void finishLoadMoreFail() {
        if (null != adapter && loadMoreEnabled) {
            adapter.getLoadMoreModule().loadMoreFail();
        }
        if (refreshLayout != null && refreshEnabled) {
            refreshLayout.setEnableRefresh(true);
            // Passing false reports the load-more to the layout as failed.
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * 结束刷新
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            // Runs even when refreshEnabled is false, unlike the load-more finishers.
            refreshLayout.finishRefresh();
        }
        if (null != adapter && loadMoreEnabled) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
        }
    }
}
