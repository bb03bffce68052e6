/*
 * Starts Umeng analytics with the given key and channel, turns on automatic page collection, sets
 * its logging, and marks permission as granted for the Tencent SDK.
 */
package app.share;

import android.content.Context;

import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class SdkInitializer {

    public static void init(Context context, String umengKey, boolean enableLog, String channel) {
        UMConfigure.init(context, umengKey, channel, 1, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(enableLog);
        Tencent.setIsPermissionGranted(true);
    }
}
