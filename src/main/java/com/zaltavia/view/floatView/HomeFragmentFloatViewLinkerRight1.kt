/*
 * Floats one 50×50 dp image button over the bottom-right of the activity's content view and shows
 * it only while a linked fragment is visible inside an activity of a bound class. Each activity
 * gets one cached linker from the companion map, and the constructor builds the views and adds
 * them to the content view. Callers use get(), then bind() with the activity class and link() with
 * the fragment. From then on, every global layout pass of the content view re-evaluates
 * visibility. A static enable flag gates all of it, and switching it off removes every cached
 * linker's views.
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zaltavia.utils.DensityUtils
import java.util.WeakHashMap

class HomeFragmentFloatViewLinkerRight1(private val activity: FragmentActivity) : RecyclerView.OnScrollListener(),
    ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        /**
         * Shared by all linkers of this class, separate from the flag in the left-side linker;
         * when false, each public method and callback returns immediately.
         */
        private var enable = true
        /**
         * Entries are removed when their activity is destroyed, so a finished activity can be
         * collected along with its linker.
         */
        private val map: WeakHashMap<FragmentActivity, HomeFragmentFloatViewLinkerRight1> by lazy {
            WeakHashMap<FragmentActivity, HomeFragmentFloatViewLinkerRight1>()
        }

        /**
         * Gives back the cached linker for the activity or constructs one. It is cached only while
         * enable is true, so with enable off every call returns a new linker whose views were
         * never built.
         */
        fun get(activity: FragmentActivity): HomeFragmentFloatViewLinkerRight1 {
            var realLinker = map[activity]
            if (realLinker == null) {
                realLinker = HomeFragmentFloatViewLinkerRight1(activity)
                if (enable) {
                    map[activity] = realLinker
                    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) map.remove(activity)
                    })
                }
            }
            return realLinker
        }

        /**
         * Turning the flag off detaches each cached linker's container from its content view and
         * clears the cache. Turning it back on only matters for linkers created later.
         */
        fun setEnable(value: Boolean) {
            enable = value
            if (!value) {
                map.forEach { (_, view) -> view.destroy() }
                map.clear()
            }
        }
    }

    /**
     * The margins and button size are dp values converted through DensityUtils.dp2px.
     */
    private val marginBottom = 209f.toFloat()
    private val marginRight = 12f.toFloat()
    private val buttonWidth = 50f.toFloat()
    private val buttonHeight = 50f.toFloat()

    private lateinit var content: ViewGroup
    private lateinit var button: AppCompatImageView
    private lateinit var parent: FrameLayout
    /**
     * Becomes true once the container is added to the content view; destroy() checks it before
     * removing the container.
     */
    private var hasAttach = false
    private var isShown = false

    /**
     * Activity class passed to bind(); visibility requires this linker's activity to be an
     * instance of it.
     */
    private var clazz: Class<*>? = null
    private var fragment: Fragment? = null

    private var buttonAction: () -> Unit = {}

    init {
        if (enable) {
            createView()
        }
    }

    private fun addRecyclerListener() {
        if (!enable) return
        fragment?.apply {
            // No scroll listener is registered here at present
            kotlin.runCatching {
            }
        }
    }


    private fun attachView() {
        if (!enable) return
        content.addView(parent)
        hasAttach = true
    }

    /**
     * The button stays hidden until both bind() and link() have run. Example: after
     * bind(X::class.java) in an activity of type X, the button turns VISIBLE while the fragment
     * reports isVisible and GONE when it does not.
     */
    private fun checkVisible() {
        if (!enable) return
        val referFragment = fragment
        val referClazz = clazz
        if (referClazz == null || referFragment == null) {
            hide()
            return
        }
        if (referFragment.isVisible && referClazz.isInstance(activity)) {
            show()
        } else {
            hide()
        }
    }

    private fun createButton() {
        if (!enable) return
        button = AppCompatImageView(activity).apply {
            // enable is checked again when the click happens, so disabling after creation also
            // silences the button.
            setOnClickListener {
                if (!enable) return@setOnClickListener
                buttonAction.invoke()
            }
            layoutParams = LinearLayout.LayoutParams(
                DensityUtils.dp2px(buttonWidth), DensityUtils.dp2px(buttonHeight)
            )
        }
    }

    private fun createParent() {
        if (!enable) return
        // Wrap-content frame anchored to the bottom-right corner, 209 dp above the bottom and 12
        // dp from the right edge.
        parent = FrameLayout(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.RIGHT or Gravity.BOTTOM
                bottomMargin = DensityUtils.dp2px(marginBottom)
                rightMargin = DensityUtils.dp2px(marginRight)
            }
        }
        createButton()
        parent.addView(button)
    }

    private fun createView() {
        if (!enable) return

        // The window's standard content container hosts the frame, so the button overlays the
        // activity's own layout.
        content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        createParent()
        if (!hasAttach) {
            attachView()
        }
        // Because the listener sits on the content view's tree, checkVisible runs after every
        // layout pass and follows fragment visibility changes automatically.
        content.viewTreeObserver.addOnGlobalLayoutListener(this@HomeFragmentFloatViewLinkerRight1)
        // Posted, so the container becomes GONE when the queued message runs after attaching;
        // later layout passes set visibility through checkVisible.
        parent.post {
            parent.visibility = View.GONE
        }
    }

    /**
     * Finds the content view again and skips removal when it is null, instead of relying on the
     * lateinit field.
     */
    private fun destroy() {
        if (hasAttach) {
            val contentRef = activity.findViewById<ViewGroup>(android.R.id.content)
            contentRef?.removeView(parent)
        }
    }

    private fun hide() {
        if (!enable) return
        isShown = false
        parent.visibility = View.GONE
    }

    private fun show() {
        if (!enable) return
        isShown = true
        parent.visibility = View.VISIBLE
    }

    fun <T: FragmentActivity> bind(clazz: Class<T>) {
        if (!enable) return
        this.clazz = clazz
    }

    /**
     * Records the fragment whose isVisible drives checkVisible; calling again swaps in the new
     * fragment.
     */
    fun link(fragment: Fragment) {
        if (!enable) return
        this.fragment = fragment
        addRecyclerListener()
    }

    override fun onGlobalLayout() {
        if (!enable) return
        checkVisible()
    }

    /**
     * Any non-idle scroll state dims the button to half opacity and blocks clicks; the idle state
     * restores full opacity and clickability.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!enable) return
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            button.alpha = 0.5f
            button.isClickable = false
        } else {
            button.alpha = 1f
            button.isClickable = true
        }
    }

    /**
     * Glide fetches the URL and sets the image on the button, with the request bound to the
     * activity's lifecycle.
     */
    fun setBackground(url: String) {
        if (!enable) return
        Glide.with(activity)
            .load(url)
            .into(button)
    }

    /**
     * Sets the click handler; before this is called, taps have no effect.
     */
    fun setButtonAction(action: () -> Unit) {
        if (!enable) return
        this.buttonAction = action
    }
}
