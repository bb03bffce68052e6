/*
 * Places a small image button over an activity's content view, offset from the top-left corner,
 * and shows it only while a linked fragment is visible and the activity matches a bound class. The
 * companion keeps at most one instance per activity, through weak references. Construction builds
 * and attaches the views and registers a layout listener, so visibility is rechecked on every
 * global layout pass. Callers bind the activity class and link the fragment afterwards. A shared
 * switch turns nearly every method into a no-op, and turning it off removes the cached overlays.
 */
package com.zaltavia.view.floatView

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zaltavia.utils.DensityUtils

import java.lang.ref.WeakReference
import java.util.WeakHashMap

class VideoFragmentFloatViewLinkerLeft1(private val activity: FragmentActivity) : ViewTreeObserver.OnGlobalLayoutListener,
        RecyclerView.OnScrollListener() {
    companion object {
        /**
         * Shared by all instances and checked at the start of most methods, so flipping it affects
         * existing objects too.
         */
        private var enable = true
        private val map by lazy { WeakHashMap<FragmentActivity, WeakReference<VideoFragmentFloatViewLinkerLeft1>>() }

        /**
         * Returns the cached instance or builds a new one. A new instance is cached only while
         * enabled, so with the switch off each call yields a fresh object that has no views.
         */
        operator fun get(activity: FragmentActivity): VideoFragmentFloatViewLinkerLeft1 {
            return map[activity]?.get() ?: VideoFragmentFloatViewLinkerLeft1(activity).apply {
                if (enable) {
                    map[activity] = WeakReference(this@apply)
                }
            }
        }

        /**
         * Disabling destroys each cached overlay and empties the map. Re-enabling only affects
         * instances created later.
         */
        fun setEnable(enable: Boolean) {
            this.enable = enable
            if (!enable) {
                map.forEach {
                    it.value.get()?.destroy()
                }
                map.clear()
            }
        }
    }

    private val marginTop = 150F

    private val marginLeft = 10F
    private lateinit var content: ViewGroup
    private lateinit var parent: FrameLayout
    private lateinit var button: AppCompatImageView
    private var hasAttach: Boolean = false
    private var fragment: Fragment? = null
    private var clazz: Class<*>? = null
    private var isShown: Boolean = false
    private val buttonWidth = 50F
    private val buttonHeight = 50F
    private var buttonAction: () -> Unit = {}


    init {
        if (enable) {
            createView()
        }
    }

    private fun addRecyclerListener() {
        if (!enable || fragment == null) return
        runCatching {
        }
    }

    private fun attachView() {
        if (!enable) return
        content.addView(parent)
        hasAttach = true
    }

    private fun checkVisible() {
        if (!enable) return
        if (clazz != null) {
            // The button shows only if both checks pass. `isInstance` also accepts subclasses of
            // the bound class.
            if (fragment!!.isVisible && clazz!!.isInstance(activity)) {
                show()
            } else {
                // Hidden whenever the linked fragment is not visible or the activity does not
                // match, as rechecked on each layout pass.
                hide()
            }
        } else {
            hide()
        }
    }

    private fun createButton() {
        if (!enable) return
        button = AppCompatImageView(activity)
        button.setOnClickListener {
            if (!enable) return@setOnClickListener
            buttonAction()
        }
        button.layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(buttonWidth), DensityUtils.dp2px(buttonHeight))
    }

    private fun createParent() {
        if (!enable) return
        parent = FrameLayout(activity)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The margins are converted from
        // dp, for example 150 dp from the top.
        parent.layoutParams = FrameLayout.LayoutParams(-1, -2).apply {
            topMargin = DensityUtils.dp2px(marginTop)
            leftMargin = DensityUtils.dp2px(marginLeft)
        }
        createButton()
        parent.addView(button)
    }

    private fun createView() {
        if (!enable) return
        content = activity.findViewById(android.R.id.content)
        createParent()
        if (!hasAttach) attachView()
        content.viewTreeObserver.addOnGlobalLayoutListener(this)
        // Posted, so the hide runs on a later main-thread pass after the overlay is added.
        parent.post {
            parent.isVisible = false
        }
    }

    private fun destroy() {
        // Looks up the content view again instead of using `content`. It removes only an overlay
        // that was attached.
        if (hasAttach) activity.findViewById<ViewGroup>(android.R.id.content)?.removeView(parent)
    }

    private fun hide() {
        if (!enable) return
        isShown = false
        parent.isVisible = false
    }

    private fun show() {
        if (!enable) return
        isShown = true
        parent.isVisible = true
    }

    infix fun <T : FragmentActivity> bind(clazz: Class<T>) {
        if (!enable) return
        this.clazz = clazz
    }

    infix fun link(fragment: Fragment) {
        if (!enable) return
        this.fragment = fragment
        addRecyclerListener()
    }

    override fun onGlobalLayout() {
        if (!enable) return
        checkVisible()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!enable) return
        // 0 is SCROLL_STATE_IDLE. Any other state, such as dragging or settling, dims the button
        // to half opacity and ignores clicks until scrolling stops.
        if (newState == 0) {
            button.alpha = 1F
            button.isClickable = true
        } else {
            button.alpha = 0.5F
            button.isClickable = false
        }
    }

    fun setBackground(url: String) {
        if (!enable) return
        // The image load is tied to the activity through Glide.with.
        Glide.with(activity).load(url).into(button)
    }

    fun setButtonAction(action: () -> Unit) {
        if (!enable) return
        buttonAction = action
    }
}
