package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

/** Stand-in for the CSJ (GroMore) SDK's listener of a template feed ad's render, show and click. */
public interface MediationExpressRenderListener {
    void onRenderSuccess(View view, float width, float height, boolean isExpress);

    void onRenderFail(View view, String msg, int code);

    void onAdClick();

    void onAdShow();
}
