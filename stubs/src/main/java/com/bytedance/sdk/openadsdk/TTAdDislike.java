package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ad SDK's dislike ("close this ad") feature. */
public interface TTAdDislike {

    /** Told when the user opens the dislike choice, picks a reason, or backs out. */
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
