package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the CSJ (GroMore) SDK's mediation facts about a reward video. */
public class MediationRewardManager extends MediationBaseManager {
}
