/*
 * Formats the device-wide cumulative byte counters from TrafficStats as whole-megabyte strings,
 * totals rather than rates, truncated by integer division; for example 5,767,168 received bytes
 * gives "5".
 */
package com.zaltavia.utils;

import android.net.TrafficStats;

public class NetworkSpeedUtil {
    
    private static long lastTxBytes;
    private static long lastRxBytes;
    private static long lastUpdateTime;

    public static String getDownLoadNetworkSpeed() {
        // 累计下载数据量（MB）
        return String.valueOf(TrafficStats.getTotalRxBytes() / 1024 / 1024);
    }

    public static String getUploadNetworkSpeed() {
        // 累计上传数据量（MB）
        return String.valueOf(TrafficStats.getTotalTxBytes() / 1024 / 1024);
    }

}
