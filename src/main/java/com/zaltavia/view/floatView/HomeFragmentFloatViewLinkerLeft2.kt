/*
 * Places a floating image button near the bottom-left corner of a FragmentActivity's content view,
 * 274 dp above the bottom. It is shown only while a linked Fragment is visible and the activity is
 * an instance of a bound class. The companion caches one instance per activity. Construction
 * builds the FrameLayout and button, attaches them to android.R.id.content and listens for global
 * layout passes, each of which re-checks visibility. A shared enable flag, checked at the start of
 * most methods, turns the feature off.
 */
package com.zaltavia.view.floatView

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zaltavia.utils.DensityUtils

import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Fragment浮动视图
 * 特点:需要Fragment,指定条件下显示隐藏,指定点击时事件
 */
class HomeFragmentFloatViewLinkerLeft2(private val activity: FragmentActivity) :
    RecyclerView.OnScrollListener(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 保存所有FragmentActivity的FragmentFloatViewLinkerLeft,防止重复创建
     * [get]
     */
    companion object {

        /**
         * Weak keys and weakly held values let a finished activity and its float view be collected
         * without explicit removal, so each live activity keeps at most one cached instance.
         */
        private val map by lazy { WeakHashMap<FragmentActivity, WeakReference<HomeFragmentFloatViewLinkerLeft2>>() }

        /**
         * Shared across all instances of this class. While false, new instances create no views
         * and most calls do nothing.
         */
        private var enable = true

        /**
         * 获取
         */
        operator fun get(activity: FragmentActivity): HomeFragmentFloatViewLinkerLeft2 {
            // A null result covers both a missing entry and a collected instance, and either way a
            // new one is built.
            var inst = map[activity]?.get()
            if (inst == null) {
                inst = HomeFragmentFloatViewLinkerLeft2(activity)
                // When disabled, instances are not cached, so repeated get calls return different
                // objects.
                if (enable) map[activity] = WeakReference(inst)
            }
            return inst
        }

        /**
         * 设置可用性,关闭时会清理已有的所有实例,需重新创建.
         * setEnable后都应该重新[get],确保有实例
         */
        fun setEnable(flag: Boolean) {
            enable = flag
            if (!flag) {
                // Detaches the view of every reachable instance, then drops all entries.
                // Re-enabling does not restore them, so callers must get again.
                map.forEach { it.value.get()?.destroy() }
                map.clear()
            }
        }
    }

    /**
     * view是否被[attachView]加进[activity]
     */
    private var hasAttach = false

    /**
     * 关联的Fragment
     */
    private var fragment: Fragment? = null

    /**
     * 是否可见
     */
    private var isShown = false

    /**
     * bind的class, checkVisible的类型判断 当Fragment可见时,判断activity的类型,必须和该field一致时才可以显示
     */
    private var clazz: Class<*>? = null

    /**
     * activity content
     */
    private lateinit var content: ViewGroup

    /**
     * root
     */
    private lateinit var parent: FrameLayout

    /**
     * 底部距底部距离
     */
    private val marginBottom = 274f

    /**
     * 底部距左边距离
     */
    private val marginLeft = 12f

    /**
     * 按钮宽,高
     */
    private val buttonWidth = 50f
    private val buttonHeight = 50f

    /**
     * button
     */
    private lateinit var button: AppCompatImageView

    /**
     * 点击事件,可通过[setButtonAction]设置
     */
    private var buttonAction: () -> Unit = {}

    init {
        // Property initializers have already run here, so the dp constants are available to the
        // view builders.
        if (enable) createView()
    }

    /**
     * 关联Fragment后的处理,当前没有实际操作
     */
    private fun addRecyclerListener() {
        if (!enable) return
        fragment?.runCatching {
        }
    }

    /**
     * 在结束时需要[destroy]
     */
    private fun attachView() {
        if (!enable) return
        // The parent remains in the content view until destroy removes it.
        content.addView(parent)
        hasAttach = true
    }

    /**
     * 检查是否可见
     */
    private fun checkVisible() {
        if (!enable) return
        val viewFragment = fragment
        val bindClass = clazz
        when {
            // Without both a bound class and a linked fragment, the button is always hidden.
            bindClass != null && viewFragment != null -> {
                when {
                    // For example, a linked fragment that is visible, in an activity of the bound
                    // class, shows the button. Once the fragment is hidden, the next layout pass
                    // hides it.
                    viewFragment.isVisible && bindClass.isInstance(activity) -> show()
                    else -> hide()
                }
            }
            else -> hide()
        }
    }

    /**
     * 创建按钮
     */
    private fun createButton() {
        if (!enable) return
        button = AppCompatImageView(activity).apply {
            setOnClickListener {
                // Checked on each click, so disabling later also stops clicks on buttons already
                // created.
                if (!enable) return@setOnClickListener
                buttonAction.invoke()
            }
            // A buttonWidth by buttonHeight square in dp, converted to pixels by DensityUtils. No
            // gravity is set, so it takes the container's default position.
            layoutParams = LinearLayout.LayoutParams(
                DensityUtils.dp2px(buttonWidth),
                DensityUtils.dp2px(buttonHeight)
            )
        }
    }

    /**
     * 创建父View
     */
    private fun createParent() {
        if (!enable) return
        parent = FrameLayout(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Bottom gravity with these margins places the strip 274 dp above the bottom of
                // the content view and 12 dp from its left edge.
                gravity = Gravity.BOTTOM
                bottomMargin = DensityUtils.dp2px(marginBottom)
                leftMargin = DensityUtils.dp2px(marginLeft)
            }
        }
        // The button is created just before it is added so that parent holds it.
        createButton()
        parent.addView(button)
    }

    /**
     * 创建view集合
     */
    private fun createView() {
        // Requires the activity's content view to be set already, or the non-null assertion
        // throws. Attaching must follow createParent, and the posted GONE keeps the layer hidden
        // until the first visibility check.
        if (!enable) return

        //获得activity的root view  -- Android(System)
        content = activity.findViewById<ViewGroup>(android.R.id.content)!!

        //创建父View和按钮
        createParent()

        //添加该组件
        if (!hasAttach) attachView()

        //监听每个activity上view树是否发生变化,
        content.viewTreeObserver.addOnGlobalLayoutListener(this)

        //隐藏
        parent.post { parent.visibility = View.GONE }
    }

    /**
     * 从activity中移除已添加的view
     */
    private fun destroy() {
        // Does nothing if attachView never ran. Otherwise it removes parent from a fresh lookup of
        // the content view.
        if (hasAttach) {
            //activity的content容器  -- Android(System)
            activity.findViewById<ViewGroup>(android.R.id.content)?.removeView(parent)
        }
    }

    /**
     * 隐藏
     */
    private fun hide() {
        if (!enable) return
        // isShown tracks the last visibility chosen by hide or show.
        isShown = false
        parent.visibility = View.GONE
    }

    /**
     * 显示
     */
    private fun show() {
        if (!enable) return
        isShown = true
        parent.visibility = View.VISIBLE
    }

    /**
     * 绑定允许显示的[FragmentActivity]类型
     */
    fun <T : FragmentActivity> bind(clazz: Class<T>) {
        if (!enable) return
        // isInstance in checkVisible accepts this class and its subclasses.
        this.clazz = clazz
    }

    /**
     * 关联Fragment
     */
    fun link(fragment: Fragment) {
        if (!enable) return
        // A later link replaces the earlier fragment, and visibility follows the new one from the
        // next layout pass.
        this.fragment = fragment
        addRecyclerListener()
    }

    /**
     * 根视图布局变化时检查是否可见
     */
    override fun onGlobalLayout() {
        if (!enable) return
        // Each layout pass of the content tree re-evaluates visibility, so fragment switches are
        // picked up automatically.
        checkVisible()
    }

    /**
     * 滚动时按钮半透明且不可点击,停止滚动后恢复
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!enable) return
        // Dragging or settling makes the button half transparent and unclickable, and the idle
        // state restores full opacity and clicks.
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                button.run {
                    alpha = 1f
                    isClickable = true
                }
            }
            else -> {
                button.run {
                    alpha = 0.5f
                    isClickable = false
                }
            }
        }
    }

    /**
     * 设置背景
     */
    fun setBackground(url: String) {
        if (!enable) return
        // Glide loads the url into the button as its image, bound to the activity's lifecycle.
        Glide
        .with(activity)
        .load(url)
        .into(button)
    }

    /**
     * 设置点击事件
     */
    fun setButtonAction(action: () -> Unit) {
        // Overwrites any earlier action. Until then, clicks run an empty lambda.
        if (!enable) return
        this.buttonAction = action
    }
}
