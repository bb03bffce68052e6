/*
 * Show and hide pair for the loading indicator view.
 */
package app.mvp.view;

public interface LoadingView {
    /**
     * 显示加载视图
     */
    void showLoading();

    /**
     * 隐藏加载视图
     */
    void hideLoading();
}
