/*
 * Chooses the splash-screen look for the app variant named by an id string, by comparing that id
 * against `SystemEnum` entries. `setupLoading` drives a loading overlay made of views the caller
 * passes in: it fills and shows the overlay for two ids and hides it for all others.
 * `applySplashBackground` sets the activity window's background to a per-id mipmap image. The two
 * methods share no state and neither depends on the other having run.
 */
package ads.reward

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.utils.picture.GlideEngine

/**
 * 根据主题/ID设置启动页 Loading 布局与背景
 */
object SplashThemeHelper {

    /**
     * Only configures views the caller has already inflated. Because it touches views directly, it
     * belongs on the main thread like any other Android view update.
     */
    fun setupLoading(
        context: Context,
        id: String,
        flLoading: FrameLayout,
        ivLoadingBg: ImageView,
        tvLoading: TextView,
        progress: ProgressBar
    ) {
        // A `when` with no subject runs the first branch whose condition is true. `==` on strings
        // compares content, so an id equal to `SystemEnum.YW.id` reaches the second branch even if
        // it is a different `String` instance.
        when {
            id == SystemEnum.SCZH.id -> {
                // The frame is made visible before its contents are filled, so the image, text and
                // progress style are all set during this one call.
                flLoading.visibility = View.VISIBLE
                // The background image is fetched by URL through `GlideEngine` into `ivLoadingBg`.
                // The text and progress setup below does not wait for that image.
                GlideEngine.createGlideEngine()
                    .loadImage(context, "http://upload.example/files/1221/9c7468113ea38ef892e9d66f.png", ivLoadingBg)
                tvLoading.text = "正在加载资源..."
                // `Color.parseColor("#ffffff")` gives opaque white. `parseColor` throws on
                // malformed input, but this value is a fixed literal.
                tvLoading.setTextColor(Color.parseColor("#ffffff"))
                // Replaces the bar's whole progress drawable with `update_progress4` from the
                // common module's resources. Any drawable set earlier, or in XML, is overwritten.
                progress.progressDrawable = context.resources.getDrawable(R.drawable.update_progress4)
            }
            // The `YW` branch repeats the `SCZH` branch step for step, so both ids produce an
            // identical overlay.
            id == SystemEnum.YW.id -> {
                flLoading.visibility = View.VISIBLE
                GlideEngine.createGlideEngine()
                    .loadImage(context, "http://upload.example/files/1221/9c7468113ea38ef892e9d66f.png", ivLoadingBg)
                tvLoading.text = "正在加载资源..."
                tvLoading.setTextColor(Color.parseColor("#ffffff"))
                progress.progressDrawable = context.resources.getDrawable(R.drawable.update_progress4)
            }
            else -> {
                // Any other id only hides the frame. Text, colour, image and drawable keep
                // whatever values they already had.
                flLoading.visibility = View.GONE
            }
        }
    }

    /**
     * Sets the background of the window's decor view, which sits behind the activity's content, so
     * the image shows wherever the content is transparent. Many ids map to the same resource; for
     * example `CAIPU`, `YXJL2`, `LDL` and `SCZH` all use `cp_main_icon_splash`.
     */
    fun applySplashBackground(activity: FragmentActivity, id: String) {
        // This `when` is used as a statement and has no `else`, so an id matching no branch leaves
        // the decor view's background unchanged. If two enum entries shared an id, the earlier
        // branch would win.
        when {
            id == SystemEnum.CAIPU.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.KKZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.kkz_main_icon_splash)
            id == SystemEnum.YWZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.ywz_main_icon_splash)
            id == SystemEnum.YYQ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.yyq_main_icon_splash)
            id == SystemEnum.YK.id -> activity.window.decorView.setBackgroundResource(R.mipmap.yk_main_icon_splash)
            id == SystemEnum.YZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.syd_main_icon_splash1)
            id == SystemEnum.ZQB.id -> activity.window.decorView.setBackgroundResource(R.mipmap.zqb_main_icon_splash)
            id == SystemEnum.XZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.xz_main_icon_splash)
            // `TJZ`, `XQ` and `MMY` all use `xkwy_main_icon_splash3`, so these three variants look
            // the same here.
            id == SystemEnum.TJZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.xkwy_main_icon_splash3)
            id == SystemEnum.ZZB.id -> activity.window.decorView.setBackgroundResource(R.mipmap.xkwy_main_icon_splash1)
            // `YW` also gets a loading overlay from `setupLoading`, so its splash combines this
            // background with that overlay.
            id == SystemEnum.YW.id -> activity.window.decorView.setBackgroundResource(R.mipmap.yw_main_icon_splash)
            id == SystemEnum.YXJL.id -> activity.window.decorView.setBackgroundResource(R.mipmap.ldl_main_icon_splash)
            id == SystemEnum.HBKD.id -> activity.window.decorView.setBackgroundResource(R.mipmap.hbkd_main_icon_splash)
            // `ZQK` uses `xz_login_static_bg` rather than an image following the
            // `*_main_icon_splash` naming pattern.
            id == SystemEnum.ZQK.id -> activity.window.decorView.setBackgroundResource(R.mipmap.xz_login_static_bg)
            id == SystemEnum.YXJL2.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.HBKD2.id -> activity.window.decorView.setBackgroundResource(R.mipmap.hbkd2_main_icon_splash)
            id == SystemEnum.LSDD.id -> activity.window.decorView.setBackgroundResource(R.mipmap.xkwy_main_icon_splash6)
            id == SystemEnum.PIA1.id -> activity.window.decorView.setBackgroundResource(R.mipmap.zjz_main_icon_splash)
            id == SystemEnum.LDL.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.PIA2.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.PIA3.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.WIFIMMQ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.wifimnq_main_icon_splash)
            id == SystemEnum.XKWY.id -> activity.window.decorView.setBackgroundResource(R.mipmap.knzq_main_icon_splash)
            id == SystemEnum.XZMNQ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.XQ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.xkwy_main_icon_splash3)
            id == SystemEnum.MLBBGL.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.JJXLD.id -> activity.window.decorView.setBackgroundResource(R.mipmap.jjxld_main_icon_splash)
            id == SystemEnum.JJLCG.id -> activity.window.decorView.setBackgroundResource(R.mipmap.xkwy_main_icon_splash5)
            id == SystemEnum.WIFIJSGJ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.wifijsgj_main_icon_splash)
            id == SystemEnum.CNSLM.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.MMY.id -> activity.window.decorView.setBackgroundResource(R.mipmap.xkwy_main_icon_splash3)
            id == SystemEnum.KXZH.id -> activity.window.decorView.setBackgroundResource(R.mipmap.wifijsys_main_icon_splash)
            // `SCZH` is the other id that `setupLoading` shows an overlay for. Here it falls back
            // to the shared `cp_main_icon_splash`.
            id == SystemEnum.SCZH.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.RNMNQ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.HXDDZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.xkwy_main_icon_splash6)
            id == SystemEnum.JCXQ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.BYDZZ3D.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.BYDSJ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.XQDS.id -> activity.window.decorView.setBackgroundResource(R.mipmap.xkwy_main_icon_splash4)
            id == SystemEnum.DTDDZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.smw_main_icon_splash)
            id == SystemEnum.TTXXX.id -> activity.window.decorView.setBackgroundResource(R.mipmap.bwwifi_main_icon_splash)
            id == SystemEnum.PPBY.id -> activity.window.decorView.setBackgroundResource(R.mipmap.mgdr_main_icon_splash)
            id == SystemEnum.TTDDZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.lytj_main_icon_splash)
            id == SystemEnum.HCYTF.id -> activity.window.decorView.setBackgroundResource(R.mipmap.fmkk_main_icon_splash1)
            id == SystemEnum.QJZ.id -> activity.window.decorView.setBackgroundResource(R.mipmap.cp_main_icon_splash)
            id == SystemEnum.ZQBOPPO.id -> activity.window.decorView.setBackgroundResource(R.mipmap.ddyq_main_icon_splash)
            id == SystemEnum.KKZ47.id -> activity.window.decorView.setBackgroundResource(R.mipmap.kkz47_main_icon_splash)
            // This is the final branch; any id not listed above leaves the background unchanged.
            id == SystemEnum.JKZS.id -> activity.window.decorView.setBackgroundResource(R.mipmap.jkzs_main_icon_splash)
        }
    }
}
