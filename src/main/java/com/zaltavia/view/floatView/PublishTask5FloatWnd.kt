/*
 * Shows a small draggable button in its own window above the app through WindowManager. When the
 * finger lifts, the button either fires the click callback or slides with a bounce to the nearer
 * side of the screen. addToWindow must run first. It sets the window manager, layout params,
 * screen size and view that onTouch and updateViewLayout dereference with !!. All state lives in
 * this singleton across calls, and destroy clears the references.
 */
package com.zaltavia.view.floatView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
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

import kotlin.math.abs

/**
 * 悬浮球(右边可拖动)
 */
@SuppressLint("StaticFieldLeak")
object PublishTask5FloatWnd : View.OnTouchListener {

    interface ClickListener {
        fun click()
    }

    var mView: View? = null
    private var mWindowManager: WindowManager? = null
    private var mContext: Context? = null

    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    private var isShow = true
    private var lastX = 0f
    private var lastY = 0f
    private var changeX = 0f
    private var changeY = 0f
    private var downX = 0f
    private var downY = 0f
    private var upX = 0f
    private var upY = 0f
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    private var mImageWidth = 0
    private var mImageHeight = 0
    /**
     * Click threshold in raw pixels: down at (100,200) and up at (102,201) differ by less than 3
     * on both axes, so that release counts as a click.
     */
    private var mSlop = 3

    //点击事件
    private var mListener: ClickListener? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null
    private var mAnimator: ValueAnimator? =
        null  //靠边动画


    /**
     * Cancelling fires onAnimationEnd, which strips the listeners and nulls mAnimator, so the snap
     * stops writing x while a new drag runs.
     */
    private fun cancelAnimator() {
        mAnimator?.let {
            if (it.isRunning) {
                mAnimator?.cancel()
            }
        }
    }

    /**
     * Expects onTouch to have just assigned mAnimator. The bounce interpolator is created once and
     * reused for every snap.
     */
    private fun startAnimator() {
        if (mDecelerateInterpolator == null) {
            mDecelerateInterpolator = BounceInterpolator() //弹跳效果
        }
        mAnimator?.interpolator = mDecelerateInterpolator
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animation.let {
                    // Removing the update listener stops further x writes, and nulling mAnimator
                    // makes a later cancelAnimator a no-op.
                    mAnimator?.removeAllUpdateListeners()
                    mAnimator?.removeAllListeners()
                }
                mAnimator = null
            }
        })
        mAnimator?.setDuration(500)?.start()
    }


    /**
     * Returns false without touching the window when the view is not attached, so moves or
     * animation frames after removeView are dropped.
     */
    internal fun updateViewLayout(): Boolean {
        if (mView != null && mView!!.parent != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true
        }
        return false
    }


    /**
     * 添加到窗口
     */
    fun addToWindow(context: Context, listener: ClickListener): Boolean {

        if (!isShow) {
            return false
        }

        try {
            mListener = listener
            mContext = context
            mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Removes any earlier button first, so repeated calls do not stack two windows.
            removeView()
            mWindowMangerParams = WindowManager.LayoutParams()
            mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION
            mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT //设置图片格式，效果为背景透明
            mWindowMangerParams!!.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM

            mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP
            mScreenWidth = ScreenUtils.getScreenWidth()
            mScreenHeight = ScreenUtils.getScreenHeight()

            mView = LayoutInflater.from(context).inflate(R.layout.float_publish5, null)
            // UNSPECIFIED measurement yields the layout's natural size, which becomes both the
            // window size and the width used for edge math.
            mView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            mImageWidth = mView!!.measuredWidth
            mImageHeight = mView!!.measuredHeight
            mWindowMangerParams!!.width = mImageWidth
            mWindowMangerParams!!.height = mImageHeight
            // Starts 20 px from the right edge and 50dp above the bottom, e.g. screen width 1080
            // and image width 150 give x = 910.
            mWindowMangerParams!!.x = mScreenWidth - mImageWidth - 20
            mWindowMangerParams!!.y = mScreenHeight - mWindowMangerParams!!.height - DensityUtils.dp2px(50f)
            mWindowManager?.addView(mView, mWindowMangerParams)

            mView!!.setOnTouchListener(this)
            return true
        } catch (e: Exception) {
            // Any failure reports false. Fields assigned before the failure keep their new values.
            return false
        }

    }

    fun destroy() {
        removeView()
        mListener = null
        mContext = null
        mWindowManager = null
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY
                // Stops a running snap so the drag continues from the x the animation had reached.
                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                //触点移动的偏移量
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                //屏幕的偏移量，用作悬浮球位置移动
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()
                lastX = event.rawX
                lastY = event.rawY
            }
            // A touch reported outside the window ends the gesture the same way as a lift.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                upX = event.rawX
                upY = event.rawY
                // 判断是否为点击事件
                if (abs(upX - downX) < mSlop && abs(upY - downY) < mSlop) {
                    mListener?.click()
                }

                //自动靠边
                //如果悬浮窗中心超过屏幕中线，说明悬浮窗靠右
                val startX = mWindowMangerParams!!.x
                // Equivalent to the button's center passing the screen's midline: width 1080,
                // image 150, x 500 gives 1150 > 1080, so it snaps right to 910.
                if (startX * 2 + mImageWidth > mScreenWidth) {
                    mAnimator = ObjectAnimator.ofInt(
                        startX,
                        mScreenWidth - mImageWidth - 20
                    ) //水平方向上X轴坐标移动的距离
                } else { //此时悬浮窗靠左
                    mAnimator = ObjectAnimator.ofInt(startX, 20)
                }
                //起始和结束时候的坐标
                mAnimator?.addUpdateListener { animation ->
                    //悬浮窗水平移动过程中X轴上的坐标
                    mWindowMangerParams!!.x = animation.animatedValue as Int
                    updateViewLayout()
                }

                // Runs after every release, including one treated as a click.
                startAnimator()

            }
            else -> {
            }
        }

        // Consumes every event so the view's own handlers never see the gesture.
        return true
    }

    /**
     * 隐藏悬浮窗
     */
    fun removeView() {
        try {
            if (mView != null) {
                if (mView!!.parent != null) {
                    // Detaches synchronously when attached. mView is nulled in both cases, so a
                    // later add inflates a fresh view.
                    mWindowManager!!.removeViewImmediate(mView)
                }
                mView = null
            }
        } catch (e: Exception) {

        }

    }

    /**
     * 显示 隐藏 view
     * @param visibility
     */
    fun setVisible(visibility: Int) {
        try {
            // Does nothing when no view has been added yet.
            if (mView != null) {
                mView!!.visibility = visibility
            }
        } catch (e: Exception) {

        }

    }
}
