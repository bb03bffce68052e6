/*
 * Searches an activity's or a fragment's fragment tree for fragments of a given class that pass a
 * predicate. Every public lookup comes down to one traversal. collectAllFragments walks a
 * FragmentManager recursively, keeping only effectively visible fragments and descending only into
 * those; filterInstances then narrows the result by class, and the predicate selects either all
 * matches or the first. View lookups resolve a context, context lookups resolve an activity's
 * supportFragmentManager, and child lookups start from a fragment's childFragmentManager. Reified
 * inline wrappers cast the results to the requested type.
 */
package app.adapter.item.util

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

@Suppress("MemberVisibilityCanBePrivate")
object FragmentFinder {

	/**
	 * The numbered filters below all return true, so each one serves as a default that lets every
	 * fragment through.
	 */
	object AcceptAllFilter1: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	object AcceptAllFilter2: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	object AcceptAllFilter3: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	object AcceptAllFilter4: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	object AcceptAllFilter5: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	object AcceptAllFilter6: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	object AcceptAllFilter7: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	object AcceptAllFilter8: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	object AcceptAllFilter9: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	object AcceptAllFilter10: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	object AcceptAllFilter11: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	object AcceptAllFilter12: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	object AcceptAllFilter13: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	object AcceptAllFilter14: FilterPredicate<Fragment> {
		override fun test(fragment: Fragment): Boolean {
			return true
		}
	}

	@JvmStatic
	private fun findFirstChildFragmentOfType(
		fragment: Fragment?,
		clazz: Class<*>,
		filter: FilterPredicate<Fragment> = AcceptAllFilter14
	): Fragment? {
		// A null parent yields null rather than an error, and the parent itself is never a
		// candidate because the search starts at its child manager.
		if (fragment == null) return null
		val allChildFragments = ArrayList<Fragment>()
		collectAllFragments(fragment.childFragmentManager, allChildFragments)
		return filterInstances(allChildFragments, clazz).firstOrNull { filter.test(it) }
	}

	// A fragment counts as visible only if it and all of its parents are resumed, not hidden and user-visible.
	@JvmStatic
	private fun isEffectivelyVisible(fragment: Fragment): Boolean {
		val parent = fragment.parentFragment
		// With a parent, visibility needs the fragment's own resumed, shown and hint flags plus
		// recursive visibility of the parent chain. With no parent, the elvis falls back to
		// resumed alone, so a resumed, shown, hinted top-level fragment is visible.
		val parentVisible = parent?.run {
			fragment.isResumed && !fragment.isHidden && fragment.userVisibleHint && isEffectivelyVisible(this)
		} ?: fragment.isResumed
		return parentVisible && !fragment.isHidden && fragment.userVisibleHint
	}

	@JvmStatic
	private fun filterInstances(list: List<Fragment>, clazz: Class<*>): List<Fragment> {
		// isInstance also matches subclasses, so the default Fragment::class.java keeps every
		// collected fragment.
		return list.filter { clazz.isInstance(it) }
	}

	@JvmStatic
	private fun collectAllFragments(manager: FragmentManager, list: MutableList<Fragment>) {
		// Hidden or paused fragments are dropped together with their whole subtree, since the
		// recursion only descends into the kept ones.
		val topLevel = manager.fragments.filter { isEffectivelyVisible(it) }
		// Order matters for first-match lookups: a manager's visible fragments are appended before
		// any of their children, so with A and B visible and A owning A1, the list is [A, B, A1].
		list.addAll(topLevel)
		topLevel.forEach { collectAllFragments(it.childFragmentManager, list) }
	}

	@JvmStatic
	inline fun <reified T : Fragment> findFragmentsInView(
		anchor: View?,
		filter: FilterPredicate<Fragment> = AcceptAllFilter2
	): List<T> {
		// The cast cannot fail for matching entries because the list was already narrowed to T's
		// class.
		return findFragmentsInViewOfType(anchor, T::class.java, filter).map { it as T }
	}

	@JvmStatic
	fun findFragmentsInViewOfType(
		anchor: View?,
		clazz: Class<*> = Fragment::class.java,
		filter: FilterPredicate<Fragment> = AcceptAllFilter1
	): List<Fragment> {
		// A null anchor ends the search with an empty list.
		val context = anchor?.context ?: return ArrayList()
		return findFragmentsInContextOfType(context, clazz, filter)
	}

	@JvmStatic
	inline fun <reified T : Fragment> findFragmentsInContext(
		context: Context?,
		filter: FilterPredicate<Fragment> = AcceptAllFilter4
	): List<T> {
		return findFragmentsInContextOfType(context, T::class.java, filter).map { it as T }
	}

	@JvmStatic
	fun findFragmentsInContextOfType(
		context: Context?,
		clazz: Class<*> = Fragment::class.java,
		filter: FilterPredicate<Fragment> = AcceptAllFilter3
	): List<Fragment> {
		// When no activity is obtained from the context, the result is an empty list.
		val activity = context.appCompatActivity ?: return ArrayList()
		val allFragments = ArrayList<Fragment>()
		collectAllFragments(activity.supportFragmentManager, allFragments)
		return filterInstances(allFragments, clazz).filter { filter.test(it) }
	}

	@JvmStatic
	inline fun <reified T : Fragment> findChildFragments(
		fragment: Fragment?,
		filter: FilterPredicate<Fragment> = AcceptAllFilter6
	): List<T> {
		return findChildFragmentsOfType(fragment, T::class.java, filter).map { it as T }
	}

	@JvmStatic
	fun findChildFragmentsOfType(
		fragment: Fragment?,
		clazz: Class<*> = Fragment::class.java,
		filter: FilterPredicate<Fragment> = AcceptAllFilter5
	): List<Fragment> {
		return collectChildFragments(fragment, clazz, filter)
	}

	@JvmStatic
	private fun collectChildFragments(
		fragment: Fragment?,
		clazz: Class<*>,
		filter: FilterPredicate<Fragment> = AcceptAllFilter7
	): List<Fragment> {
		if (fragment == null) return ArrayList()
		val allChildFragments = ArrayList<Fragment>()
		collectAllFragments(fragment.childFragmentManager, allChildFragments)
		// Unlike the single-result lookups, this keeps every match, in traversal order.
		return filterInstances(allChildFragments, clazz).filter { filter.test(it) }
	}

	@JvmStatic
	inline fun <reified T : Fragment> findFragmentInView(
		anchor: View?,
		filter: FilterPredicate<Fragment> = AcceptAllFilter9
	): T? {
		// as? turns a null lookup into null instead of throwing.
		return findFragmentInViewOfType(anchor, T::class.java, filter) as? T
	}

	@JvmStatic
	fun findFragmentInViewOfType(
		anchor: View?,
		clazz: Class<*> = Fragment::class.java,
		filter: FilterPredicate<Fragment> = AcceptAllFilter8
	): Fragment? {
		// Without an anchor there is no context to search, so null is returned.
		val context = anchor?.context ?: return null
		return findFragmentInContextOfType(context, clazz, filter)
	}

	@JvmStatic
	inline fun <reified T : Fragment> findFragmentInContext(
		context: Context?,
		filter: FilterPredicate<Fragment> = AcceptAllFilter11
	): T? {
		return findFragmentInContextOfType(context, T::class.java, filter) as? T
	}

	@JvmStatic
	fun findFragmentInContextOfType(
		context: Context?,
		clazz: Class<*> = Fragment::class.java,
		filter: FilterPredicate<Fragment> = AcceptAllFilter10
	): Fragment? {
		val activity = context.appCompatActivity ?: return null
		val allFragments = ArrayList<Fragment>()
		collectAllFragments(activity.supportFragmentManager, allFragments)
		// firstOrNull applies the predicate only until one fragment passes, so later fragments are
		// never tested.
		return filterInstances(allFragments, clazz).firstOrNull { filter.test(it) }
	}

	@JvmStatic
	inline fun <reified T : Fragment> findChildFragment(
		fragment: Fragment?,
		filter: FilterPredicate<Fragment> = AcceptAllFilter13
	): T? {
		return findChildFragmentOfType(fragment, T::class.java, filter) as? T
	}

	@JvmStatic
	fun findChildFragmentOfType(
		fragment: Fragment?,
		clazz: Class<*> = Fragment::class.java,
		filter: FilterPredicate<Fragment> = AcceptAllFilter12
	): Fragment? {
		return findFirstChildFragmentOfType(fragment, clazz, filter)
	}
}
