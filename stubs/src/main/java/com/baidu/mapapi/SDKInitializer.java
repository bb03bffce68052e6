package com.baidu.mapapi;

import android.content.Context;

/* Stand-in for the Baidu Map search SDK (com.baidu.mapapi, not served by any registry): no map service can be reached here; a POI search matches its keyword over the cities of standin/cities.csv. */
public final class SDKInitializer {
    private SDKInitializer() {
    }

    /**
     * Ignored here; in Baidu's SDK, initialize throws unless privacy was agreed first.
     */
    public static void setAgreePrivacy(Context context, boolean agree) {
    }

    public static void setApiKey(String apiKey) {
    }

    /** Always succeeds. */
    public static void initialize(Context context) {
    }
}
