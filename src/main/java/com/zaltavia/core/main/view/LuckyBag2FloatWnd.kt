/*
 * Shows a draggable floating badge with an amount text inside the app window, snaps it to the
 * nearer side edge with a bounce when released, and opens a route on a tap. addToWindow inflates
 * and measures the layout, places it near the bottom-right corner, and attaches it with this
 * object as its touch listener. onTouch changes the shared layout params, and updateViewLayout
 * pushes them to the window manager. All state lives in one singleton, so only one badge exists at
 * a time, and each addToWindow first detaches the previous one.
 */
package com.zaltavia.core.main.view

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
import android.widget.TextView

import com.zaltavia.core.main.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils

import app.navigation.ActivityNavigator

import kotlin.math.abs

object LuckyBag2FloatWnd : View.OnTouchListener {
    private var mWindowManager: android.view.WindowManager? = null
    internal var mWindowMangerParams: WindowManager.LayoutParams? = null
    internal var mAnimator: ValueAnimator? = null
    private var mDecelerateInterpolator: TimeInterpolator? = null
    var mView: View? = null

    private var mContext: Context? = null

    /**
     * Raw screen position of the previous event, so each move adds only the delta since the last
     * event.
     */
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()

    private var changeX: Float = 0.toFloat()
    private var changeY: Float = 0.toFloat()

    private var mScreenWidth = 0
    private var mScreenHeight = 0

    private var mImageWidth = 0
    private var mImageHeight = 0

    private var isShow = true
    /**
     * Press and release positions, compared against mSlop to tell a tap from a drag.
     */
    private var downX = 0f
    private var downY = 0f
    private var upX = 0f
    private var upY = 0f
    /**
     * Tap threshold in pixels: a press at (100,200) released at (102,201) stays under 3 on both
     * axes and counts as a tap.
     */
    private var mSlop = 3//自己随便填

    //取消动画
    private fun cancelAnimator() {
        //取消正在进行动画
        if (LuckyBag2FloatWnd.mAnimator != null) {
            // cancel() also fires onAnimationEnd, so the listener from startAnimator clears
            // listeners and nulls mAnimator.
            if (LuckyBag2FloatWnd.mAnimator!!.isRunning) {
                LuckyBag2FloatWnd.mAnimator?.cancel()
            }
        }
    }

    //开始动画
    private fun startAnimator() {
        //执行动画
        if (LuckyBag2FloatWnd.mDecelerateInterpolator == null) {
            // Created once and reused by every later snap animation.
            LuckyBag2FloatWnd.mDecelerateInterpolator = BounceInterpolator()
        }
        LuckyBag2FloatWnd.mAnimator?.interpolator = LuckyBag2FloatWnd.mDecelerateInterpolator
        // Clearing the update listener on end keeps a finished animator from moving the window
        // later, and nulling lets the next release build a fresh animator.
        LuckyBag2FloatWnd.mAnimator?.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                //清除ValueAnimator的所有监听器
                LuckyBag2FloatWnd.mAnimator?.removeAllUpdateListeners()
                LuckyBag2FloatWnd.mAnimator?.removeAllListeners()
                LuckyBag2FloatWnd.mAnimator = null
            }
        })
        // Expects onTouch to have assigned mAnimator just before; if it is null, the safe calls do
        // nothing.
        LuckyBag2FloatWnd.mAnimator?.setDuration(500)?.start()
    }

    //更新view
    internal fun updateViewLayout(): Boolean {
        // Skips the window manager once the view is gone or detached, for example when removeView
        // runs during a snap animation.
        if (LuckyBag2FloatWnd.mView == null || LuckyBag2FloatWnd.mView!!.parent == null) {
            return false
        }
        LuckyBag2FloatWnd.mWindowManager!!.updateViewLayout(LuckyBag2FloatWnd.mView, LuckyBag2FloatWnd.mWindowMangerParams)
        return true
    }

    fun addToWindow(context: Context, amount: String): Boolean {
        if (!isShow) {
            return false
        }
        try {
            mContext = context
            var ret = false
            mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Detaches any earlier badge before mView is replaced, so no attached view is left
            // without a reference.
            this.removeView()
            this.mWindowMangerParams = WindowManager.LayoutParams()
            this.mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION
            this.mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT

            // Not focusable and not touch-modal, so touches outside the badge still reach the
            // windows behind it.
            this.mWindowMangerParams!!.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            // Left/top gravity makes x and y offsets from the screen's top-left corner, matching
            // the rawX/rawY arithmetic in onTouch.
            this.mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP
            this.mScreenWidth = ScreenUtils.getScreenWidth()
            this.mScreenHeight = ScreenUtils.getScreenHeight()

            this.mView = LayoutInflater.from(context).inflate(R.layout.float_layout, null)
            // Measured before attaching so the natural size can be used as the window size and in
            // the edge math.
            this.mView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            this.mImageWidth = this.mView!!.measuredWidth
            this.mImageHeight = this.mView!!.measuredHeight

            //设置悬浮窗口长宽数据
            this.mWindowMangerParams!!.width = this.mImageWidth
            this.mWindowMangerParams!!.height = this.mImageHeight
            // 设置悬浮窗口的位置
            this.mWindowMangerParams!!.x = mScreenWidth - mImageWidth - 20
            this.mWindowMangerParams!!.y = this.mScreenHeight - this.mWindowMangerParams!!.height - DensityUtils.dp2px(150f)
            LuckyBag2FloatWnd.mWindowManager?.addView(this.mView, this.mWindowMangerParams)
            this.mView!!.setOnTouchListener(this)
            this.mView!!.findViewById<TextView>(R.id.tv_lucky_amount).text = amount
            ret = true
            return ret
        } catch (ex: Exception) {
        }

        // Any exception during setup is swallowed, and the caller only sees false.
        return false
    }


    fun destroy() {
        removeView()
    }

    //在这里处理回弹动画
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                //获取相对屏幕的坐标，即以屏幕左上角为原点
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY
                // A press during a snap stops it, otherwise the update listener would keep
                // overwriting x while the finger drags.
                cancelAnimator()
            }
            MotionEvent.ACTION_MOVE -> {

                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()

                //更新悬浮球控件位置
                updateViewLayout()
                //更新记录的坐标
                lastX = event.rawX
                lastY = event.rawY
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {


                upX = event.rawX
                upY = event.rawY
                // Only a release that lands near the press opens the route. A drag still snaps to
                // an edge.
                if (abs(upX - downX) < mSlop && abs(upY - downY) < mSlop) {

                    ActivityNavigator.openRoute("/moduleCoreFindyr/LuckyBagActivity")

                }
                val curX = mWindowMangerParams!!.x
                //悬浮球所在的屏幕X轴位置
                val curW = mImageWidth
                //悬浮球的宽度
                val screenW = mScreenWidth
                //屏幕宽度
                var traslationY = 0

                // Doubling avoids a division by comparing the badge centre with half the screen.
                // With screen 1080 and width 200, curX 500 gives 1200 > 1080, so it snaps right to
                // 860; curX 300 gives 800, so it snaps left to 20.
                traslationY = if (curX * 2 + curW > screenW) {
                    screenW - curW - 20
                } else {
                    20
                }
                // Only x is animated, so the badge keeps the height where it was dropped.
                mAnimator = ObjectAnimator.ofInt(curX, traslationY)
                mAnimator!!.addUpdateListener { animation ->
                    mWindowMangerParams!!.x = animation.animatedValue as Int
                    updateViewLayout()
                }
                //开始动画
                startAnimator()
            }
        }
        // Consuming every event means the view's own click handling never runs, so taps are
        // detected only through the slop check.
        return true
    }


    //移除view
    fun removeView() {
        try {
            if (mView != null) {

                // The view is nulled only if removal throws nothing, because the catch skips the
                // assignment.
                if (mView!!.parent != null) {
                    mWindowManager!!.removeView(mView)
                }
                mView = null

            }
        } catch (ex: Exception) {
        }

    }

    /**
     * Takes a View visibility constant and does nothing when no badge exists.
     */
    fun setVisible(visible: Int) {
        try {

            mView?.visibility = visible
        } catch (ex: Exception) {
        }

    }


}
