/*
 * Turns AppBarLayout vertical offsets into three states and reports each change once through
 * onStateChanged. mState holds the last state reported, so repeated offsets in the same band do
 * not call the subclass again.
 */
package app.listener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as IDLE, so a first offset in the middle band reports nothing until the bar reaches
     * either end.
     */
    private AppBarState mState = AppBarState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (mState != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED);
            }
            mState = AppBarState.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mState != AppBarState.COLLAPSED) {
                onStateChanged(appBarLayout, AppBarState.COLLAPSED);
            }
            mState = AppBarState.COLLAPSED;
        } else {
            if (mState != AppBarState.IDLE) {
                onStateChanged(appBarLayout, AppBarState.IDLE);
            }
            mState = AppBarState.IDLE;
        }
    }

    public enum AppBarState {
        /**拖拽偏移量=0，AppBar右展开状态**/
        EXPANDED,
        /**拖拽偏移量>=AppBar的拖拽总高度，AppBar折叠后保留的最小高度**/
        COLLAPSED,
        /**除EXPANDED,COLLAPSED之外其他状态，中间状态**/
        IDLE
    }
    /**
     * 状态变化
     * @param state
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);
}
