package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the Alipay SDK (com.alipay.sdk.app, not served by any registry): Alipay cannot be reached here, so every payment or authorisation ends unpaid, as cancelled by the user (resultStatus 6001). */
public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Answers at once (the app calls it off the main thread): not paid, cancelled. */
    public Map<String, String> authV2(String info, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available here");
        return result;
    }
}
