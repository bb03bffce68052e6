package app.mvp.view;

import java.util.List;

import app.mvp.contract.MvpContract;

/**
 * showList replaces the list; showMoreList appends the next page.
 */
public interface ListView<T> extends MvpContract.ViewContract {
    /**
     * 显示列表
     *
     * @param data 信息列表
     */
    void showList(List<T> data);

    /**
     * 显示更多列表
     *
     * @param data 信息列表
     */
    void showMoreList(List<T> data);
}
