/*
 * A draggable floating button kept in an application-level window and held in one singleton
 * object. addToWindow inflates the layout, sizes the window to the view's measured size and places
 * it near the bottom-right corner. onTouch then moves the window with the finger, treats a nearly
 * motionless press as a click, and on release animates x to the nearer side edge with a bounce.
 * All state sits in the object's fields, so addToWindow must run before touches arrive, and
 * destroy drops the held references.
 */
package com.zaltavia.view.floatView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.BounceInterpolator

import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.view.R

object PublishTask7FloatWnd : View.OnTouchListener {
    private var mContext: Context? = null
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    private var upX: Float = 0.toFloat()
    private var upY: Float = 0.toFloat()
    private var changeX: Float = 0.toFloat()
    private var changeY: Float = 0.toFloat()

    private var mScreenWidth: Int = 0
    private var mScreenHeight: Int = 0
    private var mImageWidth: Int = 0
    private var mImageHeight: Int = 0

    /**
     * A press counts as a click only when both axes moved less than this many pixels between down
     * and up.
     */
    private var mSlop = 3

    var mView: View? = null

    private var mDecelerateInterpolator: TimeInterpolator? = null
    internal var mAnimator: ValueAnimator? = null
    internal var mWindowMangerParams: WindowManager.LayoutParams? = null

    private var mWindowManager: WindowManager? = null // 顶级窗口管理器


    /**
     * Called on each new press so a running edge snap stops writing x while the finger drags the
     * window.
     */
    private fun cancelAnimator() {
        if (mAnimator != null) {
            if (mAnimator!!.isRunning) {
                mAnimator?.cancel()
            }
        }
    }

    /**
     * The end listener strips all listeners and nulls mAnimator, so each release builds a fresh
     * animator; a cancel from cancelAnimator also reaches onAnimationEnd and clears it.
     */
    private fun startAnimator() {
        if (null == mDecelerateInterpolator) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeAllUpdateListeners()
                mAnimator?.removeAllListeners()
                mAnimator = null
            }
        })
        mAnimator?.setDuration(500)?.start()
    }

    /**
     * Returns false without touching the window when the view is missing or detached, so only the
     * params keep the new position.
     */
    internal fun updateViewLayout(): Boolean {
        if (null != mView && mView!!.parent != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true;
        }
        return false;
    }


    /**
     * Returns false when isShow is false or when any step throws; the earlier view is removed
     * first so repeated calls do not stack windows.
     */
    fun addToWindow(context: Context, listener: ClickListener): Boolean {
        if (!isShow) {
            return false;
        }
        try {
            mListener = listener;
            mContext = context;

            mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager;  //顶级窗口管理器
            removeView();
            mWindowMangerParams = WindowManager.LayoutParams().apply {
                type = WindowManager.LayoutParams.TYPE_APPLICATION;
                format = PixelFormat.TRANSLUCENT;
                flags = (WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                gravity = Gravity.LEFT or Gravity.TOP;
            }

            mScreenWidth = ScreenUtils.getScreenWidth();
            mScreenHeight = ScreenUtils.getScreenHeight();

            mView = LayoutInflater.from(context).inflate(R.layout.float_publish7, null);
            // Measuring with 0 specs (UNSPECIFIED) gives the layout's natural size, which becomes
            // the window size.
            mView!!.measure(0, 0);
            mImageWidth = mView!!.measuredWidth;
            mImageHeight = mView!!.measuredHeight;

            mWindowMangerParams!!.width = mImageWidth;
            mWindowMangerParams!!.height = mImageHeight;
            // With a 1080 px screen and a 160 px view, x = 1080 - 160 - 20 = 900, leaving a 20 px
            // right margin.
            mWindowMangerParams!!.x = mScreenWidth - mImageWidth - 20;
            // Places the bottom of the view 50 dp above the screen bottom.
            mWindowMangerParams!!.y = mScreenHeight - mWindowMangerParams!!.height - DensityUtils.dp2px(50f);

            mWindowManager?.addView(mView, mWindowMangerParams);
            mView!!.setOnTouchListener(this);
            return true;
        } catch (e: Exception) {
            return false;
        }
    }

    fun destroy() {
        removeView();
        mListener = null;
        mContext = null;
        mWindowManager = null;
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX;
                downY = event.rawY;
                lastX = event.rawX;
                lastY = event.rawY;
                cancelAnimator()
            }

            MotionEvent.ACTION_MOVE -> {
                // Only the movement since the previous event is added, and lastX/lastY are updated
                // after the layout change, so offsets never accumulate twice.
                changeX = event.rawX - lastX;
                changeY = event.rawY - lastY;

                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt();
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt();
                updateViewLayout();

                lastX = event.rawX;
                lastY = event.rawY;
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                upX = event.rawX;
                upY = event.rawY;
                // Only the start and end points are compared, so a drag that returns near where it
                // began still fires click.
                if (Math.abs(upX - downX) < mSlop && Math.abs(upY - downY) < mSlop) {
                    mListener?.click();
                }

                val position = mWindowMangerParams!!.x;//记录起点X轴坐标
                val width = mImageWidth
                val middle = mScreenWidth;//屏幕宽度
                // 吸附到较近的屏幕左右边缘
                val distanceX = if (position * 2 + width > middle) middle - width - 20 else 20;
                // Created without a target, so the frames reach the window only through the update
                // listener below.
                mAnimator = ObjectAnimator.ofInt(position, distanceX);
                mAnimator!!.addUpdateListener {
                    mWindowMangerParams!!.x = it.animatedValue as Int;//返回当前x轴坐标
                    updateViewLayout();
                }
                startAnimator();
            }
        }
        return true;
    }

    /**
     * Clears mView even when it was never attached; any exception from the window manager is
     * swallowed.
     */
    fun removeView() {
        try {
            if (null != mView) {
                if (mView!!.parent != null) {
                    mWindowManager!!.removeViewImmediate(mView);//立即移除
                }
                mView = null;
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing while no view has been inflated.
     */
    fun setVisible(visibility: Int) {
        try {
            mView?.visibility = visibility;
        } catch (e: Exception) {
        }
    }

    private var mListener: ClickListener? = null;
    /**
     * addToWindow refuses to show the button while this is false.
     */
    private var isShow = true

    interface ClickListener {
        fun click();
    }


}
