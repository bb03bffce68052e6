/*
 * Shows an AnyLayer dialog that lists a sum, a unit price and a subsidy, each followed by 元, plus
 * a note built from ReplaceLetterUtils pieces. The caller's MoguTipsClick is used twice. bindData
 * hands it the banner container to fill. A tap on the start button calls onclick and the layer
 * then closes. Tapping outside also closes the layer but calls neither method.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.R
import per.goweii.anylayer.DialogLayer

object MoguTipsDialog {

    @SuppressLint("SetTextI18n")
    fun show(context: Context, tv_sum: String, tv_unit_price: String, tv_subsidy: String, onClick: MoguTipsClick) {
        // onClickToDismiss registers btnStart so that tapping it runs the callback and dismisses
        // the layer. The when only reacts to btnStart, the one id registered.
        val anyLayer = per.goweii.anylayer.AnyLayer.dialog(context)
                .contentView(R.layout.findyr_dialog_task_mogu_tips)
                .cancelableOnTouchOutside(true)
                .backgroundBlurPercent(0.05F)
                .animStyle(DialogLayer.AnimStyle.ALPHA)
                .gravity(17)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .onClickToDismiss(
                        { _, v ->
                            when(v.id){
                                R.id.btnStart->{
                                    onClick.onclick()
                                }
                            }
                        },
                        R.id.btnStart)
                .bindData { layer ->
                    val tv_sumMogu: TextView = layer.getView(R.id.tv_sum)
                    val tv_unit_priceMogu: TextView = layer.getView(R.id.tv_unit_price)
                    val tv_subsidyMogu: TextView = layer.getView(R.id.tv_subsidy)
                    val tv_yue: TextView = layer.getView(R.id.tv_yue)
                    val fl_banner: FrameLayout = layer.getView(R.id.fl_banner)
                    // Each value is shown as given with 元 appended, so "12.5" becomes "12.5元"; no
                    // number formatting is applied.
                    tv_sumMogu.text = "${tv_sum}元"
                    tv_unit_priceMogu.text = "${tv_unit_price}元"
                    tv_subsidyMogu.text = "${tv_subsidy}元"
                    // The note is wrapped in parentheses and assembled from four replaceText
                    // results placed around fixed text, so its wording depends on that utility.
                    tv_yue.text = "(" +"审核后同步"+ReplaceLetterUtils.replaceText("fj_f")+ReplaceLetterUtils.replaceText("fj_j") +"到"+ReplaceLetterUtils.replaceText("ye_y")+ReplaceLetterUtils.replaceText("ye_e")+")"
                    // Called after the texts are set, this gives the caller the FrameLayout to put
                    // a banner into.
                    onClick.getBanner(fl_banner)
                }
        anyLayer.show()
    }

    /**
     * Contract the caller implements: onclick for the start button, and getBanner for populating
     * the banner container.
     */
    interface MoguTipsClick{
        fun onclick()
        fun getBanner(fl_banner:FrameLayout)
    }
}
