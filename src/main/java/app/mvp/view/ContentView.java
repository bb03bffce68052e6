/*
 * Show and hide pair for a view's normal content.
 */
package app.mvp.view;

public interface ContentView {
    /**
     * 显示正常视图
     */
    void showContent();

    /**
     * 隐藏正常视图
     */
    void hideContent();
}
