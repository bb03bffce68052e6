/*
 * Shows a page in an X5WebView, taking the address from the intent's url extra and the title from
 * its title extra. initView looks up the web view and loading view. initWebView, which needs that
 * web view, installs a JavaScript interface, a chrome client for file uploads and a view client
 * that routes links. A file request from the page stores its callback in uploadMessage or
 * uploadMessageAboveL and shows a one-item sheet that opens the gallery with request code 100.
 * onActivityResult then answers the stored callback and clears it, while cancellation and onResume
 * answer with null.
 */
package com.zaltavia.frame.common.mvvm;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zaltavia.frame.common.R;
import com.zaltavia.utils.LogUtils;
import com.zaltavia.utils.ToastUtil;
import com.zaltavia.view.LoadingInitView;
import com.zaltavia.view.webview.ActionSheetDialog;
import com.zaltavia.module_mine.bridgt.WebContrl;
import com.zaltavia.view.webview.X5WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered with ARouter under this path, so it is opened by route path rather than by class.
 */
@Route(path = "/common/BaseWebActivity")
public class BaseWebActivity extends BaseActivity {
    public X5WebView webView;
    public LoadingInitView loadingView;
    private String url;
    /**
     * Address recorded by the WeChat payment branch of shouldOverrideUrlLoading, and sent back as
     * the Referer on the next such request.
     */
    private String currentUrl;
    public Uri tempUri;
    /**
     * Callback for the single-Uri chooser form, answered with one Uri.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser, answered with a Uri array.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private Uri imageUri;
    private int resumeFlag = 0;


    @Override
    public String getTitleText() {
        // The title comes from the intent's title extra and is null if that extra is absent.
        return getIntent().getStringExtra("title");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web;
    }

    private WebChromeClient chromeClient;
    public boolean needReload = true;

    public LoadingInitView getLoadingView() {
        return loadingView;
    }

    public X5WebView getWebView() {
        return webView;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.mWebView);
        loadingView = findViewById(R.id.view_init_loading);
    }

    @Override
    public void initWebView() {
        // Each chooser entry point stores its callback in one of the two fields and opens the same
        // sheet.
        chromeClient = new WebChromeClient() {

            public void openFileChooserLegacy(ValueCallback<Uri> valueCallback) {
                setUploadMessage(BaseWebActivity.this, valueCallback);
                openChooser(BaseWebActivity.this);
            }

            public void openFileChooserWithType(ValueCallback<Uri> valueCallback, String acceptType) {
                setUploadMessage(BaseWebActivity.this, valueCallback);
                openChooser(BaseWebActivity.this);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                setUploadMessageAboveL(BaseWebActivity.this, filePathCallback);
                openChooser(BaseWebActivity.this);
                // Returning true tells the web view the activity will answer filePathCallback
                // itself, which it does later from onActivityResult or onResume.
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                setUploadMessage(BaseWebActivity.this, valueCallback);
                openChooser(BaseWebActivity.this);
            }
        };

        // getDir creates each private app directory if it does not exist yet, so the paths are
        // valid before they are handed to WebSettings.
        String dir = this.getDir("appcache", Context.MODE_PRIVATE).getPath();

        String databaseDir = this.getDir("databases", Context.MODE_PRIVATE).getPath();

        String geolocationDatabaseDir = this.getDir("geolocation", Context.MODE_PRIVATE).getPath();

        WebSettings set = webView.getSettings();
        set.setAppCachePath(dir);
        set.setDatabasePath(databaseDir);
        set.setGeolocationDatabasePath(geolocationDatabaseDir);
        // Page scripts reach the WebContrl methods through the global JavaScript object named
        // webCtrl.
        webView.addJavascriptInterface(new WebContrl(this, webView), "webCtrl");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("shouldOverrideUrl--->", url + "-------");
                // The listed app schemes and any .apk link are handed to the system through
                // ACTION_VIEW. If no installed app can handle the link, startActivity throws; the
                // catch then shows a toast and still consumes the link.
                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") //邮件
                            || url.startsWith("geo://")//地图
                            || url.startsWith("tel://")//电话
                            || url.startsWith("dianping://")//大众点评
                            || url.startsWith("tbopen://")//手淘
                            || url.startsWith("openapp.jdmobile://")//手京东
                            || url.startsWith("tmast://")
                            || url.startsWith("taobao://")
                            || url.endsWith(".apk")//如果是下载

                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {//防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    ToastUtil.showToast("没有安装该app!");
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转
                }

                // WeChat payment pages get a Referer header set to currentUrl and then become
                // currentUrl themselves. currentUrl changes only here, so the Referer is the
                // previous payment address this branch handled.
                if (url.contains("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", getCurrentUrl(BaseWebActivity.this));
                    view.loadUrl(url, extraHeaders);
                    setCurrentUrl(BaseWebActivity.this, url);
                    return true;
                }

                // Plain http and https links load in the same web view.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }

                // go:back 回退网页，无法回退时关闭页面
                if (url.startsWith("go:") && url.startsWith("go:back")) {
                    if (webView.canGoBack()) {
                        webView.stopLoading();
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                // Every path returns true, so the web view never loads a URL on its own. A link
                // that matches none of the branches above, such as an unknown scheme, is dropped.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // The loading overlay is hidden as soon as any page finishes, with no check for
                // load errors.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    /**
     * These static helpers take the activity explicitly. The anonymous clients call them with
     * BaseWebActivity.this to read and write the private fields.
     */
    public static String getCurrentUrl(BaseWebActivity baseWebActivity) {
        return baseWebActivity.currentUrl;
    }

    public static String setCurrentUrl(BaseWebActivity baseWebActivity, String url) {
        baseWebActivity.currentUrl = url;
        return baseWebActivity.currentUrl;
    }

    public static ValueCallback setUploadMessage(BaseWebActivity baseWebActivity, ValueCallback uploadMessage) {
        baseWebActivity.uploadMessage = uploadMessage;
        return baseWebActivity.uploadMessage;
    }

    public static void openChooser(BaseWebActivity baseWebActivity) {
        baseWebActivity.showImageChooser();
    }

    public static ValueCallback setUploadMessageAboveL(BaseWebActivity baseWebActivity, ValueCallback uploadMessageAboveL) {
        baseWebActivity.uploadMessageAboveL = uploadMessageAboveL;
        return baseWebActivity.uploadMessageAboveL;
    }

    private void showImageChooser() {
        // The sheet has a single item, and choosing it opens the gallery whatever index is passed.
        new ActionSheetDialog(this)
                .builder(uploadMessage, uploadMessageAboveL)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("上传照片", ActionSheetDialog.SheetItemColor.Blue,
                        this::onChooserItemSelected)
                .show();
    }

    private void onChooserItemSelected(int which) {
        openGallery();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // Only the gallery request (code 100) is handled here, and only while an array callback is
        // pending.
        if (requestCode != 100 || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        // On success, a multi-select ClipData fills one entry per item, but a non-null data string
        // replaces that with a single-entry array. Example: three images with no data string give
        // three entries, while one pick with a data string gives one entry.
        if (resultCode == RESULT_OK) {
            if (intent == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Without results, for instance on a non-OK code, the callback gets an array holding
        // imageUri. In both branches the field is cleared afterwards, so the next chooser request
        // can store a new callback.
        if (results != null) {
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        } else {
            results = new Uri[]{imageUri};
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and RESULT_CANCELED are handled, so any other result code leaves the
        // callbacks pending. Exceptions are printed and swallowed.
        try {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 100:
                        // Case 100 prefers the array callback and hands that off to
                        // handleFileChooserResult. The single callback gets the data Uri, or
                        // imageUri when there is none.
                        if (uploadMessage == null && uploadMessageAboveL == null) {
                            return;
                        }
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        if (uploadMessageAboveL != null) {
                            handleFileChooserResult(requestCode, resultCode, data);
                        } else if (uploadMessage != null) {
                            Log.e("result", "" + result);
                            if (result == null) {
                                uploadMessage.onReceiveValue(imageUri);
                                uploadMessage = null;
                                Log.e("imageUri", "" + imageUri);
                            } else {
                                uploadMessage.onReceiveValue(result);
                                uploadMessage = null;
                            }
                        }
                        needReload = true;
                        break;
                    // Case 101 answers a pending array callback with a one-entry array and stops
                    // there. The single callback is answered only when no array callback is
                    // pending.
                    case 101:
                        if (uploadMessage == null && uploadMessageAboveL == null) {
                            Log.d(TAG, "onActivityResult null");
                            return;
                        }
                        result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        Log.d(TAG, "onActivityResult path=" + result.getPath());
                        if (uploadMessageAboveL != null) {
                            if (resultCode == RESULT_OK) {
                                Log.d(TAG, "onActivityResult 1");
                                uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                            } else {
                                Log.d(TAG, "onActivityResult 2");
                                uploadMessageAboveL.onReceiveValue(new Uri[]{});
                                uploadMessageAboveL = null;
                            }
                            break;
                        }
                        if (uploadMessage != null) {
                            if (resultCode == RESULT_OK) {
                                uploadMessage.onReceiveValue(result);
                                uploadMessage = null;
                            } else {
                                Log.d(TAG, "onActivityResult 4");
                                uploadMessage.onReceiveValue(Uri.EMPTY);
                                uploadMessage = null;
                            }
                        }
                        break;
                    // Case 102 answers both callbacks with the data Uri, each in the shape its
                    // form expects, and clears them.
                    case 102:
                        if (uploadMessage != null) {
                            result = data == null || resultCode != RESULT_OK ? null : data.getData();
                            uploadMessage.onReceiveValue(result);
                            uploadMessage = null;
                        }
                        if (uploadMessageAboveL != null) {
                            result = data == null || resultCode != RESULT_OK ? null : data.getData();
                            uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                            uploadMessageAboveL = null;
                        }

                        break;
                }
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel, both callbacks get null and are cleared, which lets the page start
                // another file request.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncWebViewHistory(WebView mWebView) {
    }

    /**
     * 重写返回键，进行webview回退事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web history, and the activity only handles the key when there is no
        // page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 16) {
                syncWebViewHistory(webView);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The web view is detached from its parent before destroy and the reference is nulled.
        // This makes the null checks in onKeyDown and onNewIntent skip it afterwards.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Intents without a data Uri are ignored, and super is then never called. Otherwise the
        // url extra is loaded into the existing web view.
        if (intent == null || webView == null || intent.getData() == null) {
            return;
        }
        webView.loadUrl(intent.getExtras().getString("url"));
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With resumeFlag at 0, any chooser callback still set is answered with null, and the
        // fields are not cleared here. onActivityResult runs before onResume, so callbacks it
        // already answered and cleared are not called again.
        if (resumeFlag == 0) {
            try {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                }
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
