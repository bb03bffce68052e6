/*
 * RecyclerView that enlarges a header image when the list is pulled down at its very top, then
 * springs it back on release. setZoomView must be called first. It finds the image and a header
 * view inside the given view, sizes the image to screen width by 360dp, and stores the
 * StaggeredGridLayoutManager that onTouchEvent uses to check that item 0 sits flush with the top.
 * During a pull, ACTION_MOVE grows the image and moves the header below it; ACTION_UP or
 * ACTION_CANCEL runs replyImage, which animates both back. mFirstPosition and mScaling carry the
 * drag state between events.
 */
package com.zaltavia.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaltavia.utils.DensityUtils;
import com.zaltavia.utils.LogUtils;
import com.zaltavia.utils.ScreenUtils;

public class PullZoomRecyclerView extends RecyclerView {

    /**
     * Y of the touch at which zooming started; pull distance is measured from here.
     */
    private float mFirstPosition = 0;
    public StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    private int screenWidth;

    private static final String TAG = "MyRecyclerView";

    private int mTouchSlop;
    private View zoomView;
    private View view_header;


    public PullZoomRecyclerView(Context context) {
        this(context, null);
    }

    public PullZoomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullZoomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * True from the first qualifying move until up or cancel; while it is true, the top-alignment
     * check is skipped so the anchor is not reset.
     */
    private Boolean mScaling = false;// 是否正在缩放


    /**
     * Runs on each animation frame. The animated value goes from 0 to 1 and moves each size
     * linearly from start to target; for example, start height 1200, target 1080 and value 0.5
     * give 1140. The image is shifted left by half its extra width to stay centred, and the
     * header's top margin follows the new height.
     */
    private void updateZoomLayout(ConstraintLayout.LayoutParams mParams, float startWidth, float mTargetWidth, float startHeight, float mTargetHeight, ConstraintLayout.LayoutParams params, ValueAnimator valueAnimator1) {
        float mCurrentValue = (float) valueAnimator1.getAnimatedValue();
        mParams.width = (int) (startWidth - (startWidth - mTargetWidth) * mCurrentValue);
        mParams.height = (int) (startHeight - (startHeight - mTargetHeight) * mCurrentValue);
        mParams.setMargins(-(mParams.width - screenWidth) / 2, 0, 0, 0);
        params.setMargins(0, mParams.height - DensityUtils.dp2px(25), 0, 0);
        zoomView.setLayoutParams(mParams);
        view_header.setLayoutParams(params);
    }

    private void replyImage() {
        ConstraintLayout.LayoutParams mParams = (ConstraintLayout.LayoutParams) zoomView.getLayoutParams();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view_header.getLayoutParams();

        // The start size is whatever the last drag left; the target is the resting size that
        // setZoomView applied.
        float startWidth = zoomView.getLayoutParams().width;
        float startHeight = zoomView.getLayoutParams().height;
        float mTargetWidth = screenWidth;
        float mTargetHeight = DensityUtils.dp2px(360);
        // Animator over 0 to 1 lasting 200 ms; the two captured layout params objects are reused
        // on every frame.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0.0F, 1.0F).setDuration(200);
        valueAnimator.addUpdateListener(valueAnimator1 -> updateZoomLayout(mParams, startWidth, mTargetWidth, startHeight, mTargetHeight, params, valueAnimator1));
        valueAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without setZoomView nothing is zoomed and the list scrolls normally.
        if (zoomView == null) {
            return super.onTouchEvent(event);
        }
        // 获得imageView的布局参数
        ConstraintLayout.LayoutParams mParams = (ConstraintLayout.LayoutParams) zoomView.getLayoutParams();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view_header.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int mPosition;
                if (!mScaling) {
                    int itemSpanCount = mStaggeredGridLayoutManager.getSpanCount();
                    // Position of the first visible item in the first span only.
                    mPosition = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
                    int mItemPosition = mPosition / itemSpanCount;

                    View view = mStaggeredGridLayoutManager.findViewByPosition(mPosition);
                    // 无法获取到View, 交给父类处理
                    if (view == null) {
                        return super.onTouchEvent(event);
                    }

                    int mItemHeight = view.getHeight();
                    int mItemTop = view.getTop();
                    int iposition = mItemHeight * mItemPosition;
                    // For position 0 the row index is 0, so iResult is -top and equals 0 only when
                    // the first item's top is exactly at the list's top edge.
                    int iResult = iposition - mItemTop;
                    LogUtils.e("onTouchEvent--->", "itemSpanCount--->" + itemSpanCount + "---position--->" + mPosition + "---itemPosition------>" + mItemPosition + "---itemHeight--->" + mItemHeight + "---itemTop--->" + mItemTop + "---iposition------->" + iposition + "---iResult--->" + iResult);

                    // 判断item顶部是否与父控件顶部已对齐, 并且 position第一个值是0
                    if (iResult == 0 && mPosition == 0) {
                        // Anchors the pull at the current finger position, so the first qualifying
                        // move gives deltaY 0 and switches to scaling.
                        mFirstPosition = event.getY();
                    } else {
                        return super.onTouchEvent(event);
                    }
                }

                // Pull distance is damped to 8%, so a 250px pull gives 20. It is added to the
                // current size on every move rather than to the start size, so growth adds up;
                // moves at 100px and then 200px below the anchor add 8 and then 16.
                int deltaY = (int) ((event.getY() - mFirstPosition) * 0.08);

                // 滑动距离不小于0，表示从顶部开始向下滑动
                if (deltaY >= 0) {
                    // 正在放大
                    mScaling = true;
                    // 放大图片, 根据高度变化,同步放大
                    mParams.width = zoomView.getWidth() + deltaY;
                    mParams.height = zoomView.getHeight() + deltaY;
                    // Size changes are applied only while the image is at most 480dp tall; beyond
                    // that the move goes to the superclass, though mScaling stays true.
                    if (zoomView.getHeight() <= DensityUtils.dp2px(480)) {
                        System.out.println(deltaY + "----------" + (event.getY() - mFirstPosition) + "------最大高度--->" + DensityUtils.dp2px(480) + "---宽度是 =  " + mParams.width + "高度是" + mParams.height);

                        // A negative left margin of half the extra width keeps the image centred:
                        // a width of 1100 on a 1080px screen gives -10.
                        mParams.setMargins(-(mParams.width - screenWidth) / 2, 0, 0, 0);
                        // The header's top margin puts it 25dp above the image's bottom edge, so
                        // the header overlaps the image by that much.
                        params.setMargins(0, mParams.height - DensityUtils.dp2px(25), 0, 0);
                        view_header.setLayoutParams(params);

                        zoomView.setLayoutParams(mParams);
                        // Consuming the event here stops the list from scrolling during the zoom.
                        return true;
                    }

                }
                // A move above the anchor (negative deltaY) changes nothing and is passed on to
                // normal scrolling.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // A released or cancelled drag animates the image back and clears mScaling.
                if (mScaling) {
                    replyImage();
                }

                mScaling = false;
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置ZoomView
     */
    public void setZoomView(View mZoomView, StaggeredGridLayoutManager mStaggeredGridLayoutManager) {
        // Screen width is read here, so this must run before any touch for the centring and the
        // reset target to be right.
        screenWidth = ScreenUtils.getScreenWidth();

        ImageView iv_packge = (ImageView) mZoomView.findViewById(R.id.img_title);
        // The given view must contain img_title and view_header inside a ConstraintLayout, since
        // their params are cast to ConstraintLayout.LayoutParams here and in onTouchEvent.
        view_header = mZoomView.findViewById(R.id.view_header);
        // 获得imageView的布局参数
        ConstraintLayout.LayoutParams mParams = (ConstraintLayout.LayoutParams) iv_packge.getLayoutParams();
        mParams.width = screenWidth;
        mParams.height = DensityUtils.dp2px(360);
        // 设置imageView的参数
        iv_packge.setLayoutParams(mParams);
        zoomView = iv_packge;
        // This must be the layout manager attached to this list; onTouchEvent uses it on every
        // move to find the first visible item.
        this.mStaggeredGridLayoutManager = mStaggeredGridLayoutManager;
    }
}
