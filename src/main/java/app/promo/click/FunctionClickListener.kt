package app.promo.click

import android.view.View

class FunctionClickListener(private val handler: (View?) -> Unit) : View.OnClickListener {
    /**
     * Every click, including one with a null view, goes to the handler unchanged.
     */
    override fun onClick(v: View?) {
        this.handler(v)
    }
}
