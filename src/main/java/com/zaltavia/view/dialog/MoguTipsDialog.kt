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
        // The layer is configured as one chain and only appears when K is called at the end.
        val anyLayer = j.a.a.d_2.b(context)
                .s0(R.layout.findyr_dialog_task_mogu_tips)
                .o0(true)
                .e0(0.05F)
                .Z(DialogLayer.g_2.ALPHA)
                .B0(17)
                .h0(Color.parseColor("#33000000"))
                .v(
                        { _, v ->
                            when(v.id){
                                // Only btnStart is registered for clicks, so this branch is the
                                // only one that can run.
                                R.id.btnStart->{
                                    onClick.onclick()
                                }
                            }
                        },
                        R.id.btnStart)
                .e { layer ->
                    val tv_sumMogu: TextView = layer.p(R.id.tv_sum)
                    val tv_unit_priceMogu: TextView = layer.p(R.id.tv_unit_price)
                    val tv_subsidyMogu: TextView = layer.p(R.id.tv_subsidy)
                    val tv_yue: TextView = layer.p(R.id.tv_yue)
                    val fl_banner: FrameLayout = layer.p(R.id.fl_banner)
                    // Each amount gets the yuan suffix, so callers pass bare numbers, for example
                    // "1.5" shows as "1.5元".
                    tv_sumMogu.text = "${tv_sum}元"
                    tv_unit_priceMogu.text = "${tv_unit_price}元"
                    tv_subsidyMogu.text = "${tv_subsidy}元"
                    // The note is assembled from ReplaceLetterUtils pieces rather than written as
                    // one literal.
                    tv_yue.text = "(" +"审核后同步"+ReplaceLetterUtils.replaceText("fj_f")+ReplaceLetterUtils.replaceText("fj_j") +"到"+ReplaceLetterUtils.replaceText("ye_y")+ReplaceLetterUtils.replaceText("ye_e")+")"
                    // The caller fills the banner container after the texts are set.
                    onClick.getBanner(fl_banner)
                }
        anyLayer.K()
    }

    interface MoguTipsClick{
        fun onclick()
        fun getBanner(fl_banner:FrameLayout)
    }
}
