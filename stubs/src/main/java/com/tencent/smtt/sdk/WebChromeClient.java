package com.tencent.smtt.sdk;

import android.net.Uri;

/**
 * Stand-in for the Tencent X5 SDK's WebChromeClient (com.tencent.smtt.sdk; X5 downloads its browser
 * core at run time and is not served). com.tencent.smtt.sdk.WebView calls it from the system
 * WebView's chrome client when a page asks for a file; the defaults are the platform's.
 */
public class WebChromeClient {

    /** The page's file chooser (Android 5+). Returning true means filePathCallback will be answered. */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    /** The page's file chooser on older systems; unanswered it gets null. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    /** What the page asked for in its file input (the callers read none of it). */
    public static class FileChooserParams {
        /**
         * Empty, unlike X5's FileChooserParams, which exposes the page's accept types.
         */
        FileChooserParams() {
        }
    }
}
