/*
 * Page view contract that combines the loading, empty, content and error views with setup, load,
 * refresh and context access.
 */
package app.mvp.view;

import android.content.Context;

public interface BaseView extends LoadingView, EmptyView, ContentView, ErrorView {
    /**
     * 初始化视图
     */
    void initView();

    /**
     * 初始化点击监听事件
     */
    void initListener();

    /**
     * 加载数据
     */
    void loadData();

    /**
     * 刷新
     */
    void refreshData();

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    Context getContext();
}
