/*
 * Picks a lifecycle owner for a view: its first visible fragment, else its host activity.
 */
package app.adapter.item.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

object LifecycleOwnerFinder {

	@JvmStatic
	fun findLifecycleOwner(anchor: View?): LifecycleOwner? {
		return FragmentFinder.findFragmentInView<Fragment>(anchor)
			?: anchor.hostActivity
	}
}
