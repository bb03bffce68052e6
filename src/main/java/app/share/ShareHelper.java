/*
 * Wraps the Umeng share SDK to share web links, images and text to a chosen platform, and to log
 * in through a third party and fetch user info. Each share method and fetchUserInfo first checks
 * that QQ or WeChat is installed for the matching platforms; if it is not, they show a toast and
 * return, while authorize skips that check. Each call that gets past the checks stores its
 * activity in the static weak reference, which showLoading later uses to find a fragment manager.
 * Results go to shareListener, except in shareWebWithListener, authorize and fetchUserInfo, which
 * take the caller's listener.
 */
package app.share;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zaltavia.utils.AppInfoUtils;
import com.zaltavia.utils.ToastUtil;
import com.zaltavia.view.dialog.LoadingDialogFragment;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 文件描述:分享帮助类
 */
public class ShareHelper {
    /**
     * Weak reference to the most recent activity passed to any share or login call, so a finished
     * activity is not kept; showLoading depends on it being set.
     */
    private static WeakReference<FragmentActivity> activity;
    /**
     * Holds the dialog from the latest showLoading; a second showLoading replaces the reference,
     * so dismissLoading closes only the newest dialog.
     */
    private static LoadingDialogFragment loadingDialog;

    /**
     * A public auth listener that only logs the returned user data or the error, and ignores start
     * and cancel.
     */
    public static UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e("data", data.toString());
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("data", "" + t.toString());

        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };


    /**
     * Callback for the share methods other than shareWebWithListener: it logs the platform on
     * success and the error message when one is given, and ignores start and cancel.
     */
    public static UMShareListener shareListener = new UMShareListener() {


        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * 网址带图片分享
     *
     * @param activity
     * @param title    标题
     * @param content  内容
     * @param url      网页地址
     * @param bitmap   bitmap图片
     * @param media    分享平台
     */
    public static void shareWebBitmap(FragmentActivity activity, String title, String content, String url, Bitmap bitmap, SHARE_MEDIA media) {
        // QQ's package is checked for QQ and QZONE, and WeChat's for WEIXIN and WEIXIN_CIRCLE; any
        // other platform passes without a check.
        if ((media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            return;
        }
        if ((media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }
        if (!url.contains("http")) {
            url = "https://" + url;
        }
        // Set only after both install checks pass, so an early return leaves the earlier activity
        // in place for showLoading.
        ShareHelper.activity = new WeakReference<>(activity);

        // The bitmap becomes the link's preview image, and content is sent both as the share text
        // and as the link description.
        new ShareAction(activity).withText(content)
                .setPlatform(media)
                .withMedia(new UMWeb(url, title, content, new UMImage(activity, bitmap))).setCallback(shareListener).share();
    }

    /**
     * 网址带图片分享
     *
     * @param activity
     * @param title    标题
     * @param content  内容
     * @param url      网页地址
     * @param previewImageUrl  图片地址
     * @param media    分享平台
     */
    public static void shareWebUrl(FragmentActivity activity, String title, String content, String url, String previewImageUrl, SHARE_MEDIA media) {
        if ((media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            return;
        }
        if ((media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }
        if (!url.contains("http")) {
            url = "https://" + url;
        }
        ShareHelper.activity = new WeakReference<>(activity);

        // Same as shareWebBitmap, except the preview image is loaded from previewImageUrl instead
        // of a bitmap.
        new ShareAction(activity).withText(content)
                .setPlatform(media)
                .withMedia(new UMWeb(url, title, content, new UMImage(activity, previewImageUrl))).setCallback(shareListener).share();
    }
    /**
     * 网址带图片分享
     *
     * @param activity
     * @param title    标题
     * @param content  内容
     * @param url      网页地址
     * @param bitmap   bitmap图片
     * @param media    分享平台
     * @param listener
     */
    public static void shareWebWithListener(FragmentActivity activity, String title, String content, String url, Bitmap bitmap, SHARE_MEDIA media, UMShareListener listener) {
        if ((media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            return;
        }
        if ((media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }
        if (!url.contains("http")) {
            url = "https://" + url;
        }
        ShareHelper.activity = new WeakReference<>(activity);

        // Results go to the caller's listener instead of shareListener.
        new ShareAction(activity).withText(content)
                .setPlatform(media)
                .withMedia(new UMWeb(url, title, content, new UMImage(activity, bitmap))).setCallback(listener).share();
    }

    public static void shareImage(FragmentActivity activity, Bitmap bitmap, SHARE_MEDIA media) {
        if ((media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            return;
        }
        if ((media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }
        ShareHelper.activity = new WeakReference<>(activity);
        UMImage bigImage = new UMImage(activity, bitmap);
        // The same bitmap serves as both the full image and its thumbnail.
        bigImage.setThumb(new UMImage(activity, bitmap));
        new ShareAction(activity).setPlatform(media).withMedia(bigImage).setCallback(shareListener).share();
    }

    public static void shareTextImage(FragmentActivity activity, String text, String url, SHARE_MEDIA media) {
        if ((media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            return;
        }
        if ((media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }
        ShareHelper.activity = new WeakReference<>(activity);
        // Here url is wrapped as an image location, and no https prefix is added, unlike in the
        // web share methods.
        new ShareAction(activity).setPlatform(media).withText(text).withMedia(new UMImage(activity, url)).setCallback(shareListener).share();
    }

    /**
     * 分享文字
     *
     * @param activity
     * @param text
     * @param media
     */
    public static void shareText(FragmentActivity activity, String text, SHARE_MEDIA media) {
        if ((media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            return;
        }
        if ((media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }
        ShareHelper.activity = new WeakReference<>(activity);
        new ShareAction(activity).withText(text).setPlatform(media).withText(text).setCallback(shareListener).share();
    }

    /**
     * 第三方登入
     *
     * @param activity
     * @param media
     * @param umAuthListener
     */
    public static void authorize(FragmentActivity activity, SHARE_MEDIA media, UMAuthListener umAuthListener) {
        // No install check here; the result goes straight to the caller's listener.
        ShareHelper.activity = new WeakReference<>(activity);
        UMShareAPI.get(activity).doOauthVerify(activity, media, umAuthListener);
    }

    /**
     * 第三方获取用户信息
     *
     * @param activity
     * @param media
     * @param umAuthListener
     */
    public static void fetchUserInfo(FragmentActivity activity, SHARE_MEDIA media, UMAuthListener umAuthListener) {
        if ((media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
            return;
        }
        if ((media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) && !AppInfoUtils.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能");
            return;
        }
        ShareHelper.activity = new WeakReference<>(activity);
        UMShareConfig config = new UMShareConfig();
        //是否在登录时获取用户资料（授权+资料）
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI api = UMShareAPI.get(activity);
        api.setShareConfig(config);
        // The activity reference was set just above from the activity argument, which the caller
        // still holds, so get() returns that same activity.
        api.getPlatformInfo(ShareHelper.activity.get(), media, umAuthListener);
    }


    /**
     * Does nothing before the first showLoading; after that it dismisses the most recently shown
     * dialog.
     */
    public static void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismissDialog();
    }

    /**
     * Needs an earlier share or login call to have set activity, and that activity to still be
     * reachable; otherwise activity or its get() is null and this throws. The dialog is kept so
     * dismissLoading can close it.
     */
    public static LoadingDialogFragment showLoading() {
        loadingDialog = LoadingDialogFragment.newInstance();
        loadingDialog.show(activity.get().getSupportFragmentManager());
        return loadingDialog;
    }
}
