/*
 * Web page screen using a plain android.webkit.WebView, with no script bridge. initView looks up
 * the view. initData sets its cache, database and geolocation paths to private app directories,
 * then chooses the page from the url extra.
 */
package com.zaltavia.module_mine.activity

import android.webkit.WebView
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/moduleMine/WebViewNewActivity", name = "")
class WebViewNewActivity : BaseActivity() {
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int = R.layout.activity_webview_new


    override fun initView() {
        webView = findViewById(R.id.webView)

    }



    private var webView: WebView? = null

    override fun initData() {
        webView?.settings?.run {
            setAppCachePath(this@WebViewNewActivity.getDir("appcache", 0).path)
        }
        webView?.settings?.run {
            databasePath = this@WebViewNewActivity.getDir("databases", 0).path
        }
        webView?.settings?.run {
            setGeolocationDatabasePath(this@WebViewNewActivity.getDir("geolocation", 0).path)
        }
        // The extra is wrapped in a string template, so a missing value becomes the text "null".
        // That text matches neither policy URL, so it falls to loadUrl("null") instead of
        // throwing.
        when("${intent.getStringExtra("url")}") {
            "http://user.app.example/privacyPolicy" -> {
                // Both policy URLs map to bundled asset pages, rendered with wide viewport and
                // overview mode off and text zoom fixed at 100.
                webView?.settings?.run {
                    useWideViewPort = false
                }
                webView?.settings?.run {
                    loadWithOverviewMode = false
                }
                webView?.settings?.run {
                    textZoom = 100
                }
                webView?.loadUrl("file:///android_asset/privacy.html")
            }
            "http://user.app.example/userAgreement" -> {
                webView?.settings?.run {
                    useWideViewPort = false
                }
                webView?.settings?.run {
                    loadWithOverviewMode = false
                }
                webView?.settings?.run {
                    textZoom = 100
                }
                webView?.loadUrl("file:///android_asset/useragreement.html")
            }
            else -> {
                webView?.loadUrl("${intent.getStringExtra("url")}")
            }
        }
    }
}
