package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ad SDK's constants (the ones the project reads). */
public interface TTAdConstant {
    int VERTICAL = 1;
    int HORIZONTAL = 2;

    /** The ad opens a page. */
    int INTERACTION_TYPE_BROWSER = 2;
    /** The ad downloads an app. */
    int INTERACTION_TYPE_DOWNLOAD = 4;

    /** The scene a full-screen ad is shown in. */
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
