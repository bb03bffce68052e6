package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the CSJ (GroMore) SDK's mediation facts about a full-screen video. */
public class MediationFullScreenManager extends MediationBaseManager {
}
