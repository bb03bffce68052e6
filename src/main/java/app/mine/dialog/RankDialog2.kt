/*
 * Shows a rank dialog whose image is picked from current_grade, with a feed ad loaded into a
 * banner strip. show builds a non-cancelable AlertDialog and starts the ad load through bindBanner
 * before the dialog is shown. It makes the close button visible after 3000 ms and sizes the window
 * to full width. FeedAdListener shows the banner when an ad arrives and hides it on error, while
 * DismissClickListener closes the dialog.
 */
package app.mine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import ad.csj.FeedAdLoader
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DensityUtils

object RankDialog2 {
    fun show(
        context: Context,
        current_grade: Int
    ) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_answer_rank1, null)
        val iv_rank = view.findViewById<ImageView>(R.id.iv_rank)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val fl_banner1 = view.findViewById<LinearLayout>(R.id.fl_banner1)

        bindBanner(context, fl_banner1)

        postDelayed(delayMillis = 3000) {
            iv_close.visibility = View.VISIBLE
        }

        // The listener holds this dialog instance, so each show call wires its own close button to
        // the dialog it created.
        iv_close.setOnClickListener(DismissClickListener(dialog))

        // Grades 1 through 9 map to answer_rank_v1 through v9. Any other value, such as 0, a
        // negative number or 12, falls back to the v9 image.
        when (current_grade) {
            1 -> {
                iv_rank.setImageResource(R.mipmap.answer_rank_v1)
            }
            2 -> {
                iv_rank.setImageResource(R.mipmap.answer_rank_v2)
            }
            3 -> {
                iv_rank.setImageResource(R.mipmap.answer_rank_v3)
            }
            4 -> {
                iv_rank.setImageResource(R.mipmap.answer_rank_v4)
            }
            5 -> {
                iv_rank.setImageResource(R.mipmap.answer_rank_v5)
            }
            6 -> {
                iv_rank.setImageResource(R.mipmap.answer_rank_v6)
            }
            7 -> {
                iv_rank.setImageResource(R.mipmap.answer_rank_v7)
            }
            8 -> {
                iv_rank.setImageResource(R.mipmap.answer_rank_v8)
            }
            9 -> {
                iv_rank.setImageResource(R.mipmap.answer_rank_v9)
            }

            else -> {
                iv_rank.setImageResource(R.mipmap.answer_rank_v9)
            }
        }

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
    }

    class DismissClickListener(val dialog: androidx.appcompat.app.AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }


    fun bindBanner(
        context: Context,
        fl_banner: LinearLayout,
    ) {
        val dm = context.resources.displayMetrics
        // 309 dp is converted to pixels to fix the banner width, then back to dp for the loader,
        // so both describe the same width. The 0f height is passed to the loader as given.
        val width = DensityUtils.dp2px(309f)
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = width
        fl_banner.layoutParams = layoutParams
        FeedAdLoader.loadFeedIntoContainer(
            context, fl_banner,
            DensityUtils.px2dp(width), 0f, FeedAdListener(fl_banner)
        )
    }

    class FeedAdListener(val flBanner: LinearLayout) :
        FeedAdLoader.FeedAdCallback {
        /**
         * Any load callback makes the banner visible, including one with a null ad.
         */
        override fun onAdLoaded(ad: TTFeedAd?) {
            flBanner.visibility = View.VISIBLE
        }

        override fun onError() {
            flBanner.visibility = View.GONE
        }
    }
}
