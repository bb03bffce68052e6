package com.stx.xhb.androidx.entity;

/**
 * Stand-in for XBanner's image-only banner item: a picture without a title.
 */
public abstract class SimpleBannerInfo implements BaseBannerInfo {
    @Override
    public String getXBannerTitle() {
        return null;
    }
}
