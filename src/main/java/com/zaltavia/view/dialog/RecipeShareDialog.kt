/*
 * Shows a share sheet anchored to the bottom of the screen through AnyLayer and passes taps on the
 * two share buttons to the caller's OnShareClickListener. The close icon and both share buttons
 * are registered to dismiss the layer on click, and only the share buttons also reach the
 * listener. The data binder fills the title and description when the layer is shown, and type
 * selects which texts appear.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DragLayout

object RecipeShareDialog {

    // Bottom dialog with the share buttons; title and description depend on type
    @SuppressLint("SetTextI18n")
    fun show(context: Context, listener: OnShareClickListener, type: Int=0) {
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_recipe_share)
                .backgroundDimDefault()
                .cancelableOnTouchOutside(false)
                .dragDismiss(DragLayout.DragStyle.Bottom)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(object : Layer.OnClickListener {
                    // The close icon matches no branch, so tapping it only dismisses the layer.
                    // Each share button calls exactly one listener method.
                    override fun onClick(holder: Layer, view: View?) {
                        when (view?.id) {
                            R.id.btn_share_wechat -> {
                                listener.onShareWechat()
                            }
                            R.id.btn_share_circle -> {
                                listener.onShareWeCircle()
                            }

                        }
                    }
                }, R.id.btn_share_wechat, R.id.btn_share_circle,  R.id.iv_close)
                .bindData(object : Layer.DataBinder {
                    override fun bindData(holder: Layer) {
                        // The description text is always set, and the next line decides whether it
                        // is visible.
                        holder.getView<TextView>(R.id.tv_describe)?.text = "分享活动到朋友圈或给好友可以领大额${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}哟！"
                        // Only type 0 shows the description. Any other type hides it and switches
                        // the title to the plain share heading.
                        holder.getView<TextView>(R.id.tv_describe)?.visibility = if (type ==0)View.VISIBLE else View.GONE
                        holder.getView<TextView>(R.id.tv_title)?.text = if (type == 0) "邀好友一起领${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}" else "分享至"
                    }
                })
                .show()
    }

    /**
     * Gives the caller one callback per share target. Each is called at most once per tap, from
     * the dismiss-on-click handler.
     */
    interface OnShareClickListener{
        fun onShareWechat()
        fun onShareWeCircle()
    }

}
