/*
 * Shows the same avatar dialog as ChangeHeadDialog, but driven by a Fragment. The layer is built
 * from requireContext(), which throws if the fragment is not attached, and the image picker is
 * started with the fragment instead of an activity. On bind, the layer and views are stored in
 * this object's own fields, the URL is loaded with Glide and the change button is wired.
 */
package app.mine.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.MultiMediaUtil

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

import per.goweii.anylayer.DialogLayer

object FragmentChangeHeadDialog {
    /**
     * These fields are separate from ChangeHeadDialog's and are replaced on every bind, so they
     * only refer to the last dialog shown from a fragment.
     */
    var layer: Layer? = null
    var headImage: ImageView? = null
    var changeButton: TextView? = null
    fun showChangeHeadDialog(fragment: Fragment, headImageUrl: String) {
        AnyLayer.dialog(fragment.requireContext())
            .contentView(R.layout.dialog_change_head_image)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ZOOM)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#000000"))
            .onClickToDismiss(FragmentChangeHeadCloseListener,R.id.iv_change_head_close)
            .bindData(FragmentChangeHeadBindListener(headImageUrl,fragment))
            .show()
    }

    class FragmentChangeHeadBindListener(private val url :String,private val fragment:Fragment) : Layer.DataBinder {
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
                        fragment,
                        1,
                        1001
                    )
                }
            })
        }
    }

    object FragmentChangeHeadCloseListener : Layer.OnClickListener {

        // 点击关闭按钮时无额外操作
        override fun onClick(t: Layer, view: View) {}
    }
}
