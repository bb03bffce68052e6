/*
 * Shows the reward dialog after a recharge: it displays the amount and ReplaceLetterUtils labels,
 * loads a feed ad into a banner container and plays the earn_coins sound. Close and confirm stay
 * locked while an RxJava interval counts down 3, 2, 1 on the main thread; the fourth tick disposes
 * the interval and unlocks both. Tapping either button reports completion through
 * RechargeCompleteListener and cancels the dialog. The cancel listener stops the countdown and,
 * when show_cp is true, starts loading a full-screen video, so this also runs when the dialog is
 * cancelled by back or an outside touch, which never call complete.
 */
package ad.reward.dialog

import ad.csj.FeedAdLoader
import ad.csj.FeedAdLoader.FeedAdCallback
import ad.csj.FullScreenAdLoader2
import ad.csj.FullScreenAdLoader2.FullScreenAdCallback
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.module_ad.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * //充值领取提示弹框
 */
 object  RechargeAwardDialog {

     /**
      * The load uses a callback whose every method is empty, so failure, showing and closing of
      * the video do not affect this dialog.
      */
     private fun loadAd(context: Context){
         val mFullScreen=FullScreenAdLoader2()
         mFullScreen.loadFullScreenVideo(context, "0", EmptyAdListener())


     }
     /**
      * No-op FullScreenAdCallback used only by loadAd.
      */
     class EmptyAdListener : FullScreenAdCallback {
        override fun onFail() { }

        override fun onAdShow() { }

        override fun onAdClose() { }

    }
    @SuppressLint("SetTextI18n")
     @JvmStatic
    fun show(context: Context, amount: String, show_cp: Boolean , listener: RechargeCompleteListener){
        val builder = AlertDialog.Builder(context, R.style.DialogStyle).create()
        val inflaterView: View = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_acquire_award, null)
        val tv_amount = inflaterView.findViewById<TextView>(R.id.tv_amount)
        val tv_confirm = inflaterView.findViewById<TextView>(R.id.tv_confirm)
        val iv_close = inflaterView.findViewById<ImageView>(R.id.iv_close)
        val fl_count_down = inflaterView.findViewById<FrameLayout>(R.id.fl_count_down)
        val tv_count_down = inflaterView.findViewById<TextView>(R.id.tv_count_down)
        val fl_banner = inflaterView.findViewById<LinearLayout>(R.id.fl_banner)
        val tv_jb = inflaterView.findViewById<TextView>(R.id.tv_jb)
        val tv_rz = inflaterView.findViewById<TextView>(R.id.tv_rz)

        tv_amount.text=amount
        tv_jb.text=ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        tv_rz.text="已"+ReplaceLetterUtils.replaceText("rz_r") +  ReplaceLetterUtils.replaceText("rz_z")+ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e")

        loadBannerAd(context, fl_banner)
        // Initial locked state: the close icon is hidden, the countdown is shown and confirm is
        // gray and marked not clickable until the interval's fourth tick.
        iv_close.visibility= View.GONE
        fl_count_down.visibility= View.VISIBLE
        tv_confirm.setBackgroundResource(R.drawable.shape_recharge_gray_bg)
        tv_confirm.isClickable=false
        // Counts interval ticks; it is captured by the doOnNext lambda, which always runs on the
        // main thread.
        var countList = 0
        var disposable: Disposable? = null
        if (disposable != null && !disposable!!.isDisposed()) //如果已存在倒计时，则先切断之前的倒计时
            disposable!!.dispose()
        // interval emits its first value after one second, so "3" appears at 1 s, "2" at 2 s and
        // "1" at 3 s, and the unlock branch runs at 4 s; before that the countdown view keeps its
        // layout text.
        disposable =Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())//在子线程中操作
            .observeOn(AndroidSchedulers.mainThread())//在主线程中操作
            .doOnNext {
                countList++
                when (countList) {
                    1 -> {
                        tv_count_down.text = "3"
                    }
                    2 -> {
                        tv_count_down.text = "2"
                    }
                    3 -> {
                        tv_count_down.text = "1"
                    }
                    else -> {
                        // Disposing here stops further ticks, so the unlock branch runs once.
                        disposable?.dispose()
                        iv_close.visibility= View.VISIBLE
                        fl_count_down.visibility= View.GONE
                        tv_confirm.setBackgroundResource(R.drawable.shape_red_bg)
                        tv_confirm.isClickable=true
                    }
                }
            }
            .doOnComplete(LogCompleteAction) //该方法尽量少做耗时操作，不要做特别耗时操作
            .doOnError(LogErrorConsumer) //doOnError尽量跟在doOnNext后面
            .subscribe()
        // Runs for every cancel, whether from the buttons, back or an outside touch; disposing
        // first keeps a pending tick from updating views of a dialog that is closing.
        builder.setOnCancelListener {
            if (disposable != null && !disposable.isDisposed()) disposable.dispose()
            //有视频跳转则展示全屏视频

                if (show_cp){
                    loadAd(context)
                }

        }
        // The tap counts only when DoubleClick.isFastClick() returns true; otherwise it is ignored
        // and the dialog stays open.
        iv_close.setOnClickListener{
            if(DoubleClick.isFastClick()){
                listener.complete()
                builder.cancel()
            }
        }
        tv_confirm.setOnClickListener {
            if(DoubleClick.isFastClick()){
                listener.complete()
                builder.cancel()
            }
        }
        // The player reads the raw resource through its asset file descriptor; the descriptor can
        // be closed once setDataSource has it, and the player releases itself when playback
        // completes.
        val mMediaPlayer = MediaPlayer()
        val afd = context.resources.openRawResourceFd(R.raw.earn_coins)
        mMediaPlayer.setDataSource(
            afd.fileDescriptor,
            afd.startOffset,
            afd.length
        )
        afd.close()
        mMediaPlayer.setOnCompletionListener { it.release() }
        if (!mMediaPlayer.isPlaying) {
            // prepare() is synchronous, so the sound is loaded on the calling thread before
            // start().
            mMediaPlayer.prepare()
            mMediaPlayer.start()
        }
        builder.setCanceledOnTouchOutside(true)
        builder.setCancelable(true)
        builder.setView(inflaterView)
        val window = builder.window
        window?.setLayout(-1,-2)
        builder.show()

    }

    /**
     * Logs when the interval completes normally.
     */
    object LogCompleteAction : Action {
        override fun run() {
            Log.e("XXXXXX","complete")
        }
    }
    /**
     * Logs any error raised in the countdown stream instead of letting it go unhandled.
     */
    object LogErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            Log.e("XXXXXX","throw:$e")
        }
    }
     /**
      * The banner width is the screen width minus 70 dp in pixels; it is applied to the container
      * and then passed to FeedAdLoader converted back to dp, with 0f as the height argument.
      */
     fun loadBannerAd(context:Context,fl_banner:LinearLayout){
        val mScreenWidth=ScreenUtils.getScreenWidth()- DensityUtils.dp2px(70f)
        val params = fl_banner.layoutParams
        params.width =mScreenWidth
        fl_banner.layoutParams=params
        FeedAdLoader.loadFeedIntoContainer(context,fl_banner, DensityUtils.px2dp(mScreenWidth), 0f,RechargeFeedAdListener(fl_banner))
    }
    /**
     * Shows the banner container when a feed ad loads and hides it on error, so a failed load
     * leaves no empty space.
     */
    class RechargeFeedAdListener(private val layout: LinearLayout): FeedAdCallback {
        override fun onAdLoaded(ad: TTFeedAd?) {
           layout.visibility= View.VISIBLE
        }
        override fun onError() {
            layout.visibility= View.GONE
        }
    }
    /**
     * Called when the user taps close or confirm after the countdown; not called when the dialog
     * is cancelled any other way.
     */
    interface RechargeCompleteListener{
        fun complete()
    }
}
