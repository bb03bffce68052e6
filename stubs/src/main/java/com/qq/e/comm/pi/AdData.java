package com.qq.e.comm.pi;

/* Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public interface AdData {
    int getAdPatternType();
}
