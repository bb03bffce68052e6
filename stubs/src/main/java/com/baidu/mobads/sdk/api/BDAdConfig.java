package com.baidu.mobads.sdk.api;

import android.content.Context;

/* Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class BDAdConfig {
    private BDAdConfig() {
    }

    /** Nothing to set up without an ad network: init always succeeds. */
    public void init() {
    }

    public static final class Builder {
        private String appName;
        private String appsid;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        /**
         * Ignores appsid and app name, unlike the SDK.
         */
        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}
