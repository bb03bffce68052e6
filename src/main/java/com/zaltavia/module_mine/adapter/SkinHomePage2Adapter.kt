/*
 * Binds menu rules to home page cards. Each row gets the same fixed price line and background
 * image. It then shows either the icon-and-title block or the alternate block, depending on
 * whether the rule has an image. Finally it sets a participation label whose text and color are
 * picked by jump_id. Only jump_id 54 shows the pointing finger, animated by startScaleAnimation.
 * Ids outside the seven listed match no branch, so no label or finger change is made for them.
 */
package com.zaltavia.module_mine.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.picture.GlideEngine

class SkinHomePage2Adapter(data: ArrayList<SkinConfigData.Rule_menu>) : BaseQuickAdapter<SkinConfigData.Rule_menu, BaseViewHolder>(R.layout.item_skin_home_page2, data) {

    /**
     * Pulses the view: it scales from 70% to full size around the top-left corner in 500 ms, then
     * back, repeating forever until the animation is cleared.
     */
    private fun startScaleAnimation(iv: ImageView) {
        val scaleAnimation =  ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f)
        scaleAnimation.duration = 500
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        iv.startAnimation(scaleAnimation)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: SkinConfigData.Rule_menu) {
        val ll1 = holder.getView<LinearLayout>(R.id.ll1)
        val ll2 = holder.getView<LinearLayout>(R.id.ll2)
        val ivBg = holder.getView<ImageView>(R.id.iv_bg)
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvPrice = holder.getView<TextView>(R.id.tv_price)
        val tvSumPeople = holder.getView<TextView>(R.id.tv_sum_people)
        val ivFinger = holder.getView<ImageView>(R.id.iv_finger)

        // The price text is the same for every row. Its suffix comes from ReplaceLetterUtils for
        // the keys jb_j and jb_b.
        tvPrice.text = "最高+6000" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")

        GlideEngine.createGlideEngine().loadImage(context, "http://images.example/files/pfphoto/sy2mkbjt.png", ivBg)


        // An empty img hides ll1 and shows ll2. Otherwise the icon is loaded from the image host
        // plus item.img and the title is shown. For example, img "a.png" shows ll1 with that
        // picture.
        if (item.img.isEmpty()) {
            ll1.visibility = View.GONE
            ll2.visibility = View.VISIBLE
        } else {
            ll1.visibility = View.VISIBLE
            ll2.visibility = View.GONE
            GlideEngine.createGlideEngine().loadImage(context, "http://images.example/${item.img}", ivIcon)
            tvTitle.text = item.name
        }

        // Grey #8D8D8D marks the fixed completed-count labels. Only 54 gets the orange #FE5E19
        // highlight and the finger.
        when(item.jump_id) {
            13 -> {
                ivFinger.visibility = View.GONE
                tvSumPeople.text = "已有3546人完成"
                tvSumPeople.setTextColor(Color.parseColor("#8D8D8D"))
            }
            39 -> {
                ivFinger.visibility = View.GONE
                tvSumPeople.text = "已有1241人完成"
                tvSumPeople.setTextColor(Color.parseColor("#8D8D8D"))
            }
            48 -> {
                ivFinger.visibility = View.GONE
                tvSumPeople.text = "已有3147人完成"
                tvSumPeople.setTextColor(Color.parseColor("#8D8D8D"))
            }
            // The finger is made visible before animating so the pulse can be seen.
            54 -> {
                ivFinger.visibility = View.VISIBLE
                startScaleAnimation(ivFinger)
                tvSumPeople.text = "参与热度最高"
                tvSumPeople.setTextColor(Color.parseColor("#FE5E19"))
            }
            58 -> {
                ivFinger.visibility = View.GONE
                tvSumPeople.text = "已有6506人完成"
                tvSumPeople.setTextColor(Color.parseColor("#8D8D8D"))
            }
            59 -> {
                ivFinger.visibility = View.GONE
                tvSumPeople.text = "已有3546人完成"
                tvSumPeople.setTextColor(Color.parseColor("#8D8D8D"))
            }
            60 -> {
                ivFinger.visibility = View.GONE
                tvSumPeople.text = "已有3147人完成"
                tvSumPeople.setTextColor(Color.parseColor("#8D8D8D"))
            }
        }






    }

}
