/*
 * Delays fetchData until the fragment is both visible and its activity is created, whichever
 * happens last. It runs at most once unless forced or unless dataLoaded is reset.
 */
package com.zaltavia.frame.common.base

import android.os.Bundle
import android.view.View

import java.util.HashMap

/**
 * 懒加载
 */
abstract class LazyLoadFragment : BaseFragment() {

    /**
     * Set after each fetch; setting it back to false lets the next visibility or activity callback
     * fetch again.
     */
    var dataLoaded = false
    private var isUserVisible = false
    private var isActivityCreated = false

    /**
     * 可见且Activity已创建时加载数据，[forceUpdate]为true时已加载过也重新加载
     */
    @JvmOverloads
    fun prepareFetchData(forceUpdate: Boolean = false) {
        // Example: setUserVisibleHint(true) before onActivityCreated fetches nothing;
        // onActivityCreated then fetches; hiding and showing again fetches nothing because
        // dataLoaded is true.
        if (isUserVisible && isActivityCreated && (!dataLoaded || forceUpdate)) {
            fetchData()
            dataLoaded = true
        }
    }

    /**
     * [isActivityCreated]=true后需要主动prepare
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isActivityCreated = true
        prepareFetchData()
    }

    /**
     * Fragment 显示/隐藏
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
        if (isVisibleToUser) {
            prepareFetchData()
        }
    }

    abstract fun fetchData()


    /**
     * Both cache methods are overridden, so views are cached only here; BaseFragment.onDestroyView
     * already dispatches to this clearViewCache.
     */
    private var cachedViews2: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        cachedViews2?.clear()
    }

    override fun findViewById(id: Int): View? {
        if (cachedViews2 == null) {
            cachedViews2 = HashMap()
        }
        var view = cachedViews2!![id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            cachedViews2!![id] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
