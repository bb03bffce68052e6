package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the CSJ (GroMore) SDK's mediation facts about a feed or template ad. */
public class MediationNativeManager extends MediationBaseManager {
    private final boolean express;

    public MediationNativeManager(boolean express) {
        this.express = express;
    }

    /** Whether the ad comes as a ready template view (rather than parts the app draws). */
    public boolean isExpress() {
        return express;
    }
}
