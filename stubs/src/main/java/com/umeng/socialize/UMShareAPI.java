package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/* Stand-in for the Umeng SDK (com.umeng, not served by any registry): nothing is sent anywhere; a login (a sign-in service) hands its listener a profile made from this device, never a real account. */
public class UMShareAPI {
    /** The action number the SDK reports for a login (authorisation) attempt. */
    private static final int ACTION_AUTHORIZE = 0;
    /** The action number the SDK reports for a user-info request. */
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private UMShareConfig config;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * The config is kept but never read in this stub; in Umeng it shapes later logins.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** Login: the listener gets the platform's profile of this device (see {@link #profile}). */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(activity, platform, ACTION_AUTHORIZE, listener);
    }

    /** Login with the user's profile: the same profile of this device. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(activity, platform, ACTION_GET_PROFILE, listener);
    }

    /** No platform screen is ever opened, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void signIn(final Activity activity, final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) return;
        final Map<String, String> profile = profile(activity, platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, action, profile);
        });
    }

    /**
     * A sign-in service can't be had here, so no real account is ever used: the profile is made
     * from the device's ANDROID_ID and the platform (openid, unionid, uid, name, gender,
     * profile_image_url, iconurl, accessToken), the same on every sign-in of this device.
     */
    static Map<String, String> profile(Context context, SHARE_MEDIA platform) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = sha1(platform + ":" + (device == null ? context.getPackageName() : device));
        Map<String, String> m = new HashMap<>();
        m.put("openid", "o" + id.substring(0, 27));
        m.put("unionid", "u" + id.substring(8, 35));
        m.put("uid", m.get("unionid"));
        m.put("name", (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "QQ用户" : "微信用户") + id.substring(0, 4));
        m.put("gender", id.charAt(4) < '8' ? "男" : "女");
        m.put("profile_image_url", "http://images.example/avatar/" + id.substring(0, 6) + "/" + platform + ".png");
        m.put("iconurl", m.get("profile_image_url"));
        m.put("accessToken", id);
        return m;
    }

    private static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
