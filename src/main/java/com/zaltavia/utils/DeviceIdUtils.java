package com.zaltavia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.zaltavia.utils.sp.SPUtils;

import java.util.UUID;

/**
 * Device ids sent to the server: the ANDROID_ID, or a random id kept in SPUtils when the device
 * gives none.
 */
public class DeviceIdUtils {

    private static final String KEY_DEVICE_ID = "key_device_id";

    /** Id reported as the device's IMEI. */
    public static String getDeviceId1(Context context) {
        return getDeviceId2(context);
    }

    /** Id sent as device_id / DeviceNo with every request. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId2(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SPUtils.getInstance().get(KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                SPUtils.getInstance().put(KEY_DEVICE_ID, id);
            }
        }
        return id;
    }

    /** Id used for the android-id login. */
    public static String getOaidForSj() {
        return getDeviceId2(Utils.getAppContext());
    }
}
