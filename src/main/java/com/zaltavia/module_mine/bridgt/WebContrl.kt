/*
 * Exposes methods to JavaScript in an X5WebView through @JavascriptInterface, letting the page
 * read the app id, user ids and tokens, close the screen, log text and open payment routes. Values
 * are read from ConfigManager and TokenManager at each call.
 */
package com.zaltavia.module_mine.bridgt

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import app.navigation.ActivityNavigator
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.view.webview.X5WebView

class WebContrl(private val context: Context, internal var mWebView: X5WebView) {


    companion object {
        const val key = "YOUR_SECRET_KEY"
    }


    @JavascriptInterface
    fun getMessage(s: String): String{
        // Appends the suffix directly, so "hello " returns "hello world !".
        return  s+ "world !"
    }

    @JavascriptInterface
    fun toastMessage(message: String) {
        Log.i("toastMessage", "传递过来的值是： $message")
    }

    /**
     * The context given at construction must be an Activity; any other Context throws
     * ClassCastException here.
     */
    @JavascriptInterface
    fun finish() {
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun jumpZbTaskDetail(taskId: String){

    }

    /**
     *  appId
     */
    @JavascriptInterface
    fun getAppId(): String = ConfigManager.appId

    /**
     *  userId
     */
    @JavascriptInterface
    fun getUserId(): String = TokenManager.getUseID().toString()
    /**
     *  userId
     */
    @JavascriptInterface
    fun getZBUserId(): String = TokenManager.getZBUseID().toString()


    /**
     *  token
     */
    @JavascriptInterface
    fun  getToken(): String  = TokenManager.getToken()

    /**
     *  token
     */
    @JavascriptInterface
    fun  getZBToken(): String  = TokenManager.getZBToken()


    @JavascriptInterface
    fun jumpPay(type: Int){
        // Only 0 opens the balance screen; every other value, negatives included, opens the
        // deposit screen.
        if (type==0){
            ActivityNavigator.openRoute("/moduleMine/ZbPayBalanceActivity")
        } else {
            ActivityNavigator.openRoute("/moduleMine/ZbPayDepositActivity")

        }
    }
}
