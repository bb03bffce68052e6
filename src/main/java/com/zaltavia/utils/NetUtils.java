/*
 * Reports device connectivity through the Android ConnectivityManager taken from
 * Utils.getAppContext(). checkNet combines the Wi-Fi and mobile probes, checkNetToast adds a toast
 * when both fail, and isNetWorkState classifies only the currently active network instead of
 * probing each type. All methods are static and no fields exist, so every call reads fresh system
 * state.
 */
package com.zaltavia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public enum NetType {
        WIFI,
        NET_4G,
        NO_NET
    }

    /**
     * 判断是否有网络
     */
    public static boolean checkNet() {
        // Wi-Fi is probed first; because || short-circuits, the mobile probe runs only when Wi-Fi
        // is not connected.
        return isWifiConnection() || isStationConnection();
    }

    /**
     * 判断是否有网络
     */
    public static boolean checkNetToast() {
        boolean status = checkNet();

        // The toast appears only on failure, and the status is returned unchanged either way so
        // callers can still branch on it.
        if (!status) {
            ToastUtil.showToast("无网络");
        }
        return status;
    }

    public static NetType isNetWorkState() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is examined; a null result means no active network and falls to
        // NO_NET below.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                // A connected network that is neither Wi-Fi nor mobile, for example Ethernet,
                // reaches the NO_NET branch.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return NetType.WIFI;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Every TYPE_MOBILE connection maps to NET_4G, whatever its radio generation.
                    return NetType.NET_4G;
                } else {
                    return NetType.NO_NET;
                }
            } else {
                return NetType.NO_NET;
            }
        } else {
            return NetType.NO_NET;
        }
    }

    /**
     * 判断是否有移动网络
     */
    public static boolean isStationConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Utils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // A null NetworkInfo (no such interface) gives false; otherwise the interface must be both
        // available and connected.
        return info != null
                && info.isAvailable()
                && info.isConnected();
    }

    /**
     * 判断是否有wifi
     */
    public static boolean isWifiConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Utils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return info != null
                && info.isAvailable()
                && info.isConnected();
    }
}
