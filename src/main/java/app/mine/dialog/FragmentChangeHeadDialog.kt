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

import j.a.a.d_2
import j.a.a.g_2

import per.goweii.anylayer.DialogLayer

/**
 * Same as ChangeHeadDialog but works from a Fragment, so the picker result returns to that
 * fragment.
 */
object FragmentChangeHeadDialog {
    var layer: g_2? = null
    var headImage: ImageView? = null
    var changeButton: TextView? = null
    /**
     * requireContext throws if the fragment is not attached, so this may only run while it is
     * attached.
     */
    fun showChangeHeadDialog(fragment: Fragment, headImageUrl: String) {
        d_2.b(fragment.requireContext())
            .s0(R.layout.dialog_change_head_image)
            .o0(true)
            .e0(0.05f)
            .Z(DialogLayer.g_2.ZOOM)
            .B0(Gravity.CENTER)
            .h0(Color.parseColor("#000000"))
            .v(FragmentChangeHeadCloseListener,R.id.iv_change_head_close)
            .e(FragmentChangeHeadBindListener(headImageUrl,fragment))
            .K()
    }

    class FragmentChangeHeadBindListener(private val url :String,private val fragment:Fragment) : g_2.g_3 {
        /**
         * Runs on bind and overwrites the shared fields, so only the most recent dialog stays
         * reachable.
         */
        override fun bindData(t: g_2) {
            layer = t
            headImage = t.p(R.id.iv_change_head) as ImageView?
            changeButton = t.p(R.id.tv_change_head) as TextView?
            Glide.with(headImage!!).load(url).into(headImage!!)
            changeButton?.text = "更换头像"
            changeButton?.setOnClickListener(object : View.OnClickListener {
                // Request code 1001 with a count of one, and the fragment must check for this code
                // in its result handling.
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

    /**
     * Does nothing on click, leaving the layer to close itself.
     */
    object FragmentChangeHeadCloseListener : g_2.i_2 {

        // 点击关闭按钮时无额外操作
        override fun onClick(t: g_2, view: View) {}
    }
}
