/*
 * Plays a course video page in an X5 web view and times how long it stays open. It loads the "url"
 * extra with a JavaScript bridge named "jrcpsecret", then starts a one-second ticker. After 20
 * ticks, any of the six EarnCourseActivity video URLs that equal the loaded URL gets its watched
 * flag saved in SPUtils and a completion toast. The ticker then stops. It is also disposed on
 * destroy and when the activity pauses while finishing.
 */
package com.zaltavia.module_mine.activity

import android.util.Log
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.smtt.sdk.WebSettings
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.bridgt.WebContrl
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.webview.X5WebView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@Route(name = "", path = "/moduleMine/WebViewVideoActivity")
class WebViewVideoActivity : BaseWebActivity() {

    /**
     * Counts ticks received rather than reading the interval's own value, so it keeps rising even
     * if initData subscribes again.
     */
    var watchSeconds: Int = 0
    var timerDisposable: Disposable? = null
    private var webView3: X5WebView? = null

    override fun initView() {
        webView3 = findViewById(R.id.webView)
        // The same view is also handed to the inherited webView property, so base-class code and
        // this class use one instance.
        webView = webView3
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val settings: WebSettings? = webView3?.settings
        // getDir with mode 0 creates app-private directories if missing, and the web view keeps
        // its cache, databases and geolocation data there.
        settings?.setAppCachePath(getDir("appcache", 0).path)
        settings?.setDatabasePath(getDir("databases", 0).path)
        settings?.setGeolocationDatabasePath(getDir("geolocation", 0).path)
        webView3?.addJavascriptInterface(WebContrl(this, webView3!!), "jrcpsecret")
        val url = intent.getStringExtra("url")
        webView3?.loadUrl(url)
        // Disposes any earlier ticker before making a new one, so at most one timer is counting at
        // a time.
        if (timerDisposable?.isDisposed == false) timerDisposable?.dispose()
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // observeOn(mainThread) runs this on the main thread, so incrementing the counter
                // and showing toasts need no extra synchronisation.
                watchSeconds += 1
                // after 20 seconds the matching course video counts as watched
                if (watchSeconds >= 20) {
                    // Each check is separate, so a URL equal to several course URLs marks all of
                    // them.
                    if (url == EarnCourseActivity.videoUrl1) {
                        SPUtils.getInstance().put("key_earn_course_look_video1", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (url == EarnCourseActivity.videoUrl2) {
                        SPUtils.getInstance().put("key_earn_course_look_video2", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (url == EarnCourseActivity.videoUrl3) {
                        SPUtils.getInstance().put("key_earn_course_look_video3", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (url == EarnCourseActivity.videoUrl4) {
                        SPUtils.getInstance().put("key_earn_course_look_video4", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (url == EarnCourseActivity.videoUrl5) {
                        SPUtils.getInstance().put("key_earn_course_look_video5", true)
                        ToastUtil.showToast("已完成")
                    }
                    if (url == EarnCourseActivity.videoUrl6) {
                        SPUtils.getInstance().put("key_earn_course_look_video6", true)
                        ToastUtil.showToast("已完成")
                    }
                    // Runs whether or not a URL matched, so an unmatched page stops counting at 20
                    // as well.
                    timerDisposable?.dispose()
                }
                Log.e("XXXXXX", "$it")
            }
            .doOnComplete { Log.e("XXXXXX", "complete") }
            .doOnError { Log.e("XXXXXX", "throw") }
            .subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timerDisposable?.isDisposed == false) timerDisposable?.dispose()
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            if (timerDisposable?.isDisposed == false) timerDisposable?.dispose()
        }
    }

    override fun getLayoutId() = R.layout.activity_webview_back

    override fun enableToolbar() = false
}
