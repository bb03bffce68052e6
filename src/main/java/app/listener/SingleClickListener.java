package app.listener;

import android.view.View;

import com.zaltavia.utils.ClickHelper;

/**
 * Final onClick routes every click through ClickHelper, so subclasses put their handling in
 * onSingleClick and repeated clicks on the same view are filtered.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * 在规定时间内，同一控件只执行第一次点击事件，其他事件将被忽略。
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v) {
        ClickHelper.onlyFirstSameView(v, this::onSingleClick);
    }

    /**
     * Called when a view has been clicked.
     *
     * 在规定时间内，同一控件只执行第一次点击事件，其他事件将被忽略。
     *
     * @param v The view that was clicked.
     */
    public abstract void onSingleClick(View v);
}
