package com.sigmob.windad.rewardVideo;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class WindRewardInfo {
    private final boolean reward;

    public WindRewardInfo(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }
}
