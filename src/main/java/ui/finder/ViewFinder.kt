/*
 * Searches Android view hierarchies for views of a given class that also pass a ViewPredicate,
 * returning either the first match or every match. Each downward search resolves a root (an
 * Activity's window decor view, a Fragment's view, or a given View) and passes it with a Class
 * object to findFirstViewInTree or findAllViewsInTree. The reified inline overloads only supply
 * T::class.java. Both searches go level by level: an index recurses across the current level's
 * ViewGroups while their ViewGroup children gather in a separate list, which becomes the next
 * level once the index passes the end. findAncestorView instead walks upward through parents, and
 * no state is kept between calls.
 */
package ui.finder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

object ViewFinder {

    /**
     * 在Activity或Fragment中寻找第一个View
     * @param owner 一般为Activity或Fragment
     * 此方法会判断筛选条件，在Activity的DecorView或Fragment的根View中返回第一个满足筛选条件的View
     */
    @JvmStatic
    inline fun <reified T : View> findFirstViewInOwner(
        owner: LifecycleOwner?,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): T? {
        // Only Activity and Fragment owners are searched; any other LifecycleOwner, or null, gives
        // null at once.
        return when (owner) {
            is Activity -> findViewInActivity(owner, T::class.java, filter)
            is Fragment -> findViewInFragment(owner, T::class.java, filter)
            else -> null
        }
    }

    /**
     * 在View树中寻找第一个View
     * 此方法会遍历View树，判断筛选条件，直到找到第一个满足筛选条件的View
     */
    @JvmStatic
    inline fun <reified T : View> findFirstViewInView(
        parent: View?,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): T? {
        return findFirstViewInTree(parent, T::class.java, filter)
    }

    /**
     * 在View树中寻找第一个View
     * @param parent View树的根节点
     * @param clazz 要搜索的View的类型
     */
    @JvmStatic
    fun <T : View> findFirstViewInTree(
        parent: View?,
        clazz: Class<T>,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): T? {
        // A null root, such as a missing Fragment view passed through as? ViewGroup, ends the
        // search immediately.
        if (parent == null) {
            return null
        }
        // The && short-circuits, so the unchecked cast to T and the filter run only after
        // isInstance has confirmed the type; the root is the first candidate.
        if (clazz.isInstance(parent) && filter.test(parent as T)) {
            return parent
        }
        // A plain View that failed the test has no descendants, so nothing more is searched.
        return if (parent is ViewGroup) {
            findFirstViewInChildren(parent, clazz, filter)
        } else null
    }

    /**
     * 在View树中寻找第一个View
     * 此方法会先判断给定的parent是否满足筛选条件，然后从parent中遍历子View，然后判断子View是否满足筛选条件
     * 如果都不满足，则将子View中的ViewGroup存入一个数组，然后从这个数组中寻找第一个满足筛选条件的View
     * 此方法会遍历整个View树，找到第一个满足筛选条件的View，如果没有找到，则返回null
     * @param parent View树的根节点
     * @param clazz 要搜索的View的类型
     * @param filter 筛选条件
     * @param T 要搜索的View的类型
     */
    @JvmStatic
    private fun <T : View> findFirstViewInChildren(
        parent: ViewGroup,
        clazz: Class<T>,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): T? {
        if (clazz.isInstance(parent) && filter.test(parent as T)) {
            return parent
        }
        // ViewGroup children are held back so that their own children are examined only after
        // every direct child has been tested, which makes the search breadth-first.
        val groupCollector = mutableListOf<ViewGroup>()
        for (index in 0 until parent.childCount) {
            val childView = parent.getChildAt(index)
            if (clazz.isInstance(childView) && filter.test(childView as T)) {
                return childView
            }
            if (childView is ViewGroup) {
                groupCollector.add(childView)
            }
        }
        // Example: the root has children A (a ViewGroup holding a matching X) and B (a matching
        // leaf); B is returned in the loop above because it sits a level higher than X, even
        // though A comes first.
        return if (groupCollector.isNotEmpty()) findFirstViewInLevels(
            groupCollector,
            mutableListOf(),
            0,
            clazz,
            filter
        ) else null
    }

    /**
     * 从某个ViewGroup数组中按照层级次序过滤第一个View
     * @param views 存储的ViewGroup, 不关心非ViewGroup, 目的就是在此数组中寻找满足条件的View
     * @param collector 按照层级次序收集下一层ViewGroup的收集器
     * @param suffix 索引
     * @param clazz View的类
     * @param filter 筛选条件
     * @param T View的类型
     */
    @JvmStatic
    private fun <T : View> findFirstViewInLevels(
        views: List<ViewGroup>,
        collector: MutableList<ViewGroup>,
        suffix: Int,
        clazz: Class<T>,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): T? {
        // An empty level means the previous level had no ViewGroup children, so the whole tree was
        // searched without a match.
        if (views.isEmpty()) {
            return null
        }
        // Once every group of this level has been scanned, the groups gathered in collector become
        // the next level, and a fresh list gathers the level after that.
        if (suffix >= views.size) {
            return findFirstViewInLevels(collector, mutableListOf(), 0, clazz, filter)
        }
        val currentView = views[suffix]
        if (clazz.isInstance(currentView) && filter.test(currentView as T)) {
            return currentView
        }
        val childCount = currentView.childCount
        for (index in 0 until childCount) {
            val childView = currentView.getChildAt(index)
            // Children are tested before any descent, so a match at this depth beats every deeper
            // one, and the children of earlier groups beat those of later groups.
            if (clazz.isInstance(childView) && filter.test(childView as T)) {
                return childView
            }
            if (childView is ViewGroup) {
                collector.add(childView)
            }
        }
        // Each group advances the index through a new recursive call, so stack depth grows with
        // the number of ViewGroups visited, not just the tree height.
        return findFirstViewInLevels(views, collector, suffix + 1, clazz, filter)
    }

    /**
     * 在Activity中寻找指定类型的View
     * 此方法会从Activity的DecorView开始，遍历View树，找到所有指定类型的View
     * 并且寻找时候不会遍历到非View树的节点
     */
    @JvmStatic
    inline fun <reified T : View> findAllViewsInActivity(
        activity: Activity?,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): List<T> {
        return findAllViewsInActivity(activity, T::class.java, filter)
    }

    /**
     * 在Activity中寻找指定类型的View
     * 此方法会从Activity的DecorView开始，遍历View树，找到所有指定类型的View
     * 并且寻找时候不会遍历到非View树的节点
     * @param activity Activity
     * @param clazz 要搜索的View的类型
     * @param filter 筛选条件
     * @param T 要搜索的View的类型
     */
    @JvmStatic
    fun <T : View> findAllViewsInActivity(
        activity: Activity?,
        clazz: Class<T>,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): List<T> {
        if (activity == null) {
            // A null Activity yields an empty mutable list rather than null.
            return mutableListOf()
        }
        // If the decor view is not a ViewGroup, as? gives null and the result is empty.
        return findAllViewsInTree(activity.window.decorView as? ViewGroup, clazz, filter)
    }

    /**
     * 在Fragment中寻找指定类型的View
     * 此方法会从Fragment的我们称之为根View开始遍历View树，找到所有指定类型的View
     * 并且寻找时候不会遍历到非View树的节点
     * @param fragment Fragment
     * @param clazz 要搜索的View的类型
     * @param filter 筛选条件
     * @param T 要搜索的View的类型
     */
    @JvmStatic
    fun <T : View> findAllViewsInFragment(
        fragment: Fragment?,
        clazz: Class<T>,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): List<T> {
        if (fragment == null) {
            return mutableListOf()
        }
        // fragment.view is null before the Fragment's view is created and after it is destroyed;
        // that case, like a non-ViewGroup root, yields an empty list.
        return findAllViewsInTree(fragment.view as? ViewGroup, clazz, filter)
    }

    inline fun <reified T : View> findAllViewsInFragment(
        fragment: Fragment?,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): List<T> {
        return findAllViewsInFragment(fragment, T::class.java, filter)
    }

    @JvmStatic
    inline fun <reified T : View> findAllViewsInOwner(
        owner: LifecycleOwner?,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): List<T> {
        // Dispatches on the owner's runtime type, and any owner that is neither Activity nor
        // Fragment yields an empty list.
        return when (owner) {
            is Activity -> findAllViewsInActivity(owner, T::class.java, filter)
            is Fragment -> findAllViewsInFragment(owner, T::class.java, filter)
            else -> mutableListOf()
        }
    }

    @JvmStatic
    inline fun <reified T : View> findAllViewsInView(
        parent: View?,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): List<T> {
        // Unlike the Activity and Fragment forms, this accepts a leaf View as the root and tests
        // it on its own.
        return findAllViewsInTree(parent, T::class.java, filter)
    }

    /**
     * 在View树中寻找指定类型的View
     */
    @JvmStatic
    fun <T : View> findAllViewsInTree(
        parent: View?,
        clazz: Class<T>,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): MutableList<T> {
        // This list is filled in place by collectViews, and it is the same list that is returned.
        val viewCollector = mutableListOf<T>()
        if (parent == null) {
            return viewCollector
        }
        if (parent is ViewGroup) {
            val groupCollector = mutableListOf<ViewGroup>()
            groupCollector.add(parent)
            // The root starts as a one-element level, so it is tested like every other group.
            collectViews(groupCollector, mutableListOf(), viewCollector, 0, clazz, filter)
        } else {
            if (clazz.isInstance(parent) && filter.test(parent as T)) {
                viewCollector.add(parent)
            }
        }
        return viewCollector
    }

    /**
     * 从一个View数组按照指定的类型去搜集满足条件的View
     * @param views 需要搜集的View数组
     * @param groupCollector 收集中间ViewGroup的专用数组
     * @param viewCollector 收集View的专用数组
     * @param index 数组索引值
     * @param clazz 要搜索的View的类型
     * @param filter 筛选条件
     */
    @JvmStatic
    private fun <T : View> collectViews(
        views: List<ViewGroup>,
        groupCollector: MutableList<ViewGroup>,
        viewCollector: MutableList<T>,
        index: Int,
        clazz: Class<T>,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ) {
        // The recursion ends here, once a level turns out to contain no ViewGroups.
        if (views.isEmpty()) {
            return
        }

        // Past the last group of a level, the child groups gathered so far become the next level.
        if (index >= views.size) {
            collectViews(groupCollector, mutableListOf(), viewCollector, 0, clazz, filter)
            return
        }

        val currentView = views[index]
        // Each group is added when it is reached as a level member, ahead of its leaf children.
        // Example: root R with leaf L1, group G (holding leaf L2) and leaf L3 gives R, L1, L3, G,
        // L2 when all of them match.
        if (clazz.isInstance(currentView) && filter.test(currentView as T)) {
            viewCollector.add(currentView)
        }
        for (suffix in 0 until currentView.childCount) {
            val childView = currentView.getChildAt(suffix)
            // ViewGroup children skip the test here because they are tested as level members in
            // the next round, so each view is added at most once.
            if (childView is ViewGroup) {
                groupCollector.add(childView)
                continue
            }
            if (clazz.isInstance(childView) && filter.test(childView as T)) {
                viewCollector.add(childView)
            }
        }
        // All groups of one level share groupCollector, so their children land in a single
        // next-level list in parent order.
        collectViews(views, groupCollector, viewCollector, index + 1, clazz, filter)
    }

    @JvmStatic
    inline fun <reified T : View> findViewInActivity(
        activity: Activity?,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): T? {
        return findViewInActivity(activity, T::class.java, filter)
    }

    /**
     * 找到Activity中中第一个指定类型和满足条件的View
     * @param activity Activity
     * @param clazz 要搜索的View的类型
     * @param filter 筛选条件
     * @param T 要搜索的View的类型
     */
    @JvmStatic
    fun <T : View> findViewInActivity(
        activity: Activity?,
        clazz: Class<T>,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): T? {
        if (activity == null) {
            return null
        }
        // Uses the breadth-first search, so the result is the shallowest match under the decor
        // view; a decor view that is not a ViewGroup yields null.
        return findFirstViewInTree(activity.window.decorView as? ViewGroup, clazz, filter)
    }

    /**
     * 找到View树中满足条件的第一个View
     * 此方法由给定View的不断往上寻找直到找到一个满足条件的View
     */
    @JvmStatic
    inline fun <reified T : View> findAncestorView(
        anchor: View?,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): T? {
        return findAncestorView(anchor, T::class.java, filter)
    }

    /**
     * Returns the nearest match on the path from anchor upward, counting anchor itself, and stops
     * at the first ViewParent that is not a View.
     */
    @JvmStatic
    fun <T : View> findAncestorView(
        anchor: View?,
        clazz: Class<T>,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): T? {
        if (anchor == null) {
            return null
        }
        if (clazz.isInstance(anchor) && filter.test(anchor as T)) {
            return anchor
        }
        // parent is a ViewParent and can be null for a detached view; isInstance is false for
        // null, so that case falls through to the final null.
        val parent = anchor.parent
        if (clazz.isInstance(parent) && filter.test(parent as T)) {
            return parent
        }
        // Recursion continues from the parent, so call depth equals the number of ancestors
        // climbed.
        return if (parent is View) {
            findAncestorView(parent, clazz, filter)
        } else null
    }

    @JvmStatic
    inline fun <reified T : View> findViewInFragment(
        fragment: Fragment?,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): T? {
        return findViewInFragment(fragment, T::class.java, filter)
    }

    @JvmStatic
    fun <T : View> findViewInFragment(
        fragment: Fragment?,
        clazz: Class<T>,
        filter: ViewPredicate<T> = ViewPredicate { true }
    ): T? {
        if (fragment == null) {
            return null
        }
        // Returns null until the Fragment's view exists, or when that view is not a ViewGroup;
        // otherwise the result is the shallowest match below it.
        return findFirstViewInTree(fragment.view as? ViewGroup, clazz, filter)
    }
}
