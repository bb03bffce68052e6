package com.qq.e.comm.managers;

import android.content.Context;

/* Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public final class GDTAdSdk {
    private GDTAdSdk() {
    }

    /** Nothing to set up without an ad network: init always succeeds. */
    public static void init(Context context, String appId) {
    }
}
