/*
 * Base fragment that injects router fields, registers on the default EventBus and calls initData
 * in onCreate, then calls initView once the view exists. Registration is paired with
 * unregistration in onDestroy. A findViewById cache is dropped in onDestroyView so it never spans
 * two view hierarchies.
 */
package com.zaltavia.frame.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter

import com.app.base.common.event.EventMessage as Event

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

import java.util.HashMap

abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int
    @Throws(NullPointerException::class)
    abstract fun initView()
    fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        initData()


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the instance registered by EventBus.getDefault().register(this) in onCreate, so it receives no
        // events after destruction.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private var cachedViews: HashMap<Int, View?>? = null

    open fun clearViewCache() {
        cachedViews?.clear()
    }

    open fun findViewById(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // A null entry counts as a miss, so an id that was not found is looked up again on every
        // call.
        var view = cachedViews!![id]
        if (view == null) {
            // Before the view is created or after it is destroyed there is no root, so null is
            // returned and nothing is cached.
            val root = this.view ?: return null
            view = root.findViewById(id)
            cachedViews!![id] = view
        }
        return view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun <T> onEvent(event: Event<T>) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
