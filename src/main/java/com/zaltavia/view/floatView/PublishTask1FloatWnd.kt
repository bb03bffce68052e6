/*
 * Shows a single draggable floating button as an application-level window and keeps its window
 * state in this singleton. addToWindow inflates and measures the view, places it near the
 * bottom-right corner and registers this object as its touch listener. onTouch then drags it by
 * changing the layout params, treats a near-stationary press as a click, and on release animates
 * it to the nearer side edge. destroy tears the view down and drops the stored references.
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

import kotlin.math.abs

object PublishTask1FloatWnd : View.OnTouchListener {
    /**
     * Holds the window position and size; dragging and the snap animation both write x and y here
     * and then push them through updateViewLayout.
     */
    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    var mView: View? = null
    private var mAnimator: ValueAnimator? = null
    private var isShow = true
    private var mWindowManager: WindowManager? = null
    private var mContext: Context? = null
    private var lastX = 0f
    private var lastY = 0f
    private var upX = 0f
    private var upY = 0f
    private var downY = 0f
    private var downX = 0f
    private var changeY = 0f
    private var changeX = 0f
    private var mDecelerateInterpolator: TimeInterpolator? = null
    private var mScreenWidth: Int = 0
    private var mScreenHeight: Int = 0
    private var mImageWidth: Int = 0
    private var mImageHeight: Int = 0
    /**
     * A release within this many raw pixels of the press point counts as a click.
     */
    private var mSlop = 3

    interface ClickListener {
        fun click()
    }

    private var mListener: ClickListener? = null

    private fun cancelAnimator() {
        // Cancelling also fires onAnimationEnd, so the listener added in startAnimator clears
        // mAnimator.
        if (mAnimator != null && mAnimator!!.isRunning)
            mAnimator?.cancel()
    }

    private fun startAnimator() {
        if (mDecelerateInterpolator == null)
            mDecelerateInterpolator = BounceInterpolator()
        mAnimator?.interpolator = mDecelerateInterpolator
        // Once the animation ends, its listeners are removed and the field is cleared, so the next
        // release builds a new animator.
        mAnimator?.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeAllUpdateListeners()
                mAnimator?.removeAllListeners()
                mAnimator = null
            }
        })
        mAnimator?.setDuration(500)?.start()


    }

    fun updateViewLayout(): Boolean {
        // Only a view still attached to the window manager can be relaid out, so a detached or
        // missing view returns false.
        if (mView != null && mView!!.parent != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true
        }
        return false
    }


    fun addToWindow(context: Context, listener: ClickListener): Boolean {
        if (!isShow) return false
        try {
            mListener = listener
            mContext = context
            mWindowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Any earlier view is removed first, so repeated calls leave only one floating view in
            // the window.
            removeView()
            mWindowMangerParams = WindowManager.LayoutParams()
            mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION
            mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
            mWindowMangerParams!!.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP
            mScreenWidth = ScreenUtils.getScreenWidth()
            mScreenHeight = ScreenUtils.getScreenHeight()
            mView = LayoutInflater.from(context).inflate(R.layout.float_publish1, null)
            val view = mView as View
            // A spec of zero means unspecified, so the measured size is the layout's natural
            // content size.
            view.measure(0, 0)
            mImageWidth = view.measuredWidth
            mImageHeight = view.measuredHeight
            mWindowMangerParams!!.width = mImageWidth
            mWindowMangerParams!!.height = mImageHeight
            // Puts the right edge 20 px from the screen edge and the bottom edge 50 dp above the
            // screen bottom.
            mWindowMangerParams!!.x = mScreenWidth - mImageWidth - 20
            mWindowMangerParams!!.y =
                mScreenHeight - mWindowMangerParams!!.height - DensityUtils.dp2px(50f)
            mWindowManager?.addView(mView, mWindowMangerParams)
            view.setOnTouchListener(this)

        } catch (e: Exception) {
            // Any failure, including a failed addView, is reported as false instead of being
            // thrown.
            return false
        }
        return true
    }


    fun destroy() {
        // removeView still needs mWindowManager, so it must run before that field is cleared.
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
                cancelAnimator()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                upX = event.rawX
                upY = event.rawY
                // The click is checked against the press point, not the last move point, so a long
                // drag that ends where it started still counts as a click.
                if (abs(upX - downX) < mSlop && abs(upY - downY) < mSlop) {
                    mListener?.click()
                }
                val x = mWindowMangerParams?.x!!
                val screenWidthHalf = mScreenWidth
                // This tests whether the view's centre lies past mid-screen: with a width of 1080,
                // a view width of 100 and x = 600, 1300 > 1080, so it snaps to 960; with x = 300
                // it snaps to 20.
                val valueAnimator = if (x * 2 + mImageWidth > screenWidthHalf) {
                    ObjectAnimator.ofInt(x, screenWidthHalf - mImageWidth - 20)
                } else {
                    ObjectAnimator.ofInt(x, 20)
                }
                mAnimator = valueAnimator
                valueAnimator.addUpdateListener { animation ->
                    mWindowMangerParams!!.x = animation.animatedValue as Int
                    updateViewLayout()
                }
                startAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                // The deltas come from the previous event, and toInt truncates each step, so
                // fractional movement is dropped on every move.
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout()
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        // Returning true consumes every event, so the view itself receives no clicks.
        return true
    }

    fun removeView() {
        try {
            if (mView != null) {
                if (mView!!.parent != null)
                    // removeViewImmediate detaches the view synchronously; errors are swallowed
                    // and the view is dropped either way.
                    mWindowManager!!.removeViewImmediate(mView)
                mView = null
            }
        } catch (e: IllegalArgumentException) {
        } catch (e: Exception) {
        }

    }

    fun setVisible(visibility: Int) {
        try {
            if (mView != null) {
                // Expects a View visibility constant; if no view is attached, the call does
                // nothing.
                mView!!.visibility = visibility
            }
        } catch (e: Exception) {
        }
    }
}
