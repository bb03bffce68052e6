/*
 * Show and hide pair for the load-failure error view.
 */
package app.mvp.view;

public interface ErrorView {
    /**
     * 显示加载失败错误视图
     */
    void showError();

    /**
     * 隐藏加载失败错误视图
     */
    void hideError();
}
