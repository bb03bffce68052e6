/*
 * Groups two MVP contracts. ViewContract adds adapter, empty view, dialog, toast, refresh,
 * load-more and page-closing hooks on top of BaseView's state views. PresenterLifecycle is a start
 * and stop pair, which ContractPresenter implements.
 */
package app.mvp.contract;

import app.mvp.view.BaseView;

public interface MvpContract {

    /**
     * 对于经常使用的关于UI的方法可以定义到ViewContract主View中
     *
     * 注意，这里不是指Android视图结构的View
     */
    interface ViewContract extends BaseView {
        /** 初始化适配器 */
        void initAdapter();

        /** 设置空视图 */
        void setEmptyView();

        /** 显示提示Dialog */
        void showDialog();

        /** 隐藏提示Dialog */
        void dismissDialog();

        /** 显示Toast */
        void showToast();

        /** 设置下拉刷新是否可用 */
        void setRefreshEnabled(boolean enable);

        /** 设置加载更多（上拉加载更多）是否可用 */
        void setLoadMoreEnabled(boolean enable);

        /** 关闭页面 */
        void finishPage();
    }

    /**
     * P层生命周期绑定
     */
    public interface PresenterLifecycle {
        void onStart();
        void onStop();
    }
}
