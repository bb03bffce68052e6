package app.mvp.view;

import androidx.annotation.DrawableRes;

/**
 * Empty-state view; the image must be a drawable resource id.
 */
public interface EmptyView {
    /**
     * 显示空视图
     */
    void showEmpty();

    /**
     * 隐藏空视图
     */
    void hideEmpty();

    /**
     * 设置空视图显示图片
     *
     * @param resId 图片资源id
     */
    void setEmptyImage(@DrawableRes int resId);
}
