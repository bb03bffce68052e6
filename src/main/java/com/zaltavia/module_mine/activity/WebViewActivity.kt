/*
 * Web page screen built on BaseWebActivity that shows either a bundled asset page or the URL
 * passed in the url extra. initView finds the X5WebView and assigns it both to a private field and
 * to the inherited webView property. initData then points app cache, database and geolocation
 * storage at private app directories, registers a WebContrl bridge for page scripts, and loads the
 * page.
 */
package com.zaltavia.module_mine.activity

import android.util.Log
import com.zaltavia.frame.common.mvvm.BaseWebActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.bridgt.WebContrl
import com.zaltavia.view.webview.X5WebView
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/moduleMine/WebViewActivity", name = "")
class WebViewActivity : BaseWebActivity() {
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int = R.layout.activity_webview


    override fun initView() {
        webView2 = findViewById(R.id.webView)
        webView = webView2
    }



    private var webView2: X5WebView? = null

    override fun initData() {
        webView2?.settings?.run {
            setAppCachePath(this@WebViewActivity.getDir("appcache", 0).path)
        }
        webView2?.settings?.run {
            databasePath = this@WebViewActivity.getDir("databases", 0).path
        }
        webView2?.settings?.run {
            setGeolocationDatabasePath(this@WebViewActivity.getDir("geolocation", 0).path)
        }

        // The !! throws if initView found no view with the webView id.
        webView2?.addJavascriptInterface(WebContrl(this, webView2!!), "jrcpsecret")
        // The two known policy URLs are served from local asset copies, shown at 100% text size
        // with wide viewport and overview scaling off. Any other URL is loaded as given.
        if(intent.getStringExtra("url")=="http://user.app.example/privacyPolicy") {
            webView2?.settings?.run {
                useWideViewPort = false
            }
            webView2?.settings?.run {
                loadWithOverviewMode = false
            }
            webView2?.settings?.run {
                textZoom = 100
            }
            webView2?.loadUrl("file:///android_asset/privacy.html")
        }else if(intent.getStringExtra("url")=="http://user.app.example/userAgreement"){
            webView2?.settings?.run {
                useWideViewPort = false
            }
            webView2?.settings?.run {
                loadWithOverviewMode = false
            }
            webView2?.settings?.run {
                textZoom = 100
            }
            webView2?.loadUrl("file:///android_asset/useragreement.html")
        }else{
            // The !! throws when the url extra is missing, before loadUrl is reached.
            Log.e("XXXXXXXXX",intent.getStringExtra("url")!!)
            webView2?.loadUrl(intent.getStringExtra("url"))
        }
    }
}
