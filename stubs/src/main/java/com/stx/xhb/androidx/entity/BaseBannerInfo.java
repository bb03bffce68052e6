package com.stx.xhb.androidx.entity;

/**
 * Stand-in for XBanner's banner item (XBanner is not served by a registry): what a page of the
 * banner shows.
 */
public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
