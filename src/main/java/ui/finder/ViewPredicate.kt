package ui.finder

import android.view.View

/** Filter of ViewFinder's searches: true when the view is the one looked for. */
fun interface ViewPredicate<T : View> {
    /**
     * True when view matches; the view is already typed as T.
     */
    fun test(view: T): Boolean
}
