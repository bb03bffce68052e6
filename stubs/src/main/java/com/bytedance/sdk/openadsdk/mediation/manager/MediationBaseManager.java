package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the CSJ (GroMore) SDK's mediation facts about a loaded ad. */
public class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm = new MediationAdEcpmInfo();

    /** The price of the ad as shown. */
    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
