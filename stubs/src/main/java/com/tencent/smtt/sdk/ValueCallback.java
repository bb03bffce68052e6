package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 SDK's ValueCallback (com.tencent.smtt.sdk; X5 downloads its browser
 * core at run time and is not served). As in X5, it is the platform's callback under X5's name, so
 * a callback handed to the page is passed straight to the system WebView.
 */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
