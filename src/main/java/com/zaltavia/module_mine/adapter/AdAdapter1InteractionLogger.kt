/*
 * Receives TTNativeAd callbacks for AdAdapter1 rows. A click both logs and shows a toast through
 * ToastUtil, while creative clicks and shows are only logged.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.zaltavia.utils.ToastUtil

class AdAdapter1InteractionLogger :
        TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onclick")
                ToastUtil.showToast("点击广告")
            }

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onCreateclick")
            }

            override fun onAdShow(ad: TTNativeAd?) {
                Log.e("XXXXXXXX", "onshow")
            }
        }
