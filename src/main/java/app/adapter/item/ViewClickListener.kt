/*
 * Adapts a Kotlin lambda to View.OnClickListener and forwards the clicked, possibly null, view.
 */
package app.adapter.item

import android.view.View

class ViewClickListener (private val listener: (view: View?) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener(v)
    }

}
