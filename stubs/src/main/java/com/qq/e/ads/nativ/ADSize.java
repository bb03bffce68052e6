package com.qq.e.ads.nativ;

/* Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The project passes a width in dp as the float DensityUtils.px2dp returns. */
    public ADSize(float width, int height) {
        this((int) width, height);
    }
}
