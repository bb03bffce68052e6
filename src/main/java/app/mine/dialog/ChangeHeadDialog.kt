/*
 * Shows a centered, zoom-animated AnyLayer dialog with the user's avatar, a close icon and a
 * button that opens a picker for one image from the given activity. The binder runs when the layer
 * binds its views. It stores the layer and both views in this object's shared fields, loads the
 * URL with Glide and wires the button. The close icon dismisses the layer through a listener that
 * adds nothing.
 */
package app.mine.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.MultiMediaUtil

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

import per.goweii.anylayer.DialogLayer

object ChangeHeadDialog {
    /**
     * These fields are overwritten on every bind, so they point at the views of the most recently
     * shown dialog, and nothing here clears them.
     */
    var layer: Layer? = null
    var headImage: ImageView? = null
    var changeButton: TextView? = null
    fun showChangeHeadDialog(context: FragmentActivity, headImageUrl: String) {
        AnyLayer.dialog(context)
            .contentView(R.layout.dialog_change_head_image)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ZOOM)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#000000"))
            .onClickToDismiss(ChangeHeadCloseListener,R.id.iv_change_head_close)
            .bindData(ChangeHeadBindListener(headImageUrl,context))
            .show()
    }

    class ChangeHeadBindListener(private val url :String,private val activity:FragmentActivity) : Layer.DataBinder {
        override fun bindData(t: Layer) {
            layer = t
            headImage = t.getView(R.id.iv_change_head) as ImageView?
            changeButton = t.getView(R.id.tv_change_head) as TextView?
            Glide.with(headImage!!).load(url).into(headImage!!)
            changeButton?.text = "更换头像"
            changeButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // 1001 为选择图片的请求码
                    MultiMediaUtil.pohotoSelect(
                        activity,
                        1,
                        1001
                    )
                }
            })
        }
    }

    object ChangeHeadCloseListener : Layer.OnClickListener {

        // 点击关闭按钮时无额外操作
        override fun onClick(t: Layer, view: View) {}
    }
}
