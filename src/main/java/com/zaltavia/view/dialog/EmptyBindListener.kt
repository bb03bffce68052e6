/*
 * A Layer.DataBinder whose bindData does nothing, for layers needing no binding.
 */
package com.zaltavia.view.dialog

import per.goweii.anylayer.Layer

object EmptyBindListener : Layer.DataBinder {
    override fun bindData(dialog: Layer) {

    }

}
