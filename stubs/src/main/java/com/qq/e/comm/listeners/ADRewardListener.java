package com.qq.e.comm.listeners;

import java.util.Map;

/* Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry): no ad network is reached; see standin.ads.AdPlaceholder. */
public interface ADRewardListener {
    void onReward(Map<String, Object> map);
}
