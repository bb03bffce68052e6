package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the CSJ (GroMore) SDK's price of a shown ad. The stand-in's ads earn nothing: "0". */
public class MediationAdEcpmInfo {
    public String getEcpm() {
        return "0";
    }
}
