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

object PublishTask2FloatWnd : View.OnTouchListener {

    var mView: View? = null//定义浮动窗口布局

    /**
     * Movement limit in raw pixels for telling a tap from a drag; both axes must move less than
     * this between press and release.
     */
    private var mSlop = 3

    /**
     * A new animator is built on every release and set back to null by the end listener in
     * startAnimator, so a non-null value means a snap is running or about to start.
     */
    private var mAnimator: ValueAnimator? = null //松手时的回弹动画


    private var mScreenWidth: Int = 0
    private var mScreenHeight: Int = 0

    private var mListener: ClickListener? = null //单击监听器

    //单击回调
    interface ClickListener {
        fun click()
    }

    /**
     * Called on ACTION_DOWN so that a running snap does not keep moving the window while the user
     * drags it. Cancelling also fires onAnimationEnd, which clears the field.
     */
    private fun cancelAnimator() {
        if (mAnimator != null) {
            if (mAnimator!!.isRunning) {
                mAnimator?.cancel()
            }
        }
    }

    private var mContext: Context? = null

    private var isShow = true

    /**
     * Expects mAnimator to have just been built by onTouch; if it is null, the null-safe calls
     * make this do nothing. Each animator is used once, because its end listener removes its
     * listeners and drops it.
     */
    private fun startAnimator() {//回弹动画
        if (mDecelerateInterpolator == null) {
            mDecelerateInterpolator = BounceInterpolator()
        }
        mAnimator?.interpolator = mDecelerateInterpolator
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (mAnimator != null) {
                    mAnimator!!.removeAllUpdateListeners()
                    mAnimator!!.removeAllListeners()
                    mAnimator = null
                }
            }
        })
        mAnimator?.setDuration(500)?.start()

    }


    private var mWindowMangerParams: WindowManager.LayoutParams? = null
    private var mWindowManager: WindowManager? = null
    private var mImageWidth: Int = 0
    private var mImageHeight: Int = 0

    /**
     * Returns false without touching the window manager when the view was never added or has been
     * removed, so drag and snap frames after removeView are ignored.
     */
    fun updateViewLayout(): Boolean {
        if (mView != null && mView?.getParent() != null) {
            mWindowManager!!.updateViewLayout(mView, mWindowMangerParams)
            return true
        }
        return false
    }


    private var mDecelerateInterpolator: TimeInterpolator? = null

    /**
     * Returns false without adding anything when isShow is false, or when any step throws. The
     * view is measured with UNSPECIFIED specs before the params are sized, so the window wraps its
     * content.
     */
    fun addToWindow(context: Context, listener: ClickListener): Boolean {
        if (!isShow) return false
        try {//通过mView来管理布局的创建
            mListener = listener
            mContext = context
            mWindowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager //获取windowManager服务

            // Removing first keeps an earlier view from staying attached after mView is replaced.
            removeView() //创建前先移除布局，避免mView非空

            mWindowMangerParams = WindowManager.LayoutParams() //按照所说的布置参数
            mWindowMangerParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION
            //设置图片格式，效果为背景透明

            mWindowMangerParams!!.format = PixelFormat.TRANSLUCENT
            //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
            mWindowMangerParams!!.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM

            mWindowMangerParams!!.gravity = Gravity.LEFT or Gravity.TOP

            mScreenWidth = ScreenUtils.getScreenWidth() //获得屏幕宽度
            mScreenHeight =
                ScreenUtils.getScreenHeight() //获得屏幕高度

            mView = LayoutInflater.from(context).inflate(
                R.layout.float_publish2, null
            )//获得浮动窗口视图所在布局

            mView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            mImageWidth = mView!!.measuredWidth//获取视图宽
            mImageHeight = mView!!.measuredHeight //获取视图高

            mWindowMangerParams!!.width = mImageWidth
            mWindowMangerParams!!.height = mImageHeight

            // Example: screen width 1080 and view width 150 give x = 910, which leaves 20 px from
            // the right edge.
            mWindowMangerParams!!.x =
                mScreenWidth - mImageWidth - 20//初始在屏幕右下方

            // The bottom of the view sits 50 dp above the bottom of the screen.
            mWindowMangerParams!!.y = mScreenHeight - mWindowMangerParams!!.height - DensityUtils.dp2px(50f)
            mWindowManager?.addView(mView, mWindowMangerParams)

            //为mView设置监听器
            mView!!.setOnTouchListener(this)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * lastX/lastY hold the previous event, so each move adds only the change since that event.
     * downX/downY keep the press point for the tap test.
     */
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var changeX: Float = 0f
    private var changeY: Float = 0f
    private var upX: Float = 0f
    private var upY: Float = 0f
    private var downX: Float = 0f
    private var downY: Float = 0f
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            //当屏幕检测到第一个触点按下之后就会触发到这个事件
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY
                cancelAnimator()
            }

            //当触点按下移动时触发事件
            MotionEvent.ACTION_MOVE -> {
                //这个事件是滑动的过程中一直回调
                changeX = event.rawX - lastX
                changeY = event.rawY - lastY
                //在android中，悬浮窗体的位置是由整个屏幕左上角为（0,0）点，右下角为（屏幕宽,屏幕高）的坐标系统来确定。
                //而View所在的位置是由其相对应的父布局来决定。
                mWindowMangerParams!!.x = (mWindowMangerParams!!.x + changeX).toInt()
                mWindowMangerParams!!.y = (mWindowMangerParams!!.y + changeY).toInt()
                updateViewLayout() //不断更新位置
                lastX = event.rawX
                lastY = event.rawY

            }
            //当触点松开或在窗口外触摸的时候触发
            //设置回弹动画以及单击事件
            MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_UP -> {

                //这个时间是在我离开屏幕之后触发的
                upX = event.rawX
                upY = event.rawY

                // Example: a press at (500, 800) and a release at (502, 801) differ by 2 and 1,
                // both under 3, so click fires. The snap below runs after taps as well as drags.
                if (abs(upX - downX) < mSlop && abs(upY - downY) < mSlop) {
                    mListener?.click()
                }
                val x1: Int = mWindowMangerParams!!.x
                val x2: Int
                // Compares the view's centre with the screen's centre. Example, screen 1080 and
                // view 150: x1 = 400 gives 950, not over 1080, so the view snaps to 20; x1 = 500
                // gives 1150, so it snaps to 910.
                if (2 * x1 + mImageWidth > mScreenWidth) {
                    x2 = mScreenWidth - mImageWidth - 20
                } else {
                    x2 = 20
                }
                mAnimator = ObjectAnimator.ofInt(x1, x2)
                mAnimator!!.addUpdateListener { valueAnimator ->
                    run {
                        // Only x is animated; the y set by the drag stays.
                        mWindowMangerParams!!.x = valueAnimator.animatedValue as Int
                        updateViewLayout()
                    }
                }
                startAnimator()
            }
            else -> {
            }
        }
        // Consuming every event keeps the MOVE and UP events coming to this listener after DOWN.
        return true
    }


    /**
     * After this, addToWindow must be called again with a context and listener before the window
     * can appear.
     */
    fun destroy() {
        removeView()
        mListener = null
        mContext = null
        mWindowManager = null
    }

    /**
     * The view is detached only if it has a parent, but mView is cleared either way. Exceptions
     * are swallowed, so callers cannot tell whether removal failed.
     */
    fun removeView() {
        try {
            if (mView != null) {
                if (mView!!.getParent() != null) {
                    mWindowManager!!.removeViewImmediate(mView)
                }
                mView = null
            }
        } catch (e: Exception) {
        }
    }

    fun setVisible(visibility: Int) {
        try {
            // Does nothing when no view has been created.
            mView?.visibility = visibility
        } catch (e: Exception) {
        }
    }

}
