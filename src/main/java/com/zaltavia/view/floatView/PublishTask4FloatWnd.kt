/*
 * A singleton shows one draggable floating view in an application window and reports taps through
 * a ClickListener. When the finger lifts, it snaps the view to the nearer side edge with a bounce
 * animation. addToWindow must run first, because it fills the shared window manager, layout
 * params, screen size and measured view size that onTouch and updateViewLayout later read.
 * Dragging shifts the params by raw-coordinate deltas and pushes them through updateViewLayout,
 * and each animation frame does the same. removeView and destroy detach the view, and destroy also
 * drops the held context, listener and window manager.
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

object PublishTask4FloatWnd : View.OnTouchListener {

    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    //手机屏幕的宽度和高度
    private var mScreenWidth: Int = 0
    private var mScreenHeight: Int = 0

    //手指上一次所在的位置
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    //手指按下的位置
    private var downX: Float = 0f
    private var downY: Float = 0f
    //手指抬起的位置
    private var upX: Float = 0f
    private var upY: Float = 0f

    //手指移动小于这个距离时视为点击
    private var mSlop: Int = 3

    //图片宽高;
    private var mImageWidth: Int = 0
    private var mImageHeight: Int = 0

    //是否允许显示悬浮窗
    private var isShow: Boolean = true

    //系统的WindowManager
    private var mWindowManager: WindowManager? = null

    /**在屏幕显示的图片 */
    var mView: View? = null

    //属性动画;
    private var mAnimator: ValueAnimator? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null

    private var mContext: Context? = null
    private var mListener: ClickListener? = null

    interface ClickListener {
        fun click()
    }


    /**
     * 取消正在执行的动画
     */
    private fun cancelAnimator() {
        // Cancelling also fires onAnimationEnd, so the listener from startAnimator clears the
        // animator and sets the field to null.
        if (mAnimator != null && mAnimator!!.isRunning) {
            mAnimator?.cancel()
        }
    }

    /**
     * 开启属性动画;
     */
    private fun startAnimator() {
        if (mDecelerateInterpolator == null)
            mDecelerateInterpolator = BounceInterpolator()

        mAnimator?.interpolator = mDecelerateInterpolator
        // Clearing listeners and the field at the end means the next lift always builds a fresh
        // animator instead of stacking listeners on an old one.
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
     * 更新悬浮窗的位置;
     */
    internal fun updateViewLayout(): Boolean {
        // Returns false without calling the window manager when the view is gone or detached, so
        // frames that arrive after removeView do nothing.
        if (mView != null && mView!!.parent != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true
        }
        return false
    }

    /**
     * 初始化悬浮窗并添加到窗口；
     */
    fun addToWindow(context: Context, listener: ClickListener): Boolean {
        if (!isShow) {
            return false
        }
        try {
            mListener = listener
            mContext = context
            mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Detaches any earlier view first, so calling this again leaves exactly one floating
            // view attached.
            removeView()

            //设置WindowManger params;
            mWindowMangerParams = WindowManager.LayoutParams()
            mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION
            mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
            // NOT_TOUCH_MODAL lets touches outside the view reach the windows behind it, and
            // NOT_FOCUSABLE keeps key input with the app.
            mWindowMangerParams!!.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP

            //获取到屏幕的宽高;
            mScreenWidth = ScreenUtils.getScreenWidth()
            mScreenHeight = ScreenUtils.getScreenHeight()

            //加载图片;
            mView = LayoutInflater.from(context).inflate(R.layout.float_publish4, null)
            // Both specs are 0, which is UNSPECIFIED, so the layout reports its natural size, and
            // that size becomes the window size.
            mView!!.measure(0, 0)

            //获取到图片的宽高;
            mImageWidth = mView!!.measuredWidth
            mImageHeight = mView!!.measuredHeight
            //指定位置悬浮在右侧;
            mWindowMangerParams!!.width = mImageWidth
            mWindowMangerParams!!.height = mImageHeight
            // Example: a 1080 px wide screen and a 150 px view give x = 910, which puts the view
            // 20 px from the right edge; y keeps it 50 dp above the bottom.
            mWindowMangerParams!!.x = mScreenWidth - mImageWidth - 20
            mWindowMangerParams!!.y = mScreenHeight - mWindowMangerParams!!.height - DensityUtils.dp2px(50F)
            mWindowManager?.addView(mView, mWindowMangerParams)
            mView!!.setOnTouchListener(this)
            return true
        } catch (e: Exception) {
        }


        // Any failure during setup is swallowed and reported only as a false result.
        return false
    }


    /**移除View */
    fun removeView() {
        try {
            if (mView != null) {
                // Detaches the view synchronously; mView is cleared even when it was never
                // attached.
                if (mView!!.parent != null) mWindowManager!!.removeViewImmediate(mView)
                mView = null
            }
        } catch (e: Exception) {
        }

    }

    fun setVisible(visibility: Int) {
        try {

            if (mView != null) {
                mView!!.visibility = visibility
            }
        } catch (e: Exception) {
        }
    }



    fun destroy() {
        removeView()
        mListener = null
        mContext = null
        mWindowManager = null
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event throws here.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY

                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE -> {
                // The deltas are taken from the previous event, not from the down point, so each
                // move adds only the new motion.
                val changeX = event.rawX - lastX
                val changeY = event.rawY - lastY

                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()

                updateViewLayout()

                lastX = event.rawX
                lastY = event.rawY
            }
            // An outside touch is handled exactly like a finger lift: it runs the tap check and
            // then the snap.
            MotionEvent.ACTION_OUTSIDE,
            MotionEvent.ACTION_UP -> {
                upX = event.rawX
                upY = event.rawY
                //如果此事件发生时，坐标还没有发生大的变化；我们认为它是一个点击事件；
                if (Math.abs(upX - downX) < mSlop && Math.abs(upY - downY) < mSlop) {
                    //点击事件发生
                    mListener?.click()
                }

                val moveToX: Int

                //生成动画;
                val startX = mWindowMangerParams!!.x
                // This tests whether the view's centre is past the screen middle. Example: screen
                // 1080, width 150, startX 480 gives 960 + 150 = 1110 > 1080, so the view goes
                // right to 910.
                if (startX * 2 + mImageWidth > mScreenWidth) {
                    //悬浮球应该移动到右边去;
                    moveToX = mScreenWidth - mImageWidth - 20
                } else {
                    //悬浮球应该移动到左边去;
                    moveToX = 20
                }
                // No target object is given, so the update listener below is what copies each
                // animated value into params.x.
                mAnimator = ObjectAnimator.ofInt(startX, moveToX)
                mAnimator!!.addUpdateListener(
                    ValueAnimator.AnimatorUpdateListener { animation ->
                        mWindowMangerParams!!.x = animation.animatedValue as Int
                        updateViewLayout()
                    })

                //开启动画
                startAnimator()
            }
        }
        // Consuming every event keeps the whole gesture, down through up, arriving at this
        // listener.
        return true
    }
}
