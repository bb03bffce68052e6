package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the CSJ ad SDK's image of a self-rendered ad. The stand-in has no image to serve,
 * so its url is empty (an image loader then shows its placeholder and fetches nothing).
 */
public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
