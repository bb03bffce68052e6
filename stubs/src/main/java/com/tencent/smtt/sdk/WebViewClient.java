package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 SDK's WebViewClient (com.tencent.smtt.sdk; X5 downloads its browser
 * core at run time and is not served). com.tencent.smtt.sdk.WebView calls it from the system
 * WebView's client, handing itself as the view; the defaults are the platform's.
 */
public class WebViewClient {

    /** Returns true when the app handled the url itself; false lets the view load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
